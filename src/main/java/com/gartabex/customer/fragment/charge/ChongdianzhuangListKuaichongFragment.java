/*
 * Shows a paged, pull-to-refresh list of charge piles loaded from the server with orderType "a".
 * The list is looked up by site or by order, depending on the "type" extra of the host activity's
 * intent. onCreate reads that intent, starts the first request and registers a local broadcast
 * receiver, and onCreateView later builds the list, adapter and placeholder image. Every load path
 * ends in loadPage: first load, pull-down, pull-up, placeholder tap and refresh broadcast.
 * loadPage's callback appends rows to pileList, which the adapter shares, and advances the
 * currentPage field. Tapping a row opens the detail screen with that pile's id and the ids read
 * from the intent.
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
 * 充电桩列表快充页
 * 
 *
 */
public class ChongdianzhuangListKuaichongFragment extends Fragment {

	/**
	 * Next page to request; onSuccess moves it forward and every reset path puts it back to 1.
	 */
	private int currentPage = 1;
	/**
	 * Sent under the query name "pageIndex", not as a page number; the value stays 10.
	 */
	private int pageSize = 10;
	/**  type可能是ordertype或sitetype */
	private String type = "";
	/** 充电类型 */
	private String chargeType = "";
	/**
	 * Like chargeType and taskId, only read from the intent and handed on unchanged to the detail
	 * screen when a row is tapped.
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
	 * Read only in order mode, so in site mode the detail screen receives a null GPS_NUM extra.
	 */
	private String gpsNum;
	
	private String empId = "";
	private String taskId = "";

	/**
	 * The adapter is built on this same list object, so changing it and then calling
	 * notifyDataSetChanged is how rows appear or vanish; it must stay an ArrayList because
	 * onCreateView casts it.
	 */
	List<ChongdianzhuangListBean> pileList = new ArrayList<ChongdianzhuangListBean>();
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ImageView noDataView;
	private ChargePileListAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy using this same instance.
	 */
	MyBroadcastReceiver receiver = null;

