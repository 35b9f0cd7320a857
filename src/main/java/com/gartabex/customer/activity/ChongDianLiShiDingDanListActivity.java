/*
 * Shows the user's charging history as a paged pull-to-refresh list. onCreate sets up the views,
 * loads page 1 and then binds listeners. Each page is posted to the server with the saved
 * account's empId, and the JSON reply is parsed with Gson. Rows from successful pages are appended
 * to the shared orders list, which the adapter renders and the item click reads to open that
 * order's detail screen. Pull-down clears orders and reloads page 1, while pull-up advances
 * currentPage and fetches the next page; empty or failed pages step currentPage back.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongDianLiShiDingDan;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充电历史订单列表界面
 */

public class ChongDianLiShiDingDanListActivity extends BaseActivity {

    private PullToRefreshListView listView;
	private ChargeHistoryAdapter adapter;
	private List<ChongDianLiShiDingDan.ResultBean> orders;	//所有充电历史订单
	private List<ChongDianLiShiDingDan.ResultBean> pageOrders;	//某页的充电历史订单
    /**
     * Last page asked for: pull-up raises it, pull-down resets it to 1, and empty or failed
     * pull-ups lower it again. It starts at 1 to match the first load.
     */
    private int currentPage = 1;
    /**
     * Made visible only when a reply has no rows and nothing has been loaded yet.
     */
    private ImageView noDataImage;

    /**
     * Starts a fresh list before requesting, so rows from any earlier load are dropped; onCreate
     * calls it with 1.
     */
    private void startLoad(int page) {
		orders = new ArrayList<>();
        requestOrderPage(page);
    }

