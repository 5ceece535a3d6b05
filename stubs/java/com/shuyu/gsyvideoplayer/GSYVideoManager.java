package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for GSYVideoPlayer's {@code com.shuyu.gsyvideoplayer.GSYVideoManager}: knows the players that started
 * playing and releases them all at once.
 */
public class GSYVideoManager {

    private static final Set<GSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Called by a player when it starts its source.
     */
    public static void add(GSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    /**
     * Stops and releases every player that has played.
     */
    public static void releaseAllVideos() {
        for (GSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
        PLAYERS.clear();
    }
}
