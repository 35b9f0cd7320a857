/*
 * Shows a site's charging piles in a paged pull-to-refresh list, then walks the user through
 * charging a car and closing a maintenance order. The site and order come from the launching
 * intent's extras. Tapping a row's charge view, or receiving a local chargeAction broadcast with a
 * pileId, fetches that pile's detail and opens a popup for picking one gun. A successful charge
 * request opens a second popup with server-supplied maintenance items as checkable boxes.
 * Submitting those items posts the finish-maintenance request, then finishes the activity and
 * broadcasts siteChangeAction. The steps share state through fields: gunId, popupView and the two
 * buttons for the gun popup, and itemResultList and the static checkedStates for the item grid.
 */
package com.gartabex.customer.activity.charge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongDianZhuangXiangQing;
import com.gartabex.customer.model.SysCode;
import com.gartabex.customer.model.WeiHuDingDan;
import com.gartabex.customer.model.charge.ChongdianzhuangListBean;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reads the intent extras siteName, siteId, carId and orderId.
 */
public class WeiHuChongDianZhuangListActivity extends Activity {
	private ImageView iv_nodata;
	private PullToRefreshListView listView;
	private ImageView backIcon;
	private ImageView rightIcon;
	private TextView titleText;
	/**
	 * Holds only the most recent page the server returned; allPiles keeps the running total.
	 */
	private List<ChongdianzhuangListBean> piles;

	/**
	 * Set in initData before the first loadPileList call, because loadPileList reads siteId from
	 * it; carId and orderId are read from it later.
	 */
	private Intent intent;
	/**
	 * The most recently inflated gun popup; GunAdapter searches it for the radio button that was
	 * checked before.
	 */
	View popupView;
	/**
	 * bt_enable and bt_charge swap visibility: choosing a gun shows bt_charge, and pressing
	 * bt_charge shows bt_enable again.
	 */
	private Button bt_enable;
	private Button bt_charge;
	private LinearLayout commitLayout;
	private EditText remarkEdit;
	public GridView reasonGrid;
	private CheckableGridAdapter gridAdapter = null;
	/**
	 * The only action the broadcast receiver registered in onCreate reacts to.
	 */
	public static String chargeAction = "charge";
	/**
	 * Last page requested; a pull from the end raises it before loading, and the list callback
	 * lowers it again when that page comes back empty.
	 */
	private int currentPage = 1;
	/**
	 * Rows gathered across pages; replaced by a new empty list before page 1 is reloaded, so a
	 * refresh does not duplicate rows.
	 */
	private List<ChongdianzhuangListBean> allPiles;
	PopupWindow chargePopup;
	private PileListAdapter adapter;
	/**
	 * Written only by the radio listener in GunAdapter; the charge button reads it to choose the
	 * gun.
	 */
	private String gunId;


	PopupHelper popupHelper = null;
	/**
	 * itemArray holds the maintenance item texts from the server. itemResultList holds the checked
	 * texts in tap order and is recreated by setupReasonGrid.
	 */
	String[] itemArray = null;
	ArrayList<String> itemResultList = null;

	/**
	 * One map per maintenance item, with the text under item_tv and an unchecked flag under
	 * item_cb.
	 */
	private List<HashMap<String, Object>> gridDataList = null;
	PopupWindow maintenancePopup;

	/**
	 * itemValues is rebuilt on every submit as the comma-joined checked items; remarkText keeps
	 * the last non-empty remark.
	 */
	private String itemValues = "";
	private String remarkText = "";


