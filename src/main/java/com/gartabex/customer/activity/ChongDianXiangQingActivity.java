/*
 * Lists the charging orders tied to one order id, passed in under orderId, as a paged
 * pull-to-refresh list. Page 1 loads on create, pull-down reloads page 1 and pull-up fetches the
 * next page. Each page is posted with the account's empId and the orderId, and the reply is parsed
 * with Gson. Unlike the history screen, a single adapter is created on the first non-empty page
 * and afterwards only pointed at the current orders list. The no-data image is hidden again once
 * rows arrive.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.gartabex.customer.model.ChongDianXiangQing;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充电详情界面
 */

public class ChongDianXiangQingActivity extends BaseActivity {

    private PullToRefreshListView listView;
	private ChargeDetailAdapter adapter;
	private List<ChongDianXiangQing.ResultBean> orders;	//所有充电订单
	private List<ChongDianXiangQing.ResultBean> pageOrders;	//某页的充电订单
    /**
     * Last page asked for: pull-up raises it, pull-down resets it to 1, and empty or failed
     * pull-ups lower it again.
     */
    private int currentPage = 1;
    /**
     * Read from the launching intent in onCreate and sent with every page request; it is null if
     * the extra is absent.
     */
    private String orderId;
    private ImageView noDataImage;

    /**
     * Drops earlier rows by starting a new list, then requests the given page; onCreate calls it
     * with 1.
     */
    private void startLoad(int page) {
		orders = new ArrayList<>();
        requestChargeOrders(page);
    }

