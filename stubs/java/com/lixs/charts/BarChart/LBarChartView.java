package com.lixs.charts.BarChart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LChart's {@code com.lixs.charts.BarChart.LBarChartView}: a bar chart drawing one bar per value, scaled
 * to the largest value, with the value above each bar and the label of the same index below it. The bars can grow in
 * with an animation.
 */
public class LBarChartView extends View {

    private static final int BAR_COLOR = 0xFF5B8FF9;
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int AXIS_COLOR = 0xFFDDDDDD;
    private static final long ANIMATION_MS = 800;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private final DecimalFormat format = new DecimalFormat("0.##");

    private List<Double> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private double max;
    /** Share of the bar heights drawn, 0 to 1 while animating. */
    private float phase = 1f;
    private ValueAnimator animator;

    public LBarChartView(Context context) {
        this(context, null);
    }

    public LBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(BAR_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        axisPaint.setColor(AXIS_COLOR);
    }

    /**
     * Shows the values as bars, values.get(i) labelled with labels.get(i).
     *
     * @param animate grow the bars from the axis instead of drawing them at full height at once
     */
    public void setDatas(List<Double> datas, List<String> names, boolean animate) {
        values = new ArrayList<>(datas);
        labels = new ArrayList<>(names);
        max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        if (n == 0) {
            return;
        }
        float textSize = textPaint.getTextSize();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float baseY = getHeight() - getPaddingBottom() - textSize * 1.8f;
        float chartTop = getPaddingTop() + textSize * 1.6f;
        float slot = (right - left) / n;
        float barWidth = slot * 0.5f;

        canvas.drawLine(left, baseY, right, baseY, axisPaint);
        for (int i = 0; i < n; i++) {
            double value = values.get(i);
            float height = max > 0 ? (float) (value / max) * (baseY - chartTop) * phase : 0f;
            float cx = left + slot * (i + 0.5f);
            canvas.drawRect(cx - barWidth / 2, baseY - height, cx + barWidth / 2, baseY, barPaint);
            canvas.drawText(format.format(value * phase), cx, baseY - height - textSize * 0.4f, textPaint);
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), cx, baseY + textSize * 1.3f, textPaint);
            }
        }
    }
}