	/**
	 * Call only after bindViews, because each listener is attached to a view that bindViews looks
	 * up.
	 */
	private void setListeners(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新显示的最后更新的时间
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pulling from the start discards the rows and reloads page 1. Resetting
				// currentPage after the call is fine because the page number is passed explicitly
				// and the request runs asynchronously.
				if (PullToRefreshBase.Mode.PULL_FROM_START == listView.getCurrentMode()) {
					allPiles = new ArrayList<ChongdianzhuangListBean>();
					// 下拉刷新
					loadPileList(1);
					currentPage = 1;
				} else if (PullToRefreshBase.Mode.PULL_FROM_END == listView.getCurrentMode()) {
					// Example: with currentPage at 2, pulling up requests page 3. If page 3 is
					// empty, the callback puts currentPage back to 2.
					currentPage += 1;
					// 加载更多
					loadPileList(currentPage);
				}

			}
		});
		backIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeiHuChongDianZhuangListActivity.this, SaoMaChargeActivity.class);
				// CHARGE1105 is also the chargeType that startCharge sends.
				intent.putExtra("charge_type","CHARGE1105");
				startActivity(intent);
			}
		});
	}

	/**
	 * The parameter shadows the currentPage field and is only passed on to loadPileList.
	 */
	private void initData(int currentPage){
		intent = getIntent();
		// popupHelper is anchored to this window's decor view, so it needs the window that
		// setContentView has already set up.
		popupHelper = new PopupHelper(this, getWindow().getDecorView());

		titleText.setText(intent.getStringExtra("siteName"));
		allPiles = new ArrayList<ChongdianzhuangListBean>();
		loadPileList(currentPage);
	}

	/**
	 * Builds the checkable grid of maintenance items. Every loop pass recreates the adapter,
	 * itemResultList and the click listener. After the last pass, the adapter covers every reason,
	 * the checked list is empty, and every state is false, because the adapter constructor resets
	 * the static checkedStates.
	 */
	private void setupReasonGrid(GridView grid, final String[] reasons) {
		gridDataList = new ArrayList<>();
		for (int i = 0; i < reasons.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", reasons[i]);
			map.put("item_cb", false);
			gridDataList.add(map);
			gridAdapter = new WeiHuChongDianZhuangListActivity.CheckableGridAdapter(this, gridDataList,
					R.layout.fragment_usercar_popuop, new String[] {"item_tv", "item_cb"},
					new int[] {R.id.item_cb, R.id.item_cb});
			grid.setAdapter(gridAdapter);
			itemResultList = new ArrayList<>();
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tag is the holder that CheckableGridAdapter.getView stores on each cell.
					WeiHuChongDianZhuangListActivity.CheckableGridAdapter.CheckBoxHolder holder = (WeiHuChongDianZhuangListActivity.CheckableGridAdapter.CheckBoxHolder) view.getTag();
					holder.checkBox.toggle();
					// The toggled state goes into the static map because getView sets each box
					// from that map when notifyDataSetChanged redraws the grid.
					WeiHuChongDianZhuangListActivity.CheckableGridAdapter.checkedStates.put(position, holder.checkBox.isChecked());
					if (holder.checkBox.isChecked()) {
						// Checked texts are kept in tap order; unchecking removes the first
						// matching text.
						itemResultList.add(reasons[position]);
						gridAdapter.notifyDataSetChanged();
						// Checked boxes get the green rounded background with white text;
						// unchecked boxes get the plain background with grey text.
						holder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
						holder.checkBox.setTextColor(Color.parseColor("#ffffff"));

					} else {
						itemResultList.remove(reasons[position]);
						gridAdapter.notifyDataSetChanged();
						holder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao);
						holder.checkBox.setTextColor(Color.parseColor("#4a4a4a"));
					}
				}
			});
		}
	}

	/**
	 * Fetches one pile's detail, sending the coordinates as 0. On code 1 it opens a full-screen,
	 * focusable popup that lists the guns of the first result entry. Called from a list row's
	 * charge view and from the broadcast receiver.
	 */
	private void loadPileDetail(final  String pileId){
		RequestParams params = new RequestParams("https://server.voltcar.example/voltcar/v1/app/getChargePileInfo.app");
		params.addBodyParameter("pileId", pileId);
		params.addBodyParameter("lng", "0");
		params.addBodyParameter("lat", "0");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("充电桩详情：" + result);
				ChongDianZhuangXiangQing detail = new Gson().fromJson(result, ChongDianZhuangXiangQing.class);
				if ("1".equals(detail.getCode())) {
					popupView = View.inflate(WeiHuChongDianZhuangListActivity.this, R
					.layout.pop_charge_select_chongdianqiang_layout, null);
					final ListView jieKouListView = (ListView) popupView.findViewById(R.id.lv_chongdianjiekou);
					bt_enable = (Button)popupView.findViewById(R.id.bt_chongdian_enable);
					bt_charge = (Button) popupView.findViewById(R.id.bt_chongdian);
					ImageView iv_dismiss = (ImageView) popupView.findViewById(R.id.pop_charge_shehui_tixing_iv_dismiss);
					// -1 is MATCH_PARENT, so the popup fills the window; the last argument makes
					// it focusable.
					chargePopup = new PopupWindow(popupView, -1, -1, true);
					chargePopup.setOutsideTouchable(true);
					chargePopup.setFocusable(true);
					chargePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					chargePopup.setTouchable(true);chargePopup.update();

					// Only the first entry of the result list is read for its guns.
					List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> guns = detail.getResult().get(0).getGUNS();
					jieKouListView.setAdapter(new GunAdapter(guns));
					bt_charge.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Pressing charge always closes the popup and resets the buttons. The
							// charge request goes out only if a gun was chosen; otherwise a toast
							// asks for one.
							if (chargePopup != null) {
								chargePopup.dismiss();
								bt_charge.setVisibility(View.GONE);
								bt_enable.setVisibility(View.VISIBLE);
								if (TextUtils.isEmpty(gunId)) {
									Toast.makeText(WeiHuChongDianZhuangListActivity.this, "请选择充电枪!", Toast.LENGTH_SHORT).show();
								}else {
									// The recharging user is the empId of the saved account, and
									// the car comes from the carId extra.
									startCharge(gunId, AccountData.loadAccount(WeiHuChongDianZhuangListActivity.this)
											.empId, pileId, intent.getStringExtra("carId"));
								}
							}
						}
					});
					iv_dismiss.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (chargePopup != null) {
								chargePopup.dismiss();
							}
						}
					});
				} else {
					ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast(detail.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("充电桩详情-出错了" + ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				LoadingOverlay.dismissLoading();
			}

		});
	}

	/**
	 * The first argument is sent as chargeGunId. The request is a GET whose parameters go in the
	 * query string, and the loading overlay shown here is dismissed in onFinished whatever the
	 * outcome.
	 */
	private void startCharge(String finalShortName, String empId, String pileId, String carId) {
		LoadingOverlay.showLoading(this);
		RequestParams params2 = new RequestParams("https://server.voltcar.example/voltcar/v1/app/charge.app");
		params2.addQueryStringParameter("chargeType", "CHARGE1105");
		params2.addQueryStringParameter("rechargeUser", "" + empId);
		params2.addQueryStringParameter("chargePileId", "" + pileId);
		params2.addQueryStringParameter("carId", "" + carId);
		params2.addQueryStringParameter("chargeGunId", "" + finalShortName);

		x.http().get(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					// A response without a code field defaults to 1 and is treated as success.
					String code = obj.optString("code", "1");
					String message = obj.optString("message", "");
					String result = obj.optString("result", "");
					Log.e("voltcar", "charge_result" + arg0);
					if ("1".equals(code)) {
						ToastHelper.getInstance(getBaseContext()).showToast("充电成功");
						if (chargePopup != null) {
							chargePopup.dismiss();
						}
						// After a successful charge, the flow continues to the maintenance item
						// popup.
						loadMaintenanceReasons();
					} else {
						ToastHelper.getInstance(getBaseContext()).showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A transport failure only shows a toast; the gun popup has already been closed by
				// the charge button.
				ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast("充电失败");
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				LoadingOverlay.dismissLoading();
			}
		});

	}
	// 结束维护界面
	private void finishMaintenance(String orderId, String carId, String siteId, String items, String remark, final
	PopupWindow maintenancePopup) {
		// Posts orderId, carId, the comma-joined items and the remark. On code 1 it shows the
		// server message, closes the item popup, finishes the activity and broadcasts
		// siteChangeAction; on any other code it only shows the message.
		LoadingOverlay.showLoading(this);
		RequestParams params = new RequestParams("https://server.voltcar.example/voltcar/maintenance/app/finishCarMaintenacelist.app");
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("items", items);
		params.addBodyParameter("remark", remark);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				System.out.println("结束维护订单：" + arg0);
				WeiHuDingDan order = new Gson().fromJson(arg0, WeiHuDingDan.class);
				if ("1".equals(order.getCode())) {
					ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast(order.getMessage());
					// Qualified with the activity so it reaches the field rather than the
					// parameter of the same name.
					if (WeiHuChongDianZhuangListActivity.this.maintenancePopup != null) {
						WeiHuChongDianZhuangListActivity.this.maintenancePopup.dismiss();
					}
					finish();
					// The broadcast still goes out after finish(), because finish() only schedules
					// the activity's destruction and does not stop this callback.
					LocalBroadcastManager.getInstance(WeiHuChongDianZhuangListActivity.this).sendBroadcast(new Intent(WeiHuCarListNormalAdminActivity.siteChangeAction));
				} else {
					ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast(order.getMessage());
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				System.out.println("结束维护订单-出错了" + arg0.getMessage());
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				LoadingOverlay.dismissLoading();
			}
		});
	}

	/**
	 * Renders each map's text (the key at fromKeys[0]) into a CheckBox. Checked states live in the
	 * static checkedStates, which every new instance clears.
	 */
	public static class CheckableGridAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, Object>> dataList = null;
		private String[] fromKeys = null;
		private int[] toIds = null;
		private String itemText = null;
		/**
		 * Maps each position to its checked flag; shared by all instances and replaced by each
		 * constructor.
		 */
		public static HashMap<Integer, Boolean> checkedStates = null;
		private LayoutInflater inflater = null;
		private int defaultPosition = -1;

		public CheckableGridAdapter(Context context, List<HashMap<String, Object>> dataList, int resId,
									String[] fromKeys, int[] toIds) {
			this.context = context;
			this.dataList = dataList;
			// The key and id arrays are copied, so later changes to the caller's arrays do not
			// reach the adapter.
			this.fromKeys = new String[fromKeys.length];
			this.toIds = new int[toIds.length];
			System.arraycopy(fromKeys, 0, this.fromKeys, 0, fromKeys.length);
			System.arraycopy(toIds, 0, this.toIds, 0, toIds.length);
			inflater = LayoutInflater.from(context);
			initCheckedStates();
		}

		private void initCheckedStates() {
			// Every index from 0 to dataList.size()-1 starts false, so the lookup in getView finds
			// a value for each position the adapter reports.
			checkedStates = new HashMap<Integer, Boolean>();

			for (int i = 0; i < dataList.size(); i++) {
				checkedStates.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// isexist stays false, so the first branch always runs: a new holder is made each time
			// and tagged onto the reused or newly inflated view.
			boolean isexist = false;
			WeiHuChongDianZhuangListActivity.CheckableGridAdapter.CheckBoxHolder holder = null;

			if (!isexist) {
				holder = new WeiHuChongDianZhuangListActivity.CheckableGridAdapter.CheckBoxHolder();
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.fragment_usercar_popuop, null);
				}
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);

				convertView.setTag(holder);
			} else {
				holder = (WeiHuChongDianZhuangListActivity.CheckableGridAdapter.CheckBoxHolder) convertView.getTag();
			}

			HashMap<String, Object> hashMap = dataList.get(position);
			if (hashMap != null) {
				itemText = (String) hashMap.get(fromKeys[0]);
				holder.checkBox.setText(itemText);
			}

			// Restores the checked state from the shared map, so recycled cells show the right
			// state.
			holder.checkBox.setChecked(checkedStates.get(position));

			return convertView;
		}

		public class CheckBoxHolder {
			public CheckBox checkBox = null;
		}
	}

	/**
	 * Looks up the views and sets the pull labels. getLoadingLayoutProxy(false, true) addresses
	 * the bottom (load more) layout and (true, false) addresses the top (refresh) layout.
	 */
	private void bindViews() {
		iv_nodata = (ImageView) findViewById(R.id.list_iv_nodata);
		listView = (PullToRefreshListView) findViewById(R.id.lv_chongdian);
		backIcon = (ImageView) findViewById(R.id.iv_left_back);
		rightIcon = (ImageView) findViewById(R.id.title_iv_right);
		titleText = (TextView) findViewById(R.id.tv_title);

		// Flips the layout's mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode
				.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");// 上拉
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 下拉
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");

	}

	/**
	 * Posts siteId, the page number and 10 under pageIndex. On code 1 there are three outcomes: an
	 * empty page with no rows shows the no-data image; a non-empty page is appended and a new
	 * adapter is set over all rows; an empty later page lowers currentPage and shows a toast.
	 */
	private void loadPileList(int currentPage){
		LoadingOverlay.showLoading(this);
		RequestParams params = new RequestParams("https://server.voltcar.example/voltcar/v1/app/getChargePileList.app");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("siteId",intent.getStringExtra("siteId"));
		params.addBodyParameter("currentPage",String.valueOf(currentPage));
		params.addBodyParameter("pageIndex",String.valueOf(10));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("充电桩列表："+result );
				try {
					JSONObject object = new JSONObject(result);
					// A missing code defaults to 1, as in startCharge.
					String code = object.optString("code", "1");
					String message = object.optString("message", "");
					String obj = object.optString("result", "");
					if ("1".equals(code)){
						// The TypeToken keeps the list's element type, so Gson builds
						// ChongdianzhuangListBean objects instead of generic maps.
						Type t = new TypeToken<List<ChongdianzhuangListBean>>() {
						}.getType();
						piles = GsonHelper.getInstance().fromJson(obj, t);
						if (piles.isEmpty() && allPiles.isEmpty()){
							iv_nodata.setVisibility(View.VISIBLE);
						}else {
							if (!piles.isEmpty()){
								allPiles.addAll(piles);
								// A new adapter over the whole allPiles list is installed for
								// every non-empty page.
								adapter = new PileListAdapter(allPiles);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}else {
								WeiHuChongDianZhuangListActivity.this.currentPage -=1;
								Toast.makeText(WeiHuChongDianZhuangListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
							listView.onRefreshComplete();
						}
					} else {
						ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("voltcar", "onError");
				// Any transport error shows the no-data image, even when rows are already listed.
				iv_nodata.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Also ends the refresh animation on error and non-1 paths, which never reach the
				// call inside onSuccess.
				listView.onRefreshComplete();
				LoadingOverlay.dismissLoading();
			}
		});
	}

	/**
	 * Fetches the items for code MAINT06. The popup opens only when the list is non-empty and its
	 * first entry has a description.
	 */
	private void loadMaintenanceReasons(){
		RequestParams params = new RequestParams("https://server.voltcar.example/voltcar/sysCode/app/querySysCodeValues.app");
		params.addBodyParameter("codeId","MAINT06");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("维护事项："+result);
				SysCode mCode = new Gson().fromJson(result, SysCode.class);
				if ("1".equals(mCode.getCode())) {
					if (mCode.getResult().size() > 0 && mCode.getResult().get(0).getCODE_VALUE_DESC() != null) {
						View view = View.inflate(WeiHuChongDianZhuangListActivity.this, R.layout.wei_hu_shi_xiang, null);
						// Made focusable after construction, so the EditText inside can take
						// input.
						maintenancePopup = new PopupWindow(view, -1, -1);
						reasonGrid = (GridView) view.findViewById(R.id.gv_popup);
						commitLayout = (LinearLayout) view.findViewById(R.id.popup_commit);
						remarkEdit = (EditText) view.findViewById(R.id.ed_popup);
						ImageView dismissIcon = (ImageView) view.findViewById(R.id.pop_charge_shehui_tixing_iv_dismiss);
						maintenancePopup.setFocusable(true);
						maintenancePopup.setOutsideTouchable(true);
						ColorDrawable dw = new ColorDrawable(0x7776746F);
						maintenancePopup.setBackgroundDrawable(dw);
						maintenancePopup.showAtLocation(WeiHuChongDianZhuangListActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

						maintenancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {

							}
						});

						// Each entry's CODE_VALUE_DESC becomes one grid label, in server order.
						itemArray = new String[mCode.getResult().size()];

						for (int i = 0; i < mCode.getResult().size(); i++) {
							itemArray[i] = mCode.getResult().get(i).getCODE_VALUE_DESC();
						}
						if (itemArray.length > 0) {
							//长度不为0
							setupReasonGrid(reasonGrid, itemArray);
						}

						commitLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 每次提交都重新拼接所选事项
								itemValues = "";
								// Joins the checked items in tap order; for example, ["A", "B"]
								// becomes "A,B".
								if (!itemResultList.isEmpty()) {   //提交非空
									for (int i = 0; i < itemResultList.size(); i++) {
										itemValues = itemValues + (i == 0 ? "" : ",") + itemResultList.get(i).toString();

									}
								}
								// The remark is replaced only when the box has text, so clearing
								// the box keeps the earlier remark.
								if (!"".equals(remarkEdit.getText().toString())) {
									remarkText = remarkEdit.getText().toString();
									System.out.println(remarkEdit.getText().toString());
								}

								// With no items checked, submitting does nothing.
								if (!"".equals(itemValues.toString())) {
									finishMaintenance(intent.getStringExtra("orderId"), intent.getStringExtra
											("carId"), intent.getStringExtra("siteId"), itemValues,
											remarkText,
											maintenancePopup);
								}
							}
						});
						dismissIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (maintenancePopup != null) {
									maintenancePopup.dismiss();
								}
							}
						});
					}
				} else {
					ToastHelper.getInstance(WeiHuChongDianZhuangListActivity.this).showToast(mCode.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("维护事项-出错了"+ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				LoadingOverlay.dismissLoading();
			}
		});
	}
	/**
	 * Lists a pile's guns with one radio button each. Single selection is kept by hand through
	 * checkedId, because the rows are not inside a RadioGroup.
	 */
	class GunAdapter extends BaseAdapter{

		private List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> mguns;
		private GunViewHolder gholder = null;
		private int checkedId = -1;



		public GunAdapter(List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> mguns) {
			this.mguns = mguns;
		}

		@Override
		public int getCount() {
			return mguns.size();
		}

		@Override
		public Object getItem(int position) {
			return mguns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				gholder = new GunViewHolder();
				convertView = View.inflate(WeiHuChongDianZhuangListActivity.this, R.layout.item_chong_dian_jie_kou,
						null);
				gholder.name = (TextView) convertView.findViewById(R.id.tv_name);
				gholder.model = (TextView) convertView.findViewById(R.id.tv_gunmodel);
				gholder.type = (TextView) convertView.findViewById(R.id.tv_type);
				gholder.radioCheck = (RadioButton)convertView.findViewById(R.id.radioButton);
				gholder.status = (ImageView) convertView.findViewById(R.id.iv_status);

				convertView.setTag(gholder);
			}else {
				gholder = (GunViewHolder) convertView.getTag();
			}
			final ChongDianZhuangXiangQing.ResultBean.GUNSBean bean = mguns.get(position);
			gholder.name.setText(bean.getNAME());
			gholder.model.setText(bean.getGUN_MODEL());
			// The status code picks the icon. CHARGE0704 also hides the radio button so that gun
			// cannot be picked; the other codes leave its visibility as it was.
			if ("CHARGE0704".equals(bean.getSTATUS())){
				gholder.status.setImageResource(R.drawable.xiangqing_chongdianzhong);
				gholder.radioCheck.setVisibility(View.GONE);
			}else if ("CHARGE0701".equals(bean.getSTATUS())) {
				gholder.status.setImageResource(R.drawable.wei_chai_ru);
			}else if ("CHARGE0702".equals(bean.getSTATUS())){

				gholder.status.setImageResource(R.drawable.yi_chai_ru);
			}else if ("CHARGE0703".equals(bean.getSTATUS())){
				gholder.status.setImageResource(R.drawable.wei_shi_bie);
			}
			// Giving each radio button its row index as its id lets the listener find the previous
			// choice through popupView.findViewById.
			gholder.radioCheck.setId(position);

			gholder.radioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if(isChecked) {
						//如果前一个已选中的选项不为空，则设置为未选中
						if (checkedId != -1) {
							// Unchecks the previously chosen button if it can still be found in
							// the popup.
							RadioButton radio = (RadioButton) popupView.findViewById(checkedId);
							if (radio != null){
								radio.setChecked(false);
							}
						}
						checkedId = buttonView.getId();
						// Records the gun for the charge button and swaps the buttons so charging
						// can start.
						gunId = bean.getID();
						bt_charge.setVisibility(View.VISIBLE);
						bt_enable.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}
		class GunViewHolder{
			public TextView  name,model,type;
			public RadioButton radioCheck;
			public ImageView status;
		}
	}

	/**
	 * Lists the piles in allPiles; each row's charge view opens that pile's gun popup.
	 */
	class PileListAdapter extends BaseAdapter{
		private List<ChongdianzhuangListBean> mPiles;
		private PileViewHolder pholder = null;

		public PileListAdapter(List<ChongdianzhuangListBean> mPiles) {
			this.mPiles = mPiles;
		}

		@Override
		public int getCount() {
			return mPiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mPiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				pholder = new PileViewHolder();
				convertView = View.inflate(WeiHuChongDianZhuangListActivity.this, R.layout
						.listview_weihuchongdianzhuang_item, null);
				pholder.num = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_tv_no);
				pholder.type = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_list_tv_type);
				pholder.zhongduan = (TextView) convertView.findViewById(R.id
						.adapter_charge_chongdianzhuang_item_list_tv_typezhongduan);
				pholder.qiangshu = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_tv_qiang);
				pholder.status = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_list_tv_status);
				pholder.chongdian = (TextView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_chongdian);
				pholder.img_icon = (ImageView) convertView.findViewById(R.id.adapter_charge_chongdianzhuang_list_item_iv_icon);
				convertView.setTag(pholder);
			}else {
				pholder = (PileViewHolder) convertView.getTag();
			}
			final ChongdianzhuangListBean pileBean = mPiles.get(position);
			// The pile image is loaded from ATTA_PATH with the shared image options.
			ImageLoader.getInstance().displayImage(pileBean.getATTA_PATH(), pholder.img_icon, ImageOptions2.getDisplayOptions());
			pholder.num.setText(pileBean.getPILE_NO()+"");
			// The type text 快 gets the green badge; any other text gets the yellow badge.
			if ("快".equals(pileBean.getPILE_TYPE_CN())){
				pholder.type.setBackgroundResource(R.drawable.bg_shape_green_rectcir_little_press);
			}else {
				pholder.type.setBackgroundResource(R.drawable.bg_shape_yellow_rectcir_little_press);
			}
			pholder.type.setText(pileBean.getPILE_TYPE_CN() + "");
			// CHARGE0202 gets the red background and CHARGE0203 the green one; other codes set no
			// background here.
			if ("CHARGE0202".equals(pileBean.getPILE_STATUS())){
				pholder.status.setBackgroundResource(R.drawable.bg_shape_red_rectcir_little_press);
			}else  if ("CHARGE0203".equals(pileBean.getPILE_STATUS())){
				pholder.status.setBackgroundResource(R.drawable.bg_shape_green_rectcir_little_press);
			}
			pholder.status.setText(pileBean.getP_STATUS() + "");
			pholder.zhongduan.setText(pileBean.getP_TYPE() + "");
			pholder.qiangshu.setText(pileBean.getCHARGE_GUN_CN() + "");
			pholder.chongdian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's final pileBean ensures the detail is fetched for the tapped row,
					// even after the view is recycled.
					loadPileDetail(pileBean.getPILE_ID());
				}
			});
			return convertView;
		}
		class PileViewHolder{
			public TextView  num,type,qiangshu,zhongduan,status, chongdian;
			public ImageView img_icon;
		}
	}

	// 重写onCreate方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run first: initData sets the title, and loadPileList's callbacks use the
		// list and the no-data image; setListeners needs the same views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_hu_chong_dian_zhuang_list);
		bindViews();
		initData(1);
		setListeners();
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(chargeAction);
		// A local broadcast with chargeAction and a "pileId" extra reopens the gun-selection popup for
		// that pile.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
	}

	private MyBroadcastReceiver receiver;

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so no broadcast reaches the activity
		// once it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents with any other action are ignored.
			if(chargeAction.equals(action)){
				loadPileDetail(intent.getStringExtra("pileId"));
			}
		}
	}

}
