/*
 * Lists one site's cars from the getSiteMaintainedCars service in a paged pull-to-refresh list.
 * Creation, a pull-down and the host's siteChangeAction broadcast all clear carList and restart
 * from page 1, while a pull-up fetches the page held in currentPage. Replies append to carList,
 * which WeihuCarAdapter2 displays, and then switch between the list and a no-data image.
 * requestSeq makes only the latest request's reply count, and the host must be a
 * WeiHuCarListSuperAdminActivity because it supplies the site id.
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
import com.gartabex.customer.adapter.WeihuCarAdapter2;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;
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

public class WeiHuCarSuperWeihuzhongFragment extends Fragment {

	private ImageView noDataView;
	private PullToRefreshListView refreshListView;
	private ListView listView;

	private WeihuCarAdapter2 adapter = null;
	/**
	 * This list is handed to the adapter, so clear and addAll on it show up once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<WeihuCarBean> carList = new ArrayList<WeihuCarBean>();
	private int currentPage = 1;// 默认是1
	private int pageSize = 10;// 默认是10
	/**
	 * Tags requests so that a reply is acted on only while no newer request exists. If load-more
	 * takes 5 and a site change then takes 6, reply 5 is dropped.
	 */
	private int requestSeq = 0;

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
		LoadingOverlay.showLoading(getActivity());
		// Captured per request and compared with requestSeq in onError and onSuccess.
		final int seq = ++requestSeq;
		RequestParams params = new RequestParams(
				"https://api.fleet.example/service/maintenance/app/getSiteMaintainedCars.app");
		params.addQueryStringParameter("siteId", siteId + "");
		params.addQueryStringParameter("currentPage", currentPage + "");
		// The query takes the page from the currentPage field and sends the page size as
		// pageIndex.
		params.addQueryStringParameter("pageIndex", pageSize + "");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (seq != requestSeq) {
					return;
				}
				// Both indicators are ended, since either a pull-down or a pull-up may have
				// started this request.
				refreshListView.onRefreshComplete();
				refreshListView.onLoadComplete();
				if (carList == null || carList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFinished() {
				// This runs for every reply, including dropped stale ones, so the overlay always
				// closes.
				LoadingOverlay.dismissLoading();
			}

			@Override
			public void onSuccess(String result) {
				if (seq != requestSeq) {
					return;
				}

				// The page advances for every current reply, whatever its code. After page 2
				// arrives, the next load-more asks for page 3.
				currentPage++;
				refreshListView.onRefreshComplete();
				refreshListView.onLoadComplete();
				try {
					JSONObject obj = new JSONObject(result);
					// A missing code defaults to "1" and is treated as success. The list comes
					// from the result field.
					String code = obj.optString("code", "1");
					String message = obj.optString("message", "");
					String data = obj.optString("result", "");

					if ("1".equals(code)) {

						Type type = new TypeToken<List<WeihuCarBean>>() {
						}.getType();
						// The parsed cars are added after any rows from earlier pages.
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
						// On a non-success code the message is shown and existing rows stay. The
						// no-data image appears only when nothing is loaded.
						ToastHelper.getInstance(getActivity()).showToast(
								message);

						if (carList == null || carList.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
							refreshListView.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// A parse error is only printed, and the visibility of the views is left as it
					// was.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		receiver = new MyBroadcastReceiver();
		IntentFilter i = new IntentFilter();
		i.addAction(WeiHuCarListSuperAdminActivity.siteChangeAction);
		// Must be balanced by the unregisterReceiver call in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, i);

		// The initial fetch begins here, before onCreateView has assigned the views and the
		// adapter that the callbacks use.
		reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_weihu_car_layout,
				container, false);
		// The adapter is created before the views are looked up. It wraps carList itself, not a
		// copy made by this code.
		adapter = new WeihuCarAdapter2(getActivity(), carList);
		noDataView = (ImageView) view
				.findViewById(R.id.fragment_weihu_car_operation_iv_nodata);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_weihu_car_operation_lv);
		// Turns on pull-up loading, which triggers onLoadMore.
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);

		listView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down: the list is cleared, the page is reset to 1, and the
						// last-updated label is stamped with the current time.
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
						// Pull-up keeps existing rows and fetches currentPage as advanced by the
						// previous reply.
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
			if (WeiHuCarListSuperAdminActivity.siteChangeAction.equals(action)) {
				// Only the site-change action reloads, using the site id the host reports now.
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