    /**
     * page is final so onError can compare it with currentPage later. The post is asynchronous,
     * and results reach orders only in onSuccess.
     */
    private void requestChargeOrders(final int page) {
        UserTable user = AccountData.loadAccount(this);
        String empId = user.empId;
        System.out.println("充电订单：" + orderId);
        RequestParams params = new RequestParams("https://server.example/api/v1/app/getRentCarChargeOrderS.app");
        params.addBodyParameter("userId", empId);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("currentPage", String.valueOf(page));
        params.addBodyParameter("pageIndex", String.valueOf(10));
        // onFinished runs after success or error and stops the refresh indicator.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("充电订单：" + result);
                Gson gson = new Gson();
                ChongDianXiangQing chargeOrder = gson.fromJson(result, ChongDianXiangQing.class);
                // Only a code of "1" counts as success; other codes show the server's message and
                // leave the list unchanged.
                if ("1".equals(chargeOrder.getCode())) {
                    pageOrders = chargeOrder.getResult();
					if (pageOrders.isEmpty() && orders.isEmpty()) {
                        noDataImage.setVisibility(View.VISIBLE);
                        // After a pull-down has replaced orders with a new empty list, pointing
                        // the existing adapter at it clears the old rows from view.
                        if (adapter != null) {
                            adapter.items = orders;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
						//判断此页是否有数据，有则更新，没有则Toast提示
						if (!pageOrders.isEmpty()) {
							orders.addAll(pageOrders);
							// Hides the image that an earlier empty reply may have shown.
							noDataImage.setVisibility(View.GONE);
							// Pointed at the full accumulated list so every loaded page stays
							// visible.
							if (adapter == null) {
								adapter = new ChargeDetailAdapter(orders);
								listView.setAdapter(adapter);
							} else {
								adapter.items = orders;
							}
							adapter.notifyDataSetChanged();
						} else {
                            // Undoes the pull-up increment: an empty page 4 brings currentPage
                            // from 4 back to 3, so the next pull-up asks for page 4 again.
                            currentPage--;
							Toast.makeText(ChongDianXiangQingActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
                } else {
                    ToastHelper.getInstance(ChongDianXiangQingActivity.this).showToast(chargeOrder.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("充电订单-出错了" + ex.getMessage());
                // Steps back only the failed pull-up page. If a pull-down has reset currentPage to
                // 1 in the meantime, page no longer equals currentPage and nothing changes.
                if (page > 1 && page == currentPage) {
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
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading layout with the current abbreviated date and time.
                String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (PullToRefreshBase.Mode.PULL_FROM_START == listView
						.getCurrentMode()) {
					// Pull-down: a new empty orders list makes the page-1 reply replace the rows;
					// currentPage is reset to 1 before the asynchronous reply arrives.
					orders = new ArrayList<>();
                    requestChargeOrders(1);
                    currentPage = 1;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == listView
						.getCurrentMode()) {
                    // Pull-up: the increment happens first so the request and onError use the same
                    // page number.
                    currentPage++;
                    requestChargeOrders(currentPage);
                }
            }
        });
	}

	private void initViews() {
        noDataImage = (ImageView) findViewById(R.id.list_iv_nodata);
		listView =  (PullToRefreshListView) findViewById(R.id.lv_chongdian);
		// BOTH becomes PULL_FROM_START, and any other declared mode becomes BOTH.
		listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);

        // These three labels apply only to the end (pull-up) loading layout.
        listView.getLoadingLayoutProxy(false, true)
				.setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("加载中...");
        listView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开加载");

        // These three labels apply only to the start (pull-down) loading layout.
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
		setContentView(R.layout.activity_chong_dian_xiang_qing);

        // Must be read before startLoad, which sends it with the first request.
        orderId = getIntent().getStringExtra("orderId");
		initViews();
		startLoad(1);
		bindListeners();
	}

	/**
	 * items is reachable from the activity, which points it at each new orders list before
	 * notifying.
	 */
	class ChargeDetailAdapter extends BaseAdapter {

		private List<ChongDianXiangQing.ResultBean> items;
		/**
		 * Shared across getView calls; it holds only the holder for the row being bound.
		 */
		private ChargeDetailViewHolder holder = null;

		public ChargeDetailAdapter(List<ChongDianXiangQing.ResultBean> items) {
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
			// New rows are inflated and their views cached in the tag once; recycled rows reuse
			// the cached holder.
			if (convertView == null) {
				holder = new ChargeDetailViewHolder();
				convertView = View.inflate(ChongDianXiangQingActivity.this, R.layout.item_chongdianxiangqing, null);
				holder.degreeView = (TextView) convertView.findViewById(R.id.tv_dushu);
				holder.siteNameView = (TextView) convertView.findViewById(R.id.tv_wangdian);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_shijian);
				holder.energyFeeView = (TextView) convertView.findViewById(R.id.tv_dianfeidanjia_content);
                holder.serviceFeeView = (TextView) convertView.findViewById(R.id.tv_fuwufei_content);
                holder.parkingFeeView = (TextView) convertView.findViewById(R.id.tv_tingchefei_content);
				holder.moneyView = (TextView) convertView.findViewById(R.id.tv_qian);
				convertView.setTag(holder);
			} else {
				holder = (ChargeDetailViewHolder) convertView.getTag();
			}
            ChongDianXiangQing.ResultBean order = items.get(position);
            // RECHARGE_VOL has no null guard, so a null shows as the text null followed by 度. The
            // fee fields are shown as returned, with no unit added, while the cost gets 元.
            holder.degreeView.setText(order.getRECHARGE_VOL() + "度");
            holder.siteNameView.setText(order.getSITE_NAME());
            holder.timeView.setText(order.getCHARGE_TIMES());
            holder.energyFeeView.setText(order.getCAHRGE_FEE());
            holder.serviceFeeView.setText(order.getSERVICE_FEE_CN());
            holder.parkingFeeView.setText(order.getPARKING_FEE_CN());
            holder.moneyView.setText(order.getORDER_COST() + "元");

			return convertView;
		}

		/**
		 * Caches one row's text views so recycled rows skip findViewById.
		 */
		class ChargeDetailViewHolder {
			public TextView degreeView;
			public TextView siteNameView;
			public TextView timeView;
            public TextView energyFeeView;
            public TextView serviceFeeView;
            public TextView parkingFeeView;
            public TextView moneyView;
		}
	}
}
