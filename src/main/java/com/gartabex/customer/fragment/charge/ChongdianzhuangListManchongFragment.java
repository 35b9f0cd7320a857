/*
 * Shows a paged, pull-to-refresh list of charge piles fetched with orderType "b". Site or order
 * mode comes from the host intent's "type" extra. onCreate reads the intent, fires the first
 * request and listens for the list activity's refresh broadcast; onCreateView wires up the list,
 * placeholder and gestures. Each trigger calls loadPage with the currentPage field. That field
 * starts at 1 and grows only when a successful response adds rows to pileList, the list the
 * adapter draws from. Row taps open the detail screen with the pile id plus the ids read from the
 * intent.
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
 * 充电桩列表慢充页
 * 
 *
 */
public class ChongdianzhuangListManchongFragment extends Fragment {

	/**
	 * Page that the next pull-up will request; reset to 1 by pull-down, placeholder tap and
	 * reload.
	 */
	private int currentPage = 1;
	/**
	 * Goes out as "pageIndex"; it is never changed.
	 */
	private int pageSize = 10;
	/**  type可能是ordertype或sitetype */
	private String type = "";
	/** 充电类型 */
	private String chargeType = "";
	/**
	 * Only passed through to the detail screen, as are chargeType and taskId.
	 */
	private String carId = "";
	
	private String extraParam = "";
	
	/** 站点名称 */
	private String siteName;
	/** 站点ID */
	private String siteId;
	/** 订单号 */
	private String orderId;
	/**
	 * Set only when type is order mode; otherwise the detail screen gets GPS_NUM as null.
	 */
	private String gpsNum;
	
	private String empId = "";
	private String taskId = "";

	/**
	 * Shared with the adapter created in onCreateView, which casts it to ArrayList; rows change on
	 * screen only after notifyDataSetChanged.
	 */
	List<ChongdianzhuangListBean> pileList = new ArrayList<ChongdianzhuangListBean>();
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ImageView noDataView;
	private ChargePileListAdapter adapter;
	/**
	 * Same instance is later passed to unregisterReceiver in onDestroy.
	 */
	MyBroadcastReceiver receiver = null;

	/**
	 * Treats null and zero rows alike: the placeholder replaces the list; at least one row shows
	 * the list.
	 */
	private void updateEmptyView(List<ChongdianzhuangListBean> nearby) {
		if (nearby != null && nearby.size() > 0) {
			noDataView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
		} else {
			// 当无数据时显示 noDataView，隐藏 pulltorefresh listview
			noDataView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so the query in loadPage has type and the site or order id.
		readIntentParams();

		// Asynchronous; the callbacks rely on views and adapter that onCreateView sets up after
		// this.
		loadPage(currentPage, pageSize);

		// 注册广播接收器
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ChargeChongdianzhuangListActivity.REFRESH_ACTION);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	private void readIntentParams() {
		empId = AccountData.loadAccount(getActivity()).empId;
		Intent intent = getActivity().getIntent();
		// With no "type" extra this is null, and the constant-first equals checks below skip both
		// branches.
		type = intent.getStringExtra("type");
		chargeType = intent.getStringExtra("charge_type");
		carId = intent.getStringExtra("car_id");
		taskId = intent.getStringExtra("task_id");
		// orderId is read in both modes; only order mode reads gps_num, only site mode reads
		// site_name and site_id.
		if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
			orderId = intent.getStringExtra("orderId");
			gpsNum = intent.getStringExtra("gps_num");
		} else if (ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE.equals(type)) {
			siteName = intent.getStringExtra("site_name");
			siteId = intent.getStringExtra("site_id");
			orderId = intent.getStringExtra("orderId");
		}
	}

	/**
	 * Called by the refresh broadcast; it resets to page 1 and clears the rows so the first page
	 * replaces them.
	 */
	public void reload() {
		currentPage = 1;
		Log.e("ChargeApp", "onPullDownToRefresh-manchong"+currentPage);
		if (pileList != null)
			pileList.clear();
		// A broadcast can arrive between onCreate and onCreateView, when adapter is still null.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		loadPage(currentPage, pageSize);
	}

	public void loadPage(int currentPage, int pageSize) {
		// onFinished dismisses this whatever the outcome.
		LoadingOverlay.showLoading(getActivity());
		String url = "https://api.example/app/v1/app/getChargePileList.app";
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("type", type);
		// The only value that differs from ChongdianzhuangListKuaichongFragment's request.
		params.addQueryStringParameter("orderType", "b");
		// siteId for site mode, orderId for order mode, nothing for any other type.
		if (ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE.equals(type)) {
			params.addQueryStringParameter("siteId", "" + siteId);
		} else if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
			params.addQueryStringParameter("orderId", orderId);
		}

