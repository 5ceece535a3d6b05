/*
 * Draws the ProgressBar as a pill-shaped bar inside its padding: a full-width light track, then
 * the reached part, whose width is the track width times progress over max, in fixed colours.
 */
package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for ProgressView's {@code com.white.progressview.HorizontalProgressView}: a ProgressBar (progress and max
 * inherited, 0–100 by default) that draws itself as a rounded horizontal bar, the reached part over a light track.
 */
public class HorizontalProgressView extends ProgressBar {

    private static final int REACH_COLOR = 0xFF3D8BFF;
    private static final int TRACK_COLOR = 0xFFE8E8E8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;

        paint.setColor(TRACK_COLOR);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        if (fraction > 0) {
            paint.setColor(REACH_COLOR);
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
