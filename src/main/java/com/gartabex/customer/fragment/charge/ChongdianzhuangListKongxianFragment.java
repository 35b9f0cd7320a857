/*
 * Shows a paged, pull-to-refresh list of charge piles for either a site or an order, as chosen by
 * the host activity's intent extras. readArguments reads those extras in onCreate. loadPiles then
 * issues an xUtils GET and appends each page into pileList, the same list object the
 * ChargePileListAdapter displays, so each change is followed by notifyDataSetChanged. The next
 * page number lives in page and is advanced only in onSuccess, so a pull-up simply requests it. A
 * pull-down, a tap on the empty image and the local REFRESH_ACTION broadcast reset it to 1 and
 * clear the list first.
 */
package com.gartabex.customer.fragment.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter2.ChargePileListAdapter;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangXiangQingActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.charge.ChongdianzhuangListBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 空闲Fragment
 */
public class ChongdianzhuangListKongxianFragment extends Fragment {

	private PullToRefreshListView listView;
	private ListView innerListView;
	private ChargePileListAdapter adapter;
	private ImageView emptyImage;
	/**
	 * Next page to request. onSuccess moves it on, so after page 1 loads it holds 2.
	 */
	private int page = 1;
	/**
	 * Sent to the server as pageIndex.
	 */
	private int pageSize = 10;
	/**
	 * Value of the intent's "type" extra. It decides which id goes with each request and whether
	 * the activity title is set from the result.
	 */
	private String type = "";
	private String siteName;
	private String siteId;
	private String orderId;
	private String chargeType = "";
	private String carId = "";
	private String gpsNum;
	private String empId = "";
	private String taskId = "";

	/**
	 * Cleared and appended to in place, so the adapter built on it in onCreateView keeps seeing
	 * every change.
	 */
	List<ChongdianzhuangListBean> pileList = new ArrayList<ChongdianzhuangListBean>();
	/**
	 * Registered in onCreate and unregistered in onDestroy with the local broadcast manager.
	 */
	MyBroadcastReceiver receiver = null;

