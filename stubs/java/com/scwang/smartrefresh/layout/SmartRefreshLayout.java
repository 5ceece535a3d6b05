package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stands in for SmartRefreshLayout 1.x ({@code com.scwang.smartrefresh.layout.SmartRefreshLayout}),
 * which no registry serves under this package.
 *
 * <p>A ViewGroup hosting one content child (the RecyclerView declared inside it in the layouts),
 * with a text header above the content and a text footer below it, both hidden at rest. Dragging
 * down while the content cannot scroll further up moves the content down and reveals the header;
 * released past the header's height, the refresh starts: the header stays in view and the
 * {@link OnRefreshListener} is called. Dragging up while the content cannot scroll further down
 * does the same with the footer and the {@link OnLoadMoreListener}. The header or footer stays
 * until {@link #finishRefresh()} / {@link #finishLoadMore()}.
 *
 * <p>Refresh needs a refresh listener and is on unless {@link #setEnableRefresh(boolean)} turned
 * it off; load-more is on once a load-more listener is set.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** The content follows the finger at half its travel, so the pull feels damped. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private final TextView header;
    private final TextView footer;
    /** Height of the header and footer; a pull must pass it to start a refresh or load-more. */
    private final int indicatorHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private int state = STATE_NONE;
    /** How far the content is moved: above 0 down (header shows), below 0 up (footer shows). */
    private int offset;
    private float lastDownY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = createIndicator(context, "下拉可以刷新");
        footer = createIndicator(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView createIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    /** The first child that is neither the header nor the footer: the layout's content. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidthSpec, indicatorHeightSpec);
        footer.measure(indicatorWidthSpec, indicatorHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContent();
        if (content != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header sits just above the top edge and the footer just below the bottom edge; the
        // offset slides them into view together with the content.
        header.layout(0, -indicatorHeight, width, 0);
        footer.layout(0, height, width, height + indicatorHeight);
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == STATE_NONE && content != null) {
                    float dy = ev.getY() - lastDownY;
                    if (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)) {
                        state = STATE_PULL_DOWN;
                    } else if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                        state = STATE_PULL_UP;
                    }
                    if (state != STATE_NONE) {
                        // From here the gesture is the layout's: the content gets a cancel, and
                        // the pull is measured from this point so it starts without a jump.
                        dragging = true;
                        lastDownY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    int target = (int) ((ev.getY() - lastDownY) * DRAG_RATE);
                    target = state == STATE_PULL_DOWN ? Math.max(0, target) : Math.min(0, target);
                    moveTo(target);
                    boolean pastIndicator = Math.abs(offset) >= indicatorHeight;
                    if (state == STATE_PULL_DOWN) {
                        header.setText(pastIndicator ? "释放立即刷新" : "下拉可以刷新");
                    } else {
                        footer.setText(pastIndicator ? "释放立即加载" : "上拉加载更多");
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** End of a drag: start the refresh/load-more if pulled far enough, otherwise spring back. */
    private void release() {
        if (state == STATE_PULL_DOWN && offset >= indicatorHeight) {
            startRefresh();
        } else if (state == STATE_PULL_UP && -offset >= indicatorHeight) {
            startLoadMore();
        } else {
            state = STATE_NONE;
            animateTo(0);
        }
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return loadMoreListener != null;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        animateTo(indicatorHeight);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        animateTo(-indicatorHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        applyOffset();
    }

    private void applyOffset() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            header.setText("刷新完成");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            footer.setText("加载完成");
            animateTo(0);
        }
        return this;
    }
}
