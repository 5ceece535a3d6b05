package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's {@code com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder}: collects a player's
 * options and applies them with {@link #build(GSYVideoPlayer)}. The stand-in renderer has no touch gestures, automatic
 * rotation, orientation lock or fullscreen animation, so those setters only keep the chain going.
 */
public class GSYVideoOptionBuilder {

    private String url;
    private boolean cacheWithPlay;
    private boolean looping;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    /**
     * Gives the player the source and looping; it plays on startPlayLogic.
     */
    public void build(GSYVideoPlayer player) {
        player.setLooping(looping);
        player.setUp(url, cacheWithPlay, "");
    }
}