	/**
	 * A null or empty list shows the empty image and hides the list; otherwise the reverse.
	 */
	private void updateEmptyState(List<ChongdianzhuangListBean> pileList) {
		if (pileList != null && pileList.size() > 0) {
			emptyImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private String unusedString = "";

	/**
	 * Reads the account's empId and the filter extras. Order mode takes orderId and gps_num, and
	 * site mode takes site_name, site_id and orderId. Any other type leaves those fields at their
	 * initial values.
	 */
	private void readArguments() {
		UserTable user = AccountData.loadAccount(getActivity());
		empId = user.empId;
		// 获取参数 页面区分
		type = getActivity().getIntent().getStringExtra("type");
		chargeType = getActivity().getIntent().getStringExtra("charge_type");
		carId = getActivity().getIntent().getStringExtra("car_id");
		taskId = getActivity().getIntent().getStringExtra("task_id");

		if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
			orderId = getActivity().getIntent().getStringExtra("orderId");
			gpsNum = getActivity().getIntent().getStringExtra("gps_num");
		} else if (ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE.equals(type)) {
			siteName = getActivity().getIntent().getStringExtra("site_name");
			siteId = getActivity().getIntent().getStringExtra("site_id");
			orderId = getActivity().getIntent().getStringExtra("orderId");

		}

	}

	public void refresh() {
		page = 1;
		Log.e("rental", "onPullDownToRefresh-kongxian" + page);
		// adapter may still be null here, because the receiver that calls refresh is registered in
		// onCreate, before onCreateView creates the adapter.
		if (pileList != null) {
			pileList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		loadPiles(page, pageSize);
	}

	/**
	 * Sends type, plus siteId in site mode or orderId in order mode, along with the page and page
	 * size. The loading overlay stays up until onFinished. The handlers use listView, emptyImage
	 * and adapter, which onCreateView assigns.
	 */
	public void loadPiles(int page, int pageSize) {
		LoadingOverlay.showLoading(getActivity());
		RequestParams params = new RequestParams(
				"https://server.rental.example/api/v1/app/getChargePileList.app");
		params.addQueryStringParameter("type", type);
		if (ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE.equals(type)) {
			params.addQueryStringParameter("siteId", "" + siteId);
		} else if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
			params.addQueryStringParameter("orderId", orderId);
		}
		params.addQueryStringParameter("currentPage", "" + page);
		params.addQueryStringParameter("pageIndex", "" + pageSize);
		x.http().get(params,
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(Callback.CancelledException ex) {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

						// A network failure shows the empty image even if rows are already loaded.
						emptyImage.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}

					@Override
					public void onFinished() {
						// Runs after success or error, releasing the overlay and both pull
						// indicators.
						LoadingOverlay.dismissLoading();
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						// The page advances on any response that arrives, before the code field is
						// checked.
						ChongdianzhuangListKongxianFragment.this.page++;
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						try {
							JSONObject json = new JSONObject(result);
							// A missing code counts as "1", the success value. The page list
							// itself is the JSON string under "result".
							String code = json.optString("code", "1");
							String message = json.optString("message", "");
							String data = json.optString("result", "");
							if ("1".equals(code)) {
								Log.e("result", data);
								Type t = new TypeToken<List<ChongdianzhuangListBean>>() {
								}.getType();
								// Gson turns the result string into beans, which are appended
								// rather than substituted, so pages accumulate.
								List<ChongdianzhuangListBean> piles = GsonHelper
										.getInstance().fromJson(data, t);
								pileList.addAll(piles);
								adapter.notifyDataSetChanged();

								// In order mode the activity title becomes the first pile's site
								// name. The cast assumes the host is
								// ChargeChongdianzhuangListActivity.
								if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
									if (pileList != null && pileList.size() > 0) {
										((ChargeChongdianzhuangListActivity) getActivity())
												.setTitleText(pileList.get(0)
														.getSITE_NAME() + "");
									}
								}
								updateEmptyState(pileList);
							} else {
								// Any other code shows the server's message and the empty image.
								ToastHelper.getInstance(getActivity())
										.showToast(message);
								emptyImage.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// Malformed JSON keeps whatever was already loaded and redraws from
							// it.
							e.printStackTrace();
							adapter.notifyDataSetChanged();
							updateEmptyState(pileList);
						}
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be read before the first request, because loadPiles builds its query from
		// type, siteId and orderId.
		readArguments();
		loadPiles(page, pageSize);

		// 实例化刷新广播
		receiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ChargeChongdianzhuangListActivity.REFRESH_ACTION);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_demo, container,
				false);
		adapter = new ChargePileListAdapter(getActivity(),
				(ArrayList<ChongdianzhuangListBean>) pileList);
		emptyImage = (ImageView) rootView
				.findViewById(R.id.fragment_charge_chongdianzhuang_list_iv_nodata);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_charge_chongdianzhuang_lv);
		listView.setPullLoadEnabled(true);
		innerListView = listView.getRefreshableView();
		innerListView.setDividerHeight(2);
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ChargeChongdianzhuangXiangQingActivity.class);
				// Passes the tapped pile's id together with the charge, car, GPS, order and task
				// values read from the intent.
				intent.putExtra("PILE_ID", pileList.get(position).getPILE_ID());
				intent.putExtra("CHARGE_TYPE", chargeType);
				intent.putExtra("CAR_ID", carId);
				intent.putExtra("GPS_NUM", gpsNum);
				intent.putExtra("ORDER_ID", orderId);
				intent.putExtra("TASK_ID", taskId);
				getActivity().startActivity(intent);
			}
		});
		emptyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty image reloads from page 1 after emptying the list.
				page = 1;
				if (pileList != null) {
					pileList.clear();
				}
				loadPiles(page, pageSize);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 初始化刷新状态，清空之前所有数据并restart，重新载入数据，一般要清空listview和适配器

				page = 1;
				Log.e("rental", "onPullDownToRefresh-kongxian" + page);
				if (pileList != null) {
					pileList.clear();
					adapter.notifyDataSetChanged();
				}
				listView.setLastUpdatedLabel(DateFormatter.format2(
						Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));

				loadPiles(page, pageSize);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多的事件：一定不要在这里清空listview和适配器里的数据

				Log.e("rental", "onPullUpToRefresh-kongxian" + page);
				// There is no page reset here, because page already points past the last loaded
				// page, e.g. 3 after pages 1 and 2 succeeded.
				if (pileList == null) {
					pileList = new ArrayList<ChongdianzhuangListBean>();
				}
				loadPiles(page, pageSize);

			}
		});
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stops calling refresh once the
		// fragment is destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-syncs visibility with the list each time the fragment resumes. Before the first
		// response, this shows the empty image.
		updateEmptyState(pileList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Only REFRESH_ACTION is handled, and it reloads from page 1 as a pull-down does.
			if (ChargeChongdianzhuangListActivity.REFRESH_ACTION.equals(action)) {
				refresh();
			}
		}
	}

}