		params.addQueryStringParameter("currentPage", "" + currentPage);
		params.addQueryStringParameter("pageIndex", "" + pageSize);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Unlike a success with no rows, this path does not check the list; the
				// placeholder is shown and the list hidden even if earlier pages were loaded.
				noDataView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				// onFinished follows success, error and cancel, so the overlay and both pull
				// indicators are always cleared here.
				LoadingOverlay.dismissLoading();
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
			};

			@Override
			public void onSuccess(String result) {
				// Skips all UI work if the fragment has been detached from its activity.
				if (getActivity() == null) {
					return;
				}
				// loadPage's parameters shadow the fields, so only the increment after addAll moves the field page
				// forward. With pageSize 10, page 1 loads 10 rows and sets it to 2, and the next
				// pull-up fetches page 2. Errors and parse failures leave it as is, so pull-up
				// asks for the same page again.
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				try {
					JSONObject json = new JSONObject(result);
					// The default "1" means a missing code counts as success; result defaults to
					// empty text.
					String code = json.optString("code", "1");
					String message = json.optString("message", "");
					String siteJson = json.optString("result", "");
					if ("1".equals(code)) {
						Log.e("result", siteJson);
						// Captures List<ChongdianzhuangListBean> as a runtime Type for Gson.
						Type type = new TypeToken<List<ChongdianzhuangListBean>>() {
						}.getType();
						List<ChongdianzhuangListBean> nearby = GsonHelper.getInstance().fromJson(siteJson, type);
						if (nearby != null) {
							// New rows go after existing ones; the reset paths empty the list
							// beforehand.
							pileList.addAll(nearby);
							ChongdianzhuangListManchongFragment.this.currentPage++;
						}
						adapter.notifyDataSetChanged();
						// Order mode only: the activity title shows the first row's site name, so
						// the host must be ChargeChongdianzhuangListActivity.
						if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(ChongdianzhuangListManchongFragment.this.type)) {
							if (pileList != null && pileList.size() > 0) {
								((ChargeChongdianzhuangListActivity) getActivity()).setTitleText("" + pileList.get(0).getSITE_NAME());
							}
						}
						// Based on all rows so far, not just this page.
						updateEmptyView(pileList);
					} else {
						// A failure code shows the server message and the placeholder; currentPage
						// is kept, so the same page is asked for again.
						ToastHelper.getInstance(getActivity()).showToast(message);
						noDataView.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// A body that is not JSON only prints a stack trace; the screen stays as it
					// was.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_demo, container, false);
		// The cast works because pileList is only ever assigned an ArrayList.
		adapter = new ChargePileListAdapter(getActivity(), (ArrayList<ChongdianzhuangListBean>) pileList);
		noDataView = (ImageView) rootView.findViewById(R.id.fragment_charge_chongdianzhuang_list_iv_nodata);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_charge_chongdianzhuang_lv);
		// Enables pull-up to load the next page.
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChargeChongdianzhuangXiangQingActivity.class);
				// position maps straight into pileList since the adapter is built on that list.
				intent.putExtra("PILE_ID", pileList.get(position).getPILE_ID());
				intent.putExtra("CHARGE_TYPE", chargeType);
				intent.putExtra("CAR_ID", carId);
				intent.putExtra("GPS_NUM", gpsNum);
				intent.putExtra("ORDER_ID", orderId);
				intent.putExtra("TASK_ID", taskId);
				getActivity().startActivity(intent);
			}
		});
		noDataView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same reset as reload but without notifyDataSetChanged; the cleared rows stay
				// drawn until the success callback notifies the adapter.
				currentPage = 1;
				if (pileList != null)
					pileList.clear();
				loadPage(currentPage, pageSize);
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				Log.e("ChargeApp", "onPullDownToRefresh-manchong"+currentPage);
				if (pileList != null)
					pileList.clear();
				adapter.notifyDataSetChanged();
				// Shows when this refresh happened, formatted as yyyy-MM-dd HH:mm:ss.
				refreshListView.setLastUpdatedLabel(DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
				loadPage(currentPage, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("ChargeApp", "onPullUpToRefresh-manchong"+currentPage);
				if (pileList == null) {
					pileList = new ArrayList<ChongdianzhuangListBean>();
				}
				// The field currentPage was advanced by the last successful load, so this requests
				// the following page.
				loadPage(currentPage, pageSize);
			}

		});
		return rootView;
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the refresh action triggers reload; other actions do nothing.
			if (ChargeChongdianzhuangListActivity.REFRESH_ACTION.equals(action)) {
				ChongdianzhuangListManchongFragment.this.reload();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Updates placeholder and list visibility from the current rows whenever the fragment
		// comes back to the foreground.
		updateEmptyView(pileList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
