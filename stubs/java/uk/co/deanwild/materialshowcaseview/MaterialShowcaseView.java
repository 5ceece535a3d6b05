package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for MaterialShowcaseView ({@code uk.co.deanwild.materialshowcaseview}), which is
 * published on JitPack only and served by no registry here.
 *
 * <p>An overlay over the activity that dims everything except a circle around the target view
 * and shows the content text, with the dismiss text under it, beside the target (below it when
 * the target is in the upper half, above it otherwise). The overlay takes every touch while it is
 * up; a tap on the dismiss text removes it, and so does any tap when dismiss-on-touch is set. It
 * is built and shown through {@link Builder}.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final int MASK_COLOR = 0xDD000000;

    private final LinearLayout textBox;
    private final TextView contentTextView;
    private final TextView dismissTextView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final int gap;

    private View target;
    private boolean dismissOnTouch;
    private boolean renderOverNavigationBar;
    private int delay;
    private String singleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        maskPaint.setColor(MASK_COLOR);
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        gap = (int) (16 * getResources().getDisplayMetrics().density);

        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(gap, gap, gap, gap);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(18);
        textBox.addView(contentTextView);
        dismissTextView = new TextView(context);
        dismissTextView.setTextColor(Color.WHITE);
        dismissTextView.setTextSize(16);
        dismissTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissTextView.setPadding(0, gap, 0, 0);
        dismissTextView.setVisibility(GONE);
        dismissTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        textBox.addView(dismissTextView);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Clickable, so the overlay keeps touches from the screen beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) {
                    hide();
                }
            }
        });
    }

    /** Removes the overlay. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Adds the overlay to the activity after the delay; nothing happens if it is finishing by then,
     * or if it is single-use and its id was shown before.
     */
    public void show(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || getParent() != null) {
                    return;
                }
                if (singleUseId != null) {
                    SharedPreferences prefs = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
                    if (prefs.getBoolean(singleUseId, false)) {
                        return;
                    }
                    prefs.edit().putBoolean(singleUseId, true).apply();
                }
                // The decor view also covers the navigation bar area; the content view does not.
                ViewGroup parent = renderOverNavigationBar
                        ? (ViewGroup) activity.getWindow().getDecorView()
                        : (ViewGroup) activity.findViewById(android.R.id.content);
                parent.addView(MaterialShowcaseView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    /** The target's bounds in this overlay's coordinates, or null while it has none. */
    private int[] targetBounds() {
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return null;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        int left = targetLocation[0] - ownLocation[0];
        int top = targetLocation[1] - ownLocation[1];
        return new int[]{left, top, left + target.getWidth(), top + target.getHeight()};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] bounds = targetBounds();
        if (bounds == null) {
            return;
        }
        int height = bottom - top;
        int boxHeight = textBox.getMeasuredHeight();
        int boxTop = (bounds[1] + bounds[3]) / 2 < height / 2 ? bounds[3] + gap : bounds[1] - gap - boxHeight;
        textBox.layout(0, boxTop, textBox.getMeasuredWidth(), boxTop + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        int[] bounds = targetBounds();
        if (bounds != null) {
            float radius = Math.max(bounds[2] - bounds[0], bounds[3] - bounds[1]) / 2f + gap;
            maskPath.addCircle((bounds[0] + bounds[2]) / 2f, (bounds[1] + bounds[3]) / 2f, radius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    /** Builds and shows a {@link MaterialShowcaseView}. */
    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        /** The view to point at. */
        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        /** The text that closes the overlay when tapped. */
        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.dismissTextView.setText(dismissText);
            showcaseView.dismissTextView.setVisibility(VISIBLE);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            showcaseView.contentTextView.setText(contentText);
            return this;
        }

        /** Lays the overlay over the navigation bar area too. */
        public Builder renderOverNavigationBar() {
            showcaseView.renderOverNavigationBar = true;
            return this;
        }

        /** When true, a tap anywhere on the overlay closes it. */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** Milliseconds to wait before the overlay appears. */
        public Builder setDelay(int delay) {
            showcaseView.delay = delay;
            return this;
        }

        /** Shows the overlay only the first time for this id; later shows do nothing. */
        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
