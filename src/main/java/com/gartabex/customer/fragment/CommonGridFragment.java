/*
 * Base for grid screens with swipe-to-refresh, an optional load-more footer and a utility layout
 * for loading and retry states. onActivityCreated first looks up and wires the views, then starts
 * the first load. loadFirstPage records the current Action, switches the utility layout to its
 * loading state, and sends the subclass's request with this fragment as the callback. The `action`
 * field tells the shared callback which kind of request it is answering.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.gartabex.customer.R;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.view.GridViewWithHeaderAndFooter;
import com.gartabex.customer.view.LoadingFooter;
import com.gartabex.customer.view.UtilityLayout;

/**
 * Base grid screen; subclasses build the request for each Action. loadFirstPage passes this
 * fragment into the request chain, matching the FutureCallback<Response<DataResult<E>>> it implements.
 */
public abstract class CommonGridFragment<E> extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        FutureCallback<Response<DataResult<E>>>, LoadingFooter.OnLoadMoreListener {

    private GridViewWithHeaderAndFooter gridView;
    private SwipeRefreshLayout swipeRefresh;
    private LoadingFooter loadingFooter;
    private UtilityLayout utilityLayout;

    /**
     * Subclasses build the request for the given Action, and its result must be a DataResult<E> so
     * it matches the callback type.
     */
    protected abstract com.koushikdutta.ion.future.ResponseFuture<DataResult<E>> createRequest(Action action);


    /**
     * Paging is off by default. Subclasses return true to get the load-more footer.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be wired first, because loadFirstPage uses utilityLayout.
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.list);
        gridView.setOnItemClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        utilityLayout = (UtilityLayout) getView().findViewById(R.id.utilityLayout);
        // Retry runs the first-page load again.
        utilityLayout.setOnRetryClickListener(new UtilityLayout.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        if (isPagingEnabled()) {
            initLoadMore();
        }
    }

    /**
     * The footer is both a grid footer and the scroll listener, so scrolling drives its load-more
     * callback to this fragment.
     */
    private void initLoadMore() {
        loadingFooter = new LoadingFooter(getActivity());
        gridView.addFooterView(loadingFooter);
        gridView.setOnScrollListener(loadingFooter);
        loadingFooter.setOnLoadMoreListener(this);
    }

    /**
     * The kind of request last sent. It is set before the request so the callback can read it.
     */
    private Action action;

    private void loadFirstPage() {
        action = Action.Init;
        // 1: 加载中状态
        utilityLayout.setViewState(1);
        // withResponse wraps the result in an Ion Response, which is the type this fragment
        // accepts as a FutureCallback.
        createRequest(action)
                .withResponse()
                .setCallback(this);
    }

    /**
     * The kinds of request passed to createRequest: the first load, a swipe refresh, or the next
     * page.
     */
    enum Action {
        Init,
        Refresh,
        LoadMore
    }
}
