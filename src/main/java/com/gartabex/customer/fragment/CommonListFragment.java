/*
 * Drives a pull-to-refresh list that is filled by network requests, one kind per Action. A
 * subclass supplies the request for each Action and the row adapter, and every response is routed
 * through onCompleted. onActivityCreated finds the views and fires the first-page request. The
 * swipe gesture then calls refresh and, when usesPaging is true, the scroll footer calls
 * onLoadMore. The shared loadAction field tells onCompleted which branch to run, so it must hold
 * the right value when each response is handled. The first good page builds the adapter over
 * items, later pages append to that list, and a refresh refills the adapter.
 */
package com.gartabex.customer.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.utils.LoginExpiredDialog;
import com.gartabex.customer.view.LoadingFooter;
import com.gartabex.customer.view.UtilityLayout;

import java.util.List;

public abstract class CommonListFragment<E> extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		FutureCallback<Response<DataResult<E>>>, LoadingFooter.OnLoadMoreListener {

	/**
	 * Kind of load in flight: Init is the first page with full-screen state handling, Refresh is
	 * the swipe reload reported by toasts, and LoadMore is the next page driven by the footer.
	 */
	enum Action {
		Init, Refresh, LoadMore
	}	
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private UtilityLayout utilityLayout;
	private LoadingFooter loadingFooter;
	/**
	 * Set just before each request is sent, and read by onCompleted to pick its branch.
	 */
	private Action loadAction;
	private ArrayAdapter<E> adapter;
	/**
	 * The list the adapter was built over in showItems, so appendItems can add to it directly and
	 * subclasses can index rows by click position.
	 */
	List<E> items;

