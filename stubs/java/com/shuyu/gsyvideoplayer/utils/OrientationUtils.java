package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's {@code com.shuyu.gsyvideoplayer.utils.OrientationUtils}: turns the activity between
 * portrait and landscape for a player, on click, or (when enabled) following how the device is held.
 */
public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation >= 315 || rotation <= 45) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 225) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation <= 135) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    /**
     * Follow the device's rotation (true) or not (false).
     */
    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /**
     * Turns to landscape, or back to portrait when already landscape.
     */
    public void resolveByClick() {
        int current = activity.getRequestedOrientation();
        setOrientation(current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Stops following the device's rotation for good.
     */
    public void releaseListener() {
        listener.disable();
    }

    private void setOrientation(int orientation) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
