package com.belbelor.music.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a tap within MIN_CLICK_DELAY_TIME of the last one
 * this listener accepted is ignored. Each instance keeps its own time, so separate views do not
 * block each other.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starts one interval in the past so that the very first tap always passes.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
