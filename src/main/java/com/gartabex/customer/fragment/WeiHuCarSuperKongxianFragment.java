/*
 * Shows one site's cars from the getSiteUnusedCars service in a pull-to-refresh list, one page at
 * a time. Creation, a pull-down and the host's siteChangeAction broadcast each empty carList, set
 * currentPage to 1 and call loadCars, while a pull-up calls loadCars for the current page. Each
 * reply appends its cars to carList, which the adapter reads directly, and then shows either the
 * list or a no-data image. requestSeq lets only the newest request's reply take effect, and the
 * site id comes from the host, which must be a WeiHuCarListSuperAdminActivity.
 */
package com.gartabex.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.WeihuCarSuperAdapter;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.PromptDialog;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeiHuCarSuperKongxianFragment extends Fragment {

	private ImageView noDataView;
	private PullToRefreshListView refreshListView;
	private ListView listView;

	private WeihuCarSuperAdapter adapter = null;
	/**
	 * The adapter built in onCreateView wraps this same list, so rows change by mutating it in
	 * place and then notifying the adapter.
	 */
	private ArrayList<WeihuCarBean> carList = new ArrayList<WeihuCarBean>();
	/**
	 * The query sends this field, not loadCars' page argument.
	 */
	private int currentPage = 1;//默认是1
	private int pageSize = 10;//默认是10
	/**
	 * Each loadCars call takes the next value, and its callbacks act only if no later request has
	 * started. For example, a load-more takes 3, a pull-down then takes 4, and the late reply for
	 * 3 is ignored.
	 */
	private int requestSeq = 0;

	private PromptDialog loadingHelper;

	private void reload() {
		if (carList != null) {
			carList.clear();
		}
		currentPage = 1;
		loadCars(((WeiHuCarListSuperAdminActivity) getActivity()).getSiteId(),
				currentPage, pageSize);
	}

	MyBroadcastReceiver receiver = null;

	private void loadCars(String siteId, int page, int pageSize) {
		// onFinished dismisses the overlay, and it runs for stale replies too because it does not
		// check seq.
		LoadingOverlay.showLoading(getActivity());
		final int seq = ++requestSeq;
		RequestParams params = new RequestParams(
				"https://api.fleet.example/service/maintenance/app/getSiteUnusedCars.app");
		params.addQueryStringParameter("siteId", siteId + "");
		params.addQueryStringParameter("currentPage", currentPage + "");
		// The page size goes out under the name pageIndex.
		params.addQueryStringParameter("pageIndex", pageSize + "");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (seq != requestSeq)
					return;
				// Both end calls stop whichever indicator started the request. A failed load-more
				// keeps the earlier pages on screen, because the no-data image appears only when
				// nothing has loaded.
				refreshListView.onRefreshComplete();
				refreshListView.onLoadComplete();
				if (carList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished() {
				LoadingOverlay.dismissLoading();
			}

			@Override
			public void onSuccess(String result) {
				if (seq != requestSeq)
					return;

				// The counter advances on every current reply that reaches onSuccess, whatever its code.
				// After page 1 returns, currentPage is 2, so the next load-more requests page 2.
				currentPage++;
				refreshListView.onRefreshComplete();
				refreshListView.onLoadComplete();
				try {
					JSONObject obj = new JSONObject(result);
					// A reply with no code counts as success because the default is "1". The cars
					// are parsed as a JSON list from the result field.
					String code = obj.optString("code", "1");
					String message = obj.optString("message", "");
					String data = obj.optString("result", "");

					if ("1".equals(code)) {

						Type type = new TypeToken<List<WeihuCarBean>>() {
						}.getType();
						// Cars are appended to the existing rows, so a fresh load depends on
						// carList having been cleared before the request.
						carList.addAll((Collection<WeihuCarBean>) GsonHelper
								.getInstance().fromJson(data, type));
						adapter.notifyDataSetChanged();

						if (carList == null || carList.size() == 0) {

							noDataView.setVisibility(View.VISIBLE);
							refreshListView.setVisibility(View.GONE);

						} else {

							noDataView.setVisibility(View.GONE);
							refreshListView.setVisibility(View.VISIBLE);
						}

					} else {
						// For any other code, the server message is shown and loaded rows are
						// kept. Only an empty list switches to the no-data image.
						ToastHelper.getInstance(getActivity()).showToast(
								message);

						if (carList.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
							refreshListView.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// A parse failure is printed and leaves the views unchanged, with currentPage
					// already raised.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingHelper = new PromptDialog(getActivity());

		receiver = new MyBroadcastReceiver();
		IntentFilter i = new IntentFilter();
		i.addAction(WeiHuCarListSuperAdminActivity.siteChangeAction);
		// The host announces site changes through this local broadcast, and onDestroy removes the
		// receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, i);

		// The first request starts here, before onCreateView. Its callbacks use refreshListView,
		// noDataView and adapter, which onCreateView assigns.
		reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_weihu_car_layout,
				container, false);
		noDataView = (ImageView) view
				.findViewById(R.id.fragment_weihu_car_operation_iv_nodata);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_weihu_car_operation_lv);
		// This enables pull-up loading, so onLoadMore fires at the bottom of the list.
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);

		adapter = new WeihuCarSuperAdapter(getActivity(), carList);

		listView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (carList != null)
							carList.clear();
						currentPage = 1;
						refreshListView.setLastUpdatedLabel(DateFormatter
								.format2(Calendar.getInstance(),
										"yyyy-MM-dd HH:mm:ss"));
						loadCars(
								((WeiHuCarListSuperAdminActivity) getActivity())
										.getSiteId(), currentPage, pageSize);
					}

					@Override
					public void onLoadMore(
							PullToRefreshBase<ListView> refreshView) {
						// Load-more keeps the current rows and asks for currentPage, which the
						// last current reply already advanced.
						if (carList == null)
							carList = new ArrayList<WeihuCarBean>();
						loadCars(
								((WeiHuCarListSuperAdminActivity) getActivity())
										.getSiteId(), currentPage, pageSize);
					}
				});

		return view;
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Other actions are ignored. A site change reloads from page 1 using the host's new
			// site id.
			if (WeiHuCarListSuperAdminActivity.siteChangeAction.equals(action)) {
				reload();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
}