    /**
     * page is final so the callbacks can compare it with currentPage when the reply arrives. The
     * post is asynchronous, and orders only changes inside onSuccess.
     */
    private void requestOrderPage(final int page) {
        // Reads the saved account on every call; its empId is sent as userId.
        UserTable user = AccountData.loadAccount(this);
        String empId = user.empId;
        RequestParams params = new RequestParams("https://server.example/api/v1/app/getChargeOrderList.app");
        params.addBodyParameter("userId", empId);
        params.addBodyParameter("orderStatus", "CHARGE0804");
        params.addBodyParameter("currentPage", String.valueOf(page));
        // The same fixed 10 is sent under pageIndex with every page number.
        params.addBodyParameter("pageIndex", String.valueOf(10));
        // onFinished runs after the other callbacks, so the refresh indicator is stopped whether
        // the request succeeds or fails.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("充电历史订单：" + result);
                Gson gson = new Gson();
                ChongDianLiShiDingDan chargeOrder = gson.fromJson(result, ChongDianLiShiDingDan.class);
                // Only a code of "1" counts as success; any other code shows the server's message
                // and leaves the list as it is.
                if ("1".equals(chargeOrder.getCode())) {
                    pageOrders = chargeOrder.getResult();
					// An empty page with nothing loaded so far means there is no history at all,
					// e.g. the first load returning an empty result.
					if (pageOrders.isEmpty() && orders.isEmpty()) {
                        noDataImage.setVisibility(View.VISIBLE);
                    } else {
						//判断此页是否有数据，有则更新，没有则Toast提示
						if (!pageOrders.isEmpty()) {
							orders.addAll(pageOrders);
							// A new adapter over the shared orders list is set on each non-empty
							// page, so the list shows every page loaded so far.
							adapter = new ChargeHistoryAdapter(orders);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
                            // Undoes the pull-up increment: if page 3 comes back empty,
                            // currentPage drops from 3 to 2, so the next pull-up asks for page 3
                            // again.
                            currentPage--;
							Toast.makeText(ChongDianLiShiDingDanListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
                } else {
                    ToastHelper.getInstance(ChongDianLiShiDingDanListActivity.this).showToast(chargeOrder.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("充电历史订单-出错了" + ex.getMessage());
                // A failed pull-up lowers currentPage again so the next pull-up retries the same page.
                if (page > 1 && page == currentPage) {
                    // Example: a pull-up from page 2 makes currentPage 3, and a failure on page 3
                    // sets it back to 2. The page == currentPage check leaves it alone if a
                    // pull-down has reset it to 1 in the meantime, and page 1 is never stepped
                    // back.
                    currentPage--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                listView.onRefreshComplete();
            }
        });
    }

    private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the header row that the pull-to-refresh list puts above the
				// data, so position - 1 is the index into orders. The detail screen gets the
				// order's CHARGE_ORDER_ID under chargeOrderId.
				ChongDianLiShiDingDan.ResultBean order = orders.get(position - 1);
				startActivity(new Intent(ChongDianLiShiDingDanListActivity.this, ChongDianDingDanXiangQingActivity.class).putExtra("chargeOrderId", order.getCHARGE_ORDER_ID()));
			}
		});
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading layout with the current date and time in abbreviated form,
                // for both pull directions.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (PullToRefreshBase.Mode.PULL_FROM_START == listView
                        .getCurrentMode()) {
                    // Pull-down: clearing orders first makes the page-1 reply replace the list
                    // instead of adding to it. Setting currentPage after the call is fine because
                    // the reply arrives asynchronously.
                    orders = new ArrayList<>();
                    requestOrderPage(1);
                    currentPage = 1;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == listView
                        .getCurrentMode()) {
                    // Pull-up: incrementing before the request lets onError compare the same
                    // number it was sent with.
                    currentPage++;
                    requestOrderPage(currentPage);
                }
            }
        });
	}

	private void initViews() {
        noDataImage = (ImageView) findViewById(R.id.list_iv_nodata);
        listView =  (PullToRefreshListView) findViewById(R.id.lv_chongdianlishi);
        // Flips the mode the layout declared: BOTH becomes PULL_FROM_START, and any other mode
        // becomes BOTH.
        listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);

        // getLoadingLayoutProxy(false, true) targets only the end (pull-up) loading layout; the
        // three labels cover pulling, loading and release.
        listView.getLoadingLayoutProxy(false, true)
                .setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("加载中...");
        listView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开加载");

        // getLoadingLayoutProxy(true, false) targets only the start (pull-down) loading layout.
        listView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("更新中...");
        listView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("松开更新");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chong_dian_li_shi_ding_dan_list);

		// initViews must run first, because startLoad's callbacks use listView and noDataImage and
		// bindListeners attaches to listView.
		initViews();
		startLoad(1);
		bindListeners();
	}

	/**
	 * Keeps the list it is given by reference, so it shows whatever that list holds when
	 * notifyDataSetChanged is called.
	 */
	class ChargeHistoryAdapter extends BaseAdapter {

		private List<ChongDianLiShiDingDan.ResultBean> items;
		/**
		 * Shared across getView calls; it only holds the holder for the row currently being bound.
		 */
		private ChargeHistoryViewHolder holder = null;

		public ChargeHistoryAdapter(List<ChongDianLiShiDingDan.ResultBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated once and its views are looked up and cached in the tag;
			// recycled rows take their holder back from the tag.
			if (convertView == null) {
				holder = new ChargeHistoryViewHolder();
				convertView = View.inflate(ChongDianLiShiDingDanListActivity.this, R.layout.item_chongdian_lishi, null);
				holder.siteNameView = (TextView) convertView.findViewById(R.id.tv_didian);
				holder.pileNoView = (TextView) convertView.findViewById(R.id.tv_dizhuangno);
				holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_kaishishijian);
				holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_jieshushijian);
				holder.degreeView = (TextView) convertView.findViewById(R.id.tv_dushu);
				holder.energyFeeView = (TextView) convertView.findViewById(R.id.tv_dianfeidanjia);
                holder.serviceFeeView = (TextView) convertView.findViewById(R.id.tv_fuwufei);
                holder.parkingFeeView = (TextView) convertView.findViewById(R.id.tv_tingchefei);
				holder.totalCostView = (TextView) convertView.findViewById(R.id.tv_feiyongjiesua);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
				convertView.setTag(holder);
			} else {
				holder = (ChargeHistoryViewHolder) convertView.getTag();
			}
            ChongDianLiShiDingDan.ResultBean order = items.get(position);
			holder.siteNameView.setText(order.getSITE_NAME());
			holder.pileNoView.setText("电桩" + order.getPILE_NO());
			holder.startTimeView.setText(order.getCHARGE_START_TIME());
			holder.endTimeView.setText(order.getCHARGE_END_TIME());
			// A null CHARGE_VOL is shown as 0度. The other fields are concatenated directly, so a
			// null would appear as the text null before its unit.
			holder.degreeView.setText((order.getCHARGE_VOL() == null ? 0 : order.getCHARGE_VOL()) + "度");
			holder.energyFeeView.setText(order.getENERGY_FEE() + "元/度");
            holder.serviceFeeView.setText(order.getSERVICE_FEE() + "元/度");
            holder.parkingFeeView.setText(order.getPARKING_FEE() + "元/时");
			holder.totalCostView.setText(order.getORDER_COST() + "元");
			holder.statusView.setText(order.getORDER_STATUS_CN());

			return convertView;
		}

		/**
		 * Caches one row's text views so recycled rows skip findViewById.
		 */
		class ChargeHistoryViewHolder {
			public TextView siteNameView;
			public TextView pileNoView;
			public TextView startTimeView;
			public TextView endTimeView;
			public TextView degreeView;
			public TextView energyFeeView;
            public TextView serviceFeeView;
            public TextView parkingFeeView;
			public TextView totalCostView;
			public TextView statusView;
		}
	}
}