	/**
	 * Needs the inflated view, so it runs from onActivityCreated after onCreateView; the layout
	 * must contain the list, swipeRefreshLayout and utilityLayout ids.
	 */
	private void initViews() {
		listView = (ListView) getView().findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) getView()
				.findViewById(R.id.swipeRefreshLayout);
		utilityLayout = (UtilityLayout) getView().findViewById(
				R.id.utilityLayout);
		// Retry repeats the first-page request, which puts utilityLayout back into state 1.
		utilityLayout.setOnRetryClickListener(new UtilityLayout.OnRetryClickListener() {
			@Override
            public void onRetry() {
                requestInitialPage();
            }
		});
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
				R.color.colorPrimaryDark);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Without paging no footer exists, so onLoadMore is never triggered and loadingFooter
		// stays null.
		if (usesPaging())
			initLoadingFooter();
	}

	/**
	 * The footer is also the list's scroll listener, and it calls back onLoadMore on this
	 * fragment.
	 */
	private void initLoadingFooter() {
		loadingFooter = new LoadingFooter(getActivity());
		listView.addFooterView(loadingFooter);
		listView.setFooterDividersEnabled(false);
		listView.setOnScrollListener(loadingFooter);
		loadingFooter.setOnLoadMoreListener(this);
	}
	
	/**
	 * Sets loadAction before sending because the callback is this fragment itself, which reads
	 * loadAction rather than capturing the action.
	 */
	private void requestInitialPage(){
		loadAction = Action.Init;
		utilityLayout.setViewState(1);
		createRequest(loadAction).withResponse().setCallback(this);
	}

	/**
	 * Called once per showItems with the list the adapter must show; subclasses pass it straight
	 * to their ArrayAdapter.
	 */
	protected abstract ArrayAdapter<E> createAdapter(List<E> items);

	/**
	 * May return null for an action the subclass does not serve; refresh, reload and onLoadMore
	 * check for that before sending.
	 */
	protected abstract ResponseFuture<DataResult<E>> createRequest(Action action);

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * Handles every response kind. A failure in Init switches the full-screen layout to state 3, a
	 * failure in Refresh only shows a toast and keeps the rows, and a failure in LoadMore sets the
	 * footer to Error. A result code other than 1 counts as a failure and its message is toasted.
	 */
	@Override
	public void onCompleted(Exception e, Response<DataResult<E>> response) {
		// A Refresh stops its spinner first, even when the response is null or a 401.
		if (loadAction == Action.Refresh)
			swipeRefreshLayout.setRefreshing(false);
		// A null response sets view state 3 for Init, and marks the footer as failed for LoadMore.
		if (response == null) {
			if (loadAction == Action.Init)
				utilityLayout.setViewState(3);
			else if (loadAction == Action.LoadMore)
				loadingFooter.setLoadState(LoadingFooter.State.Error);
			return;
		} 
		// A 401 is checked before the body and before the Action, so any load kind ends in the
		// login-expired dialog.
		if (response.getHeaders() != null){
			if(response.getHeaders().code() == 401) {
				LoginExpiredDialog.showLoginExpired(getActivity());
				return;
			}
		}
		// getResult is read only after the null-response and 401 checks have passed.
		DataResult<E> dataResult = response.getResult();
		switch (loadAction) {
		case Init:
			if (e != null) {
				utilityLayout.setViewState(3);
				return;
			}
			if (dataResult == null) {
				utilityLayout.setViewState(3);
				return;
			}
			if (dataResult.code != 1) {
				utilityLayout.setViewState(3);
				Toast.makeText(getActivity(), dataResult.message, Toast.LENGTH_SHORT).show();
				return;
			}
			// A successful but empty first page sets state 2, lets the subclass show its empty
			// view, then hides utilityLayout; showFirstItems makes it visible again later.
			if (dataResult.result == null || dataResult.result.size() == 0) {
				utilityLayout.setViewState(2);
				showEmptyState();
				utilityLayout.setVisibility(View.GONE);
				return;
			}
			// The first non-empty page builds the adapter, after which utilityLayout is set to
			// state 0.
			showFirstItems(dataResult.result);
			break;
		// Refresh failures leave the current rows and the footer untouched.
		case Refresh:
			if (e != null) {
				Toast.makeText(getActivity(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
				return;
			}
			if (dataResult == null) {
				Toast.makeText(getActivity(), "出错啦...", Toast.LENGTH_SHORT).show();
				return;
			}
			if (dataResult.code != 1) {
				Toast.makeText(getActivity(), dataResult.message, Toast.LENGTH_SHORT).show();
				return;
			}
			if (dataResult.result == null || dataResult.result.size() == 0) {
				Toast.makeText(getActivity(), "没有数据...", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			replaceItems(dataResult.result);
			break;
		case LoadMore:
			if (e != null) {
				loadingFooter.setLoadState(LoadingFooter.State.Error);
				return;
			}
			if (dataResult == null) {
				loadingFooter.setLoadState(LoadingFooter.State.Error);
				return;
			}
			if (dataResult.code != 1) {
				loadingFooter.setLoadState(LoadingFooter.State.Error);
				Toast.makeText(getActivity(), dataResult.message, Toast.LENGTH_SHORT).show();
				return;
			}
			final List<E> newItems = dataResult.result;
			System.out.println("Result------------>" + dataResult.result);
			// short delay before the next page is shown
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {					
                	// The empty-page check runs inside the delayed task, so the footer shows End
                	// only after the delay; the page number is not advanced because appendItems is
                	// skipped.
                	if (newItems == null || newItems.size() == 0) {
                		loadingFooter.setLoadState(LoadingFooter.State.End);
    					return;
    				}
                	loadingFooter.setLoadState(LoadingFooter.State.Default);
                    appendItems(newItems);
                }
            }, 1500);
            
			break;
		}
		
	}

	/**
	 * addAll on a List works on any API level, but replaceItems uses ArrayAdapter.addAll, which
	 * needs Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void appendItems(List<E> items) {
		// With no adapter yet, for example after an empty first page, the appended rows become the
		// first rows.
		if (adapter == null) {
			showFirstItems(items);
			return;
		}
		// items is the adapter's backing list, so notifyDataSetChanged is enough to show the new
		// rows.
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The default is no paging; subclasses return true to get the load-more footer.
	 */
	public boolean usesPaging() {
		return false;
	}

	/**
	 * If the subclass gives no Refresh request, the spinner the swipe started is stopped at once.
	 */
	void refresh() {
		if (createRequest(Action.Refresh) == null) {
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		loadAction = Action.Refresh;
		// callbackFor pins Refresh as the action for this response, even if a LoadMore started
		// meanwhile has changed loadAction.
		createRequest(loadAction).withResponse().setCallback(callbackFor(loadAction));
	}

	/**
	 * Wraps onCompleted so the response is handled under the action it was requested for. For
	 * example, a Refresh answer arriving after onLoadMore set LoadMore still runs the Refresh
	 * branch.
	 */
	private FutureCallback<Response<DataResult<E>>> callbackFor(final Action action) {
		return new FutureCallback<Response<DataResult<E>>>() {
			@Override
			public void onCompleted(Exception e, Response<DataResult<E>> result) {
				loadAction = action;
				CommonListFragment.this.onCompleted(e, result);
			}
		};
	}

	/**
	 * ArrayAdapter.clear and addAll notify the list themselves, so no explicit
	 * notifyDataSetChanged follows.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void replaceItems(List<E> items) {
		if (adapter == null) {
			showFirstItems(items);
			return;
		}
		// refill the adapter's own list so that later pages stay visible
		adapter.clear();
		adapter.addAll(items);
		// A footer stuck at End after the last page is returned to Default, so paging can start
		// again after the refresh.
		if (loadingFooter != null
				&& loadingFooter.getCurrentState() == LoadingFooter.State.End){			
			resetFooterState();
		}
	}
	
	private void resetFooterState() {
		loadingFooter.setLoadState(LoadingFooter.State.Default);
	}

	/**
	 * Restarts from the first page like the initial load, but without touching utilityLayout's
	 * state first; clearing the adapter empties the list while the request runs.
	 */
	void reload() {
		if (createRequest(Action.Init) == null)
			return;
		if (adapter != null)
			adapter.clear();
		loadAction = Action.Init;
		createRequest(loadAction).withResponse().setCallback(this);
	}

	/**
	 * Each call builds a new adapter, replacing whatever the list showed before.
	 */
	void showItems(List<E> items) {
		this.items = items;
		adapter = createAdapter(this.items);
		listView.setAdapter(adapter);
	}

	/** The first rows after an empty first page, which left no adapter and hid the list. */
	private void showFirstItems(List<E> items) {
		// Reverses the GONE set by an empty first page, and state 0 is the state shown alongside
		// rows.
		utilityLayout.setVisibility(View.VISIBLE);
		utilityLayout.setViewState(0);
		showItems(items);
	}

	/**
	 * Marks the footer as Loading before sending; the response arrives through callbackFor so it
	 * is handled as LoadMore.
	 */
	@Override
	public void onLoadMore() {
		if (createRequest(Action.LoadMore) == null)
			return;
		loadAction = Action.LoadMore;		
		loadingFooter.setLoadState(LoadingFooter.State.Loading);
		createRequest(loadAction).withResponse().setCallback(callbackFor(loadAction));
	}

	/**
	 * No action by default; subclasses override it to open a row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Null until onActivityCreated has run initViews.
	 */
	public ListView getListView() {
		return listView;
	}

	public ListAdapter getListAdapter() {
		return adapter;
	}

	/**
	 * Hook called when the first page comes back empty; it does nothing here.
	 */
	public void showEmptyState() {

	}

	/**
	 * Subclasses that inflate a different layout still need the ids that initViews looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_common_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found first because requestInitialPage immediately changes utilityLayout's
		// state.
		initViews();
		requestInitialPage();
	}
	

}
