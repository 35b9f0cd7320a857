package com.gartabex.customer.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The project's own pull-to-refresh container: a vertical LinearLayout holding a header, the
 * refreshable view and a footer. Pulling down past the header fires a refresh, pulling up past the
 * footer (when enabled with setPullLoadEnabled) fires a load of the next page. The header and the
 * footer sit outside the visible area through negative padding and come into view by scrolling.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Callbacks for both pulls. Two naming styles are in use, so every method exists here with an
     * empty body: a pull-down calls onPullDownToRefresh and onRefresh, a pull-up calls
     * onPullUpToRefresh and onLoadMore.
     */
    public static abstract class OnRefreshListener<V extends View> {

        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
        }

        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        }

        public void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        public void onLoadMore(PullToRefreshBase<V> refreshView) {
        }
    }

    private static final float FRICTION = 2.0f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;
    private static final long SCROLL_DURATION = 250;

    // 0 = idle, 1 = pulling (not far enough), 2 = release to start, 3 = refreshing / loading
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private OnRefreshListener<T> refreshListener;

    private LinearLayout headerLayout;
    private ProgressBar headerProgress;
    private TextView headerHintView;
    private TextView headerTimeView;
    private LinearLayout footerLayout;
    private ProgressBar footerProgress;
    private TextView footerHintView;

    private int headerHeight;
    private int footerHeight;
    private int touchSlop;

    private boolean pullLoadEnabled = false;

    private int headerState = STATE_IDLE;
    private int footerState = STATE_IDLE;

    private float lastMotionY;
    private float downMotionY;
    private boolean beingDragged;
    // 1 = pulling down (header), -1 = pulling up (footer)
    private int pullDirection;

    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /** A small hidden spinner added to the row, before its texts. */
    private ProgressBar addProgress(LinearLayout row) {
        ProgressBar progress = new ProgressBar(row.getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = dp(10);
        row.addView(progress, params);
        return progress;
    }

    /** The hint line of the header or footer. */
    private static TextView newHint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setTextColor(Color.parseColor("#666666"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setText(text);
        return hint;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(HEADER_HEIGHT_DP);
        footerHeight = dp(FOOTER_HEIGHT_DP);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = addProgress(headerLayout);
        LinearLayout headerTexts = new LinearLayout(context);
        headerTexts.setOrientation(LinearLayout.VERTICAL);
        headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerHintView = newHint(context, "下拉刷新");
        headerTexts.addView(headerHintView);
        headerTimeView = new TextView(context);
        headerTimeView.setTextColor(Color.parseColor("#999999"));
        headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTimeView.setVisibility(View.GONE);
        headerTexts.addView(headerTimeView);
        headerLayout.addView(headerTexts);
        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER);
        footerProgress = addProgress(footerLayout);
        footerHintView = newHint(context, "上拉加载更多");
        footerLayout.addView(footerHintView);
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));

        // Header above and footer below the visible area; the refreshable view fills the rest.
        setPadding(0, -headerHeight, 0, -footerHeight);
    }

    /**
     * Creates the view that shows the content, e.g. a ListView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content is scrolled to its top, so a downward drag starts a pull-down.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the content is scrolled to its end, so an upward drag starts a pull-up.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /**
     * Turns pull-up loading on or off (off by default).
     */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /**
     * Text shown under the header hint, normally the time of the last refresh.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        if (label == null || label.length() == 0) {
            headerTimeView.setVisibility(View.GONE);
        } else {
            headerTimeView.setText("最后更新：" + label);
            headerTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a pull-down refresh and hides the header.
     */
    public void onPullDownRefreshComplete() {
        if (headerState == STATE_REFRESHING) {
            setHeaderState(STATE_IDLE);
            if (getScrollY() < 0) {
                smoothScrollTo(0);
            }
        }
    }

    /**
     * Ends a pull-up load and hides the footer.
     */
    public void onPullUpRefreshComplete() {
        if (footerState == STATE_REFRESHING) {
            setFooterState(STATE_IDLE);
            if (getScrollY() > 0) {
                smoothScrollTo(0);
            }
        }
    }

    /**
     * Same as onPullDownRefreshComplete.
     */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
    }

    /**
     * Same as onPullUpRefreshComplete.
     */
    public void onLoadComplete() {
        onPullUpRefreshComplete();
    }

    private boolean isBusy() {
        return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || isBusy()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                downMotionY = lastMotionY;
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop in a direction the content
     * allows.
     */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - downMotionY;
        if (beingDragged || Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && isReadyForPullDown()) {
            beingDragged = true;
            pullDirection = 1;
        } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
            beingDragged = true;
            pullDirection = -1;
        }
        if (beingDragged) {
            lastMotionY = event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || (isBusy() && !beingDragged)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty area.
                lastMotionY = event.getY();
                downMotionY = lastMotionY;
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event);
                    return true;
                }
                float delta = (event.getY() - lastMotionY) / FRICTION;
                lastMotionY = event.getY();
                int scrollY = Math.round(getScrollY() - delta);
                if (pullDirection > 0) {
                    scrollY = Math.min(0, scrollY);
                    scrollTo(0, scrollY);
                    setHeaderState(-scrollY >= headerHeight ? STATE_RELEASE : STATE_PULLING);
                } else {
                    scrollY = Math.max(0, scrollY);
                    scrollTo(0, scrollY);
                    setFooterState(scrollY >= footerHeight ? STATE_RELEASE : STATE_PULLING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return true;
                }
                beingDragged = false;
                if (pullDirection > 0) {
                    if (headerState == STATE_RELEASE) {
                        startPullDownRefresh();
                    } else {
                        setHeaderState(STATE_IDLE);
                        smoothScrollTo(0);
                    }
                } else {
                    if (footerState == STATE_RELEASE) {
                        startPullUpLoad();
                    } else {
                        setFooterState(STATE_IDLE);
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void startPullDownRefresh() {
        setHeaderState(STATE_REFRESHING);
        smoothScrollTo(-headerHeight);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
            refreshListener.onRefresh(this);
        }
    }

    private void startPullUpLoad() {
        setFooterState(STATE_REFRESHING);
        smoothScrollTo(footerHeight);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
            refreshListener.onLoadMore(this);
        }
    }

    private void setHeaderState(int state) {
        if (headerState != state) {
            headerState = state;
            showState(state, headerHintView, headerProgress, "松开刷新", "正在刷新...", "下拉刷新");
        }
    }

    private void setFooterState(int state) {
        if (footerState != state) {
            footerState = state;
            showState(state, footerHintView, footerProgress, "松开加载更多", "正在加载...", "上拉加载更多");
        }
    }

    /** The hint and spinner of one end (header or footer) for the state. */
    private static void showState(int state, TextView hint, View progress, String release, String refreshing, String pulling) {
        hint.setText(state == STATE_RELEASE ? release : state == STATE_REFRESHING ? refreshing : pulling);
        progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int from = getScrollY();
        if (from == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(from, y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
