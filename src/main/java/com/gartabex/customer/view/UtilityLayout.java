/*
 * A frame container that shows exactly one of four children at a time: a loading view, an empty
 * view, an error view or a content view. The constructor builds the first three from optional
 * styled layout attributes, or from built-in defaults, and adds them as children. When XML
 * inflation finishes, the one remaining child becomes the content view, and the starting state is
 * applied. setViewState then keeps one child visible and hides the others, stopping any
 * SwipeRefreshLayout refresh as it does so. A retry listener can be hooked to clicks on the error
 * view.
 */
package com.gartabex.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartabex.customer.ResourceIds;

public class UtilityLayout extends FrameLayout {

    /**
     * Called from the error view's click handler; it is read at click time, so a later
     * setOnRetryClickListener call changes which listener runs.
     */
    OnRetryClickListener retryListener;
    // 加载中
    View loadingView;
    // 空数据
    View emptyView;
    // 错误
    View errorView;
    // 内容
    View contentView;

    // 0 = content, 1 = loading, 2 = empty, 3 = error
    private int currentState;

    public UtilityLayout(Context context) {
        this(context, null);
    }

    public UtilityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attribute indices 0, 1 and 2 hold layout ids for the loading, empty and error views,
     * and index 3 holds the starting state. A missing id reads as -1 and selects the built-in
     * default view.
     */
    public UtilityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                ResourceIds.Styleable.UtilityLayout);

        // init loading view
        int layoutId = a.getResourceId(0, -1);
        if(layoutId > -1){
            // Inflating without attaching and then calling addView with the inflated view's own
            // params keeps the layout params declared on that layout's root.
            loadingView = inflater.inflate(layoutId, this, false);
            addView(loadingView, loadingView.getLayoutParams());
        }else{
            loadingView = createLoadingView();
        }

        // init empty view
        layoutId = a.getResourceId(1, -1);
        if(layoutId > -1){
            emptyView = inflater.inflate(layoutId, this, false);
            addView(emptyView, emptyView.getLayoutParams());
        }else{
            emptyView = createEmptyView();
        }

        // init error view
        layoutId = a.getResourceId(2, -1);
        if(layoutId > -1){
            errorView = inflater.inflate(layoutId, this, false);
            addView(errorView, errorView.getLayoutParams());
        }else{
            errorView = createErrorView();
        }

        // contentView初始为loading
        currentState = 1;
        // set default state
        int stateValue = a.getInt(3, -1);
        a.recycle();
        // A state given in XML overrides the loading default; it is only applied later, in
        // onFinishInflate.
        if(stateValue != -1){
            currentState = stateValue;
        }
    }

    /**
     * The error view starts GONE and is added as a child here, so it counts toward the four
     * children that findContentView expects.
     */
    private View createErrorView(){
        LinearLayout errorLayout = new LinearLayout(getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setVisibility(View.GONE);
        errorLayout.setGravity(Gravity.CENTER);
        // msg text view
        TextView errorText = new TextView(getContext(), null, android.R.attr.textAppearanceMedium);
        errorText.setText("加载出问题啦\n点击一下重试");
        errorLayout.addView(errorText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // add error view
        addView(errorLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return errorLayout;
    }

    private View createEmptyView(){
        LinearLayout emptyLayout = new LinearLayout(getContext());
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setGravity(Gravity.CENTER);
        // msg text view
        TextView emptyText = new TextView(getContext(), null, android.R.attr.textAppearanceMedium);
        emptyText.setText("暂无更多数据");
        emptyLayout.addView(emptyText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // add empty view
        addView(emptyLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return emptyLayout;
    }

    /**
     * Like the other default views, this one starts hidden and is added at full size, with a large
     * spinner centred inside it.
     */
    private View createLoadingView(){
        LinearLayout loading = new LinearLayout(getContext());
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setVisibility(View.GONE);
        loading.setGravity(Gravity.CENTER);
        // 转圈圈
        ProgressBar pb = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        loading.addView(pb, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // add loading view
        addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return loading;
    }

    /**
     * The three state views are added in the constructor, before Android adds the XML children, so
     * a count of exactly 4 means the XML declared one child. Zero or two XML children give 3 or 5,
     * and this throws.
     */
    private void findContentView(){
        final int childCount = getChildCount();
        Log.d("UtilityLayout", "getChildCount=" + childCount);
        if(childCount != 4)
            throw new NullPointerException("The UtilityLayout should be contains a contentView " +
                    "or can host only one direct child in xml");

        View child = null;
        for(int i=0; i<childCount; i++){
            child = getChildAt(i);
            // Any child that is not one of the three state views is taken as the content view. It
            // stays hidden until setViewState shows it.
            if(child != emptyView & child != errorView & child != loadingView){
                contentView = child;
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 控制层次, 只显示一个View
     * @param visibleView exclude this view and set visible gone
     */
    private void setViewShow(View visibleView){
        int i=0, count = getChildCount();
        View child;
        for(; i<count; i++){
            child = getChildAt(i);
            if(child == visibleView) {
                child.setVisibility(View.VISIBLE);
            }else{
                // Hiding a SwipeRefreshLayout mid-refresh would leave its spinner running, so the
                // refresh is stopped first.
                if(child instanceof SwipeRefreshLayout){
                    // 防止切换的时候还在加载中
                    stopRefreshing((SwipeRefreshLayout) child);
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps 0 to content, 1 to loading, 2 to empty and 3 to error. Any other value yields null,
     * which setViewState turns into an exception.
     */
    public View getStateView(int state){
        View stateView;
        switch (state){
            case 0:
                stateView = contentView;
                break;
            case 1:
                stateView = loadingView;
                break;
            case 2:
                stateView = emptyView;
                break;
            case 3:
                stateView = errorView;
                break;
            default:
                Log.w("UtilityLayout", "Unknown ViewState value...");
                stateView = null;
        }
        return stateView;
    }

    void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout){
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * findContentView must run before the state is applied, because state 0 needs contentView to
     * be set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
        // set current state
        setViewState(currentState);
    }

    /**
     * A non-null listener installs a click handler on the error view that calls onRetry on the
     * stored listener.
     */
    public void setOnRetryClickListener(OnRetryClickListener listener){
        this.retryListener = listener;
        if(retryListener != null){
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.onRetry();
                }
            });
        }
    }

    public void setViewState(int state){
        View stateView = getStateView(state);
        if(stateView == null) throw new NullPointerException("stateView can not be null");
        // 状态不改变 但是View不显示 => 一般为state: content
        if(currentState != state || stateView.getVisibility() != View.VISIBLE) {
            Log.d("UtilityLayout", "setViewState=" + state);
            setViewShow(stateView);
            currentState = state;
        }
    }

    /**
     * Implemented by callers to reload data when the user taps the error view.
     */
    public interface OnRetryClickListener{
        void onRetry();
    }
}
