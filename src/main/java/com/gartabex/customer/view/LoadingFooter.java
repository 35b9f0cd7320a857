package com.gartabex.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row for a paged list or grid. Set as the list's scroll listener, it asks for the next
 * page when the last row comes into view while its state is Default; the page owner then moves it
 * to Loading, End or Error, which it shows as a progress, a "no more" text or a retry text.
 */
public class LoadingFooter extends LinearLayout implements AbsListView.OnScrollListener {

    public enum State {
        Default, Loading, End, Error
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private State currentState = State.Default;
    private OnLoadMoreListener loadMoreListener;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = padding / 2;
        addView(progressBar, progressParams);

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView);

        // A tap on the error text asks for the page again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == State.Error && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
        showState(currentState);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setLoadState(State state) {
        currentState = state;
        showState(state);
    }

    private void showState(State state) {
        switch (state) {
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中...");
                textView.setVisibility(View.VISIBLE);
                setClickable(false);
                break;
            case End:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                textView.setVisibility(View.VISIBLE);
                setClickable(false);
                break;
            case Error:
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败，点击重试");
                textView.setVisibility(View.VISIBLE);
                setClickable(true);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                textView.setText("");
                textView.setVisibility(View.GONE);
                setClickable(false);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (currentState != State.Default || loadMoreListener == null) {
            return;
        }
        // Only rows of data count; a list holding nothing but its header and footer rows has
        // nothing to page.
        int extraItems = 1;
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            extraItems = listView.getHeaderViewsCount() + listView.getFooterViewsCount();
        } else if (view instanceof GridViewWithHeaderAndFooter) {
            extraItems = ((GridViewWithHeaderAndFooter) view).getFooterItemCount();
        }
        if (totalItemCount <= extraItems || visibleItemCount == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreListener.onLoadMore();
        }
    }
}
