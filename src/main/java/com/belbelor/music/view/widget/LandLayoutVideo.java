package com.belbelor.music.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The home banner's inline video player. It adds a pause switch to the standard player; the
 * (Context, Boolean) constructor is the one the player uses for its fullscreen copy.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true pauses playback, false resumes it. Set before startPlayLogic, true makes the player open
     * its source paused, so it starts only on a later setPasue(false).
     */
    public void setPasue(boolean pause) {
        if (pause) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }
}
