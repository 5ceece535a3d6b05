package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Stands in for BasePopup's pre-2.0 {@code razerdp.basepopup.BasePopupWindow}, whose old API no
 * served version of the library has.
 *
 * <p>Built over {@link android.widget.PopupWindow}. The constructor builds everything the
 * subclass declares before it returns, so a subclass can look up its views right after
 * {@code super(context)}: the content ({@link #onCreatePopupView()}), the view to animate
 * ({@link #initAnimaView()}), the view whose tap dismisses the popup
 * ({@link #getClickToDismissView()}) and the show animation ({@link #initShowAnimation()}). The
 * popup fills the activity's window and is shown over its decor view by
 * {@link #showPopupWindow()}.
 */
public abstract class BasePopupWindow {

    private static final int DEFAULT_ANIMATION_DURATION = 300;

    private final Context context;
    private final PopupContainer container;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;
    private final Animation showAnimation;
    private boolean dismissWhenTouchOutside = true;
    /** True while {@link #dismiss()} closes the window, to tell it from the window's own requests. */
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        container = new PopupContainer(context);
        popupView = onCreatePopupView();
        if (popupView.getParent() == null) {
            container.addView(popupView);
        }
        animaView = initAnimaView();
        popupWindow = new Window(container);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissWhenTouchOutside) {
                        dismiss();
                    }
                }
            });
            // Taps on the popup's own panel stop there instead of reaching the dismiss view
            // around it.
            if (animaView != null && animaView != dismissView) {
                animaView.setClickable(true);
            }
        }
        showAnimation = initShowAnimation();
    }

    /** The popup's content, usually {@code createPopupById(R.layout.xxx)}. */
    public abstract View onCreatePopupView();

    /** The view inside the content that the show animation runs on, or null. */
    public abstract View initAnimaView();

    /** The view whose tap dismisses the popup (while dismiss-on-outside-touch is on), or null. */
    public abstract View getClickToDismissView();

    /** The animation played on the anima view when the popup shows, or null for none. */
    protected abstract Animation initShowAnimation();

    /** Inflates a layout for the popup's content. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    /** Looks a view up in the popup's content. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return popupView == null ? null : (T) popupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public Context getContext() {
        return context;
    }

    /** A fade-in of 300 ms. */
    protected Animation getDefaultAlphaAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DEFAULT_ANIMATION_DURATION);
        return animation;
    }

    /** When true, the popup may also cover the status bar instead of being kept inside the window. */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupWindow.setIsLaidOutInScreen(fullScreen);
        }
    }

    /** Whether a tap on the dismiss view (around the popup's panel) closes the popup. */
    public void setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        this.dismissWhenTouchOutside = dismissWhenTouchOutside;
        popupWindow.setOutsideTouchable(dismissWhenTouchOutside);
    }

    /**
     * Shows the popup over the activity's decor view, centred, and starts the show animation.
     * If the activity's window is not attached yet, the popup shows as soon as it is.
     */
    public void showPopupWindow() {
        final View decorView = findActivity(context).getWindow().getDecorView();
        if (decorView.getWindowToken() != null) {
            show(decorView);
        } else {
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    show(decorView);
                }
            });
        }
    }

    private void show(View decorView) {
        popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        if (showAnimation != null && animaView != null) {
            animaView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        dismissing = true;
        try {
            popupWindow.dismiss();
        } finally {
            dismissing = false;
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Called with each key event that reaches the popup; true consumes it. */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /** Called with each touch the popup's views leave unhandled; true consumes it. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Called when the back key asks the popup to close; true lets it close. */
    public boolean onBackPressed() {
        return true;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Holds the content and hands key and touch events to the popup's hooks first. */
    private class PopupContainer extends FrameLayout {

        PopupContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return onDispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return BasePopupWindow.this.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }

    /**
     * The window closes itself on the back key (the content fills the window, so there is no
     * outside to touch); {@link #onBackPressed()} decides whether it may. {@link #dismiss()}
     * always closes it.
     */
    private class Window extends PopupWindow {

        Window(View content) {
            super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void dismiss() {
            if (!dismissing && !onBackPressed()) {
                return;
            }
            super.dismiss();
        }
    }
}
