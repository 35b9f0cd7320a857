/*
 * Shows a pull-to-refresh list of the current account's orders, fetched from the finished-orders
 * endpoint and drawn by the inner OrderAdapter. initViews creates the shared orders list and
 * requests page 1. loadPage's callback appends each non-empty page to orders and binds a new
 * adapter over the whole list. Pulling down starts again at page 1 with a fresh list, and pulling
 * up raises page and requests the next one. Tapping a row opens the order detail activity with the
 * Order as an extra, and formatDuration turns each row's start and end time into a duration label.
 */
package com.gartabex.customer.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.DingDanXiangQingActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已完成订单列表
 */
public class ZuCheLiShiFragment extends ChargeFragment {

	private View rootView;
	private ImageView emptyImage;
	private PullToRefreshListView listView;
	/**
	 * Holds the last page returned by the server; orders accumulates every page shown so far and
	 * is the list the adapter reads.
	 */
	private List<Order> newOrders;
	private List<Order> orders;
	/**
	 * Number of the page most recently requested; it starts at 1 and is stepped back when a
	 * pull-up returns no rows.
	 */
	private int page = 1;

	/**
	 * Splits the millisecond gap into whole days, hours, minutes and seconds, each taken from the
	 * remainder of the larger unit, and appends only the non-zero parts. Example: an end
	 * 90,061,000 ms after the start gives 1 day, 1 hour, 1 minute and 1 second, so "1天1小时1分钟1秒". A
	 * gap under one second yields an empty string.
	 */
	public static String formatDuration(Date dateEnd, Date dateStart) {
		String result = "";
		long diff = dateEnd.getTime() - dateStart.getTime();// 这样得到的差值是毫秒级别
		System.out.println("diff" + diff);
		long days = diff / (1000 * 60 * 60 * 24);// 算出有多少天
		long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 算出小时
		long minutes = ((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60))
				/ (1000 * 60);// 算出分钟
		long seconds = (((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;// 算出秒

		if (0 != days)
			result += days + "天";
		if (0 != hours)
			result += hours + "小时";
		if (0 != minutes)
			result += minutes + "分钟";
		if (0 != seconds)
			result += seconds + "秒";

		return result;
	}

	/**
	 * Posts the account's empId, the page number and 10 as pageIndex, then handles the list
	 * SimpleIon passes back. The callback relies on createView having set listView and emptyImage,
	 * and on initViews or a pull-down having made orders non-null.
	 */
	private void loadPage(int page) {
		String empId = AccountData.loadAccount(activity).empId;

		SimpleIon.execute(activity, //
				Ion.with(activity)//
						.load("POST", "https://server.rental.example/api/v1/app/getFinishedOrderInfo.app")//
						.setBodyParameter("userId", empId)//
						.setBodyParameter("currentPage", String.valueOf(page))//
						.setBodyParameter("pageIndex", String.valueOf(10))//
						.as(new TypeToken<DataResult<Order>>() {
						}), //
				new SimpleIon.ResultCallback() {
					private OrderAdapter adapter;

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(Object result) {
						// There are three outcomes. If nothing was loaded at all, the empty image
						// is shown. A non-empty page is appended and a new adapter is bound over
						// the whole list. An empty page after earlier rows undoes the pull-up's
						// page increment and tells the user there is no more data.
						newOrders = (List<Order>) result;
						if (newOrders.isEmpty() && orders.isEmpty()) {
							emptyImage.setVisibility(View.VISIBLE);
						} else if (!newOrders.isEmpty()) {
							emptyImage.setVisibility(View.GONE);
							orders.addAll(newOrders);
							adapter = new OrderAdapter(orders);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (!orders.isEmpty() && newOrders.isEmpty()) {
							// Example: pages 1 and 2 are shown and page 3 comes back empty, so
							// page returns to 2 and the next pull-up asks for 3 again.
							--ZuCheLiShiFragment.this.page;
							Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
						// Ends the pull indicator in every branch, including when nothing changed.
						listView.onRefreshComplete();
					}

				});
	}

	@Override
	public View createView() {
		rootView = View.inflate(activity, R.layout.activity_li_shi_ding_dan_list, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_xxzx);
		emptyImage = (ImageView) rootView.findViewById(R.id.list_iv_nodata);
		// If the layout already enables both pull directions, only pull-from-start is kept; any
		// other mode is widened to both.
		listView.setMode(Mode.BOTH == listView.getMode() ? Mode.PULL_FROM_START : Mode.BOTH);

		// 设置显示文字
		// 上拉刷新
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

		// 下拉刷新
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");

		return rootView;
	}

	@Override
	public void initViews() {

		orders = new ArrayList<Order>();

		// orders must exist before the first response arrives, since the callback reads it and
		// appends to it.
		loadPage(1);

	}

	@Override
	public void initData() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position counts one leading row before the first order, so the order
				// is taken from the list's own adapter, which accounts for that row.
				Order order = (Order) parent.getItemAtPosition(position);

				Intent intent = new Intent(activity, DingDanXiangQingActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);

			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(activity.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The pull-down gives orders a new empty list instead of clearing the old one, so
				// the adapter keeps showing the previous rows until page 1 arrives and a new
				// adapter replaces it.
				if (Mode.PULL_FROM_START == listView.getCurrentMode()) {// 下拉动作
					orders = new ArrayList<Order>();
					loadPage(1);
					page = 1;
				} else if (Mode.PULL_FROM_END == listView.getCurrentMode()) {// 上拉动作
					// page is raised before the request, and loadPage's callback lowers it again
					// if this page is empty.
					page += 1;
					loadPage(page);
				}

			}

		});
	}

	/**
	 * Binds each Order to a row of item_new_order. The list it wraps is the fragment's orders list
	 * object itself, as passed to the constructor.
	 */
	class OrderAdapter extends BaseAdapter {
		private List<Order> orders;
		/**
		 * Reassigned on every getView call, either to a new holder or to the one tagged on the
		 * recycled row.
		 */
		private ViewHolder holder = null;

		public OrderAdapter(List<Order> orders) {
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since the rows carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.item_new_order, null);
				holder.carTypeView = (TextView) convertView.findViewById(R.id.ordercarnum);
				holder.carNumView = (TextView) convertView.findViewById(R.id.ordercost);
				holder.useTimeView = (TextView) convertView.findViewById(R.id.tv_use);
				holder.payView = (TextView) convertView.findViewById(R.id.tv_pay);
				holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
				// Keeps the layout's own status colours so that a recycled row with a coloured
				// status can be reset.
				holder.defaultStateColors = holder.stateView.getTextColors();
				holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start);
				holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			Order order = orders.get(position);
			holder.carTypeView.setText(order.CAR_TYPE_CN);
			holder.carNumView.setText(order.CAR_NUM);

			// Both times are parsed with this pattern. If either fails to parse, the stack trace
			// is printed and the duration stays empty.
			String pattern = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			String useTime = "";
			// If either time is missing, the duration is blanked instead of parsed.
			if (TextUtils.isEmpty(order.ORDER_E_TIME) || TextUtils.isEmpty(order.ORDER_S_TIME)) {
				holder.useTimeView.setText("");
			} else {
				try {
					useTime = formatDuration(sdf.parse(order.ORDER_E_TIME),
							sdf.parse(order.ORDER_S_TIME));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.useTimeView.setText(useTime);
			}
			// The yuan suffix is added only to a non-empty cost, so a missing cost shows as empty
			// text.
			holder.payView.setText(TextUtils.isEmpty(order.TOTAL_ORDER_COST) ? order.TOTAL_ORDER_COST
					: order.TOTAL_ORDER_COST + "元");

			// Reset first, because only settled (green) and cancelled (red) override the colour,
			// and a recycled row may still carry one of those.
			holder.stateView.setTextColor(holder.defaultStateColors);
			if ("USER0701".equals(order.ORDER_STATUS)) {// 保证金待支付:USER0701
				holder.stateView.setText("保证金待支付");
			} else if ("USER0702".equals(order.ORDER_STATUS)) {// 预约成功:USER0702
				holder.stateView.setText("预约成功");
			} else if ("USER0703".equals(order.ORDER_STATUS)) {// 待用车:USER0703
				holder.stateView.setText("待用车");
			} else if ("USER0704".equals(order.ORDER_STATUS)) {// 计费中:USER0704
				holder.stateView.setText("计费中");
			} else if ("USER0705".equals(order.ORDER_STATUS)) {// 已结算:USER0705
				holder.stateView.setText("已结算");
				holder.stateView.setTextColor(Color.parseColor("#1daa39"));
			} else if ("USER0706".equals(order.ORDER_STATUS)) {// 已取消:USER0706
				holder.stateView.setText("已取消");
				holder.stateView.setTextColor(Color.parseColor("#fe4747"));
			} else if ("USER0707".equals(order.ORDER_STATUS)) {// 已结束待支付:USER0707
				holder.stateView.setText("已结束待支付");
			} else if ("USER0708".equals(order.ORDER_STATUS)) {// 已取消待支付:USER0708
				holder.stateView.setText("已取消待支付");
			}
			holder.startTimeView.setText(order.ORDER_S_TIME);
			holder.endTimeView.setText(order.ORDER_E_TIME);
			return convertView;
		}

		/**
		 * Caches the row's child views on the row's tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		class ViewHolder {
			public TextView carTypeView;
			public TextView carNumView;
			public TextView useTimeView;
			public TextView payView;
			public TextView stateView;
			public ColorStateList defaultStateColors;
			public TextView startTimeView;
			public TextView endTimeView;
		}

	}

}
