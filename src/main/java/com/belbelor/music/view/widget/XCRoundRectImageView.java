/*
 * Clips an image view to a rounded rectangle the size of the view. The rectangle is rebuilt on
 * each size change, and every draw reuses it.
 */
package com.belbelor.music.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (6dp): the picture is clipped to a rounded rectangle the size
 * of the view.
 */
public class XCRoundRectImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 6f;

    private final Path clip = new Path();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dp radius is turned into pixels for the screen. At density 2, 6dp gives a 12-pixel
        // corner radius.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas keeps the rounded clip limited to the image's own
        // drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