	/**
	 * A null or empty list counts as no data and swaps the list for the placeholder; one or more
	 * rows shows the list.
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

		// Must come before loadPage, whose query is built from type, siteId and orderId set here.
		readIntentParams();

		// This request starts before onCreateView runs. Its callbacks use refreshListView, adapter
		// and noDataView, which only onCreateView assigns.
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
		// A missing extra leaves type null; the checks below call equals on the constants, so null
		// matches neither branch and both ids stay null.
		type = intent.getStringExtra("type");
		chargeType = intent.getStringExtra("charge_type");
		carId = intent.getStringExtra("car_id");
		taskId = intent.getStringExtra("task_id");
		// Both modes read orderId; order mode adds the GPS number, and site mode adds site name
		// and id.
		if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(type)) {
			orderId = intent.getStringExtra("orderId");
			gpsNum = intent.getStringExtra("gps_num");
		} else if (ChargeChongdianzhuangListActivity.SITE_TYPE_VALUE.equals(type)) {
			siteName = intent.getStringExtra("site_name");
			siteId = intent.getStringExtra("site_id");
			orderId = intent.getStringExtra("orderId");
		}
	}

	public void reload() {
		// Reset to page 1 and empty the list before loading, otherwise the first page would be
		// appended to the old rows. The placeholder tap calls this; pull-down repeats these steps.
		currentPage = 1;
		Log.e("ChargeApp", "onPullDownToRefresh-kuaichong"+currentPage);
		// The receiver is registered in onCreate, so a broadcast can call reload before
		// onCreateView has created the adapter; this check covers that case.
		if (pileList != null)
			pileList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		loadPage(currentPage, pageSize);
	}

	public void loadPage(int currentPage, int pageSize) {
		// Dismissed in onFinished, which runs after success, error or cancel alike.
		LoadingOverlay.showLoading(getActivity());
		String url = "https://api.example/app/v1/app/getChargePileList.app";
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("type", type);
		// ChongdianzhuangListManchongFragment sends "b" here; otherwise both fragments build the
		// same request.
		params.addQueryStringParameter("orderType", "a");
		// Site mode sends siteId and order mode sends orderId; any other type sends neither.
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
				Log.e("ChargeApp", "onCancelled");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("ChargeApp", "onError");
				// Only the placeholder is shown; the list keeps whatever visibility it had.
				noDataView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinished() {
				Log.e("ChargeApp", "onFinished");
				// Both indicators are ended because the request does not record whether pull-down
				// or pull-up started it.
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				LoadingOverlay.dismissLoading();
			};

			@Override
			public void onSuccess(String result) {
				// Once the fragment is detached there is no activity for the toast or the title,
				// so the response is dropped.
				if (getActivity() == null) {
					return;
				}
				// loadPage's parameters shadow the fields, so the increment after addAll is the
				// only place the field page advances. After the first page loads it becomes 2, and
				// the next pull-up requests page 2. A failed or unparsable request leaves it
				// unchanged, so pull-up retries the same page.
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				try {
					JSONObject json = new JSONObject(result);
					// A body without "code" falls back to "1" and is handled as success; missing
					// message or result fall back to empty text.
					String code = json.optString("code", "1");
					String message = json.optString("message", "");
					String siteJson = json.optString("result", "");
					if ("1".equals(code)) {
						Log.e("result", siteJson);
						// The anonymous TypeToken subclass keeps the generic element type at
						// runtime, so Gson builds ChongdianzhuangListBean objects and not plain
						// maps.
						Type type = new TypeToken<List<ChongdianzhuangListBean>>() {
						}.getType();
						List<ChongdianzhuangListBean> nearby = GsonHelper.getInstance().fromJson(siteJson, type);
						if (nearby != null) {
							// Appending lets pull-up stack page 2 under page 1; pull-down and
							// reload clear the list first.
							pileList.addAll(nearby);
							ChongdianzhuangListKuaichongFragment.this.currentPage++;
						}
						adapter.notifyDataSetChanged();
						// In order mode the host activity's title becomes the site name of the
						// first row; the cast requires the host to be
						// ChargeChongdianzhuangListActivity.
						if (ChargeChongdianzhuangListActivity.ORDER_TYPE_VALUE.equals(ChongdianzhuangListKuaichongFragment.this.type)) {
							if (pileList != null && pileList.size() > 0) {
								((ChargeChongdianzhuangListActivity) getActivity()).setTitleText("" + pileList.get(0).getSITE_NAME());
							}
						}
						// The whole accumulated list is checked, so an empty later page still
						// leaves earlier rows on screen.
						updateEmptyView(pileList);
					} else {
						// Any code other than "1" shows the server's message and swaps the list
						// for the placeholder, keeping the page number.
						ToastHelper.getInstance(getActivity()).showToast(message);
						noDataView.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; rows, page and visibility stay unchanged.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_demo, container, false);
		adapter = new ChargePileListAdapter(getActivity(), (ArrayList<ChongdianzhuangListBean>) pileList);
		noDataView = (ImageView) rootView.findViewById(R.id.fragment_charge_chongdianzhuang_list_iv_nodata);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_charge_chongdianzhuang_lv);
		// Turns on pull-up loading of further pages next to pull-down refresh.
		refreshListView.setPullLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ChargeChongdianzhuangXiangQingActivity.class);
				// position indexes pileList directly, which holds because the list view's adapter
				// wraps that same list and no header is added here.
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
				reload();
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				Log.e("ChargeApp", "onPullDownToRefresh-kuaichong"+currentPage);
				if (pileList != null)
					pileList.clear();
				adapter.notifyDataSetChanged();
				// Stamps the pull header with the current time in yyyy-MM-dd HH:mm:ss form.
				refreshListView.setLastUpdatedLabel(DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
				loadPage(currentPage, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("ChargeApp", "onPullUpToRefresh-kuaichong"+currentPage);
				if (pileList == null) {
					pileList = new ArrayList<ChongdianzhuangListBean>();
				}
				// Passes the field currentPage, which already points one past the last page that
				// loaded.
				loadPage(currentPage, pageSize);
			}

		});
		return rootView;
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Other actions are ignored.
			if (ChargeChongdianzhuangListActivity.REFRESH_ACTION.equals(action)) {
				ChongdianzhuangListKuaichongFragment.this.reload();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-syncs the placeholder each time the fragment resumes, so a list emptied while the
		// screen was away shows the placeholder.
		updateEmptyView(pileList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
