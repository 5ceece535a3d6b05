package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's {@code com.shuyu.gsyvideoplayer.utils.GSYVideoType}: the process-wide display type
 * of the players. The stand-in renderer keeps it but always shows the video fitted into the player.
 */
public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
