/*
 * Lists the user's invoice requests page by page from the server: pulling down reloads from page 1
 * and pulling up fetches the next page. loadPage posts the user id and page number through
 * SimpleIon, and its callback adds the results to invoiceList, which the single InvoiceListAdapter
 * shows directly. pageNumber holds the last page requested by pulling up. Tapping an issued
 * request that has an express number opens KuaiDiActivity with that number and company. onCreate
 * sets up listView before the first load because the callback writes to it.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.FaPiaoJiLu;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.SimpleIon;

import java.util.ArrayList;
import java.util.List;

public class FaPiaoJiLuActivity extends BaseActivity{
	private PullToRefreshListView listView;
	/**
	 * Rows on screen, built up across pages; the adapter holds this same list object, so changes
	 * appear after notifyDataSetChanged.
	 */
	private List<FaPiaoJiLu> invoiceList;
	/**
	 * Rows returned by the latest request only.
	 */
	private List<FaPiaoJiLu> loadedInvoices;
	private InvoiceListAdapter adapter;
	/**
	 * Starts at 1 to match the first load in onCreate.
	 */
	private int pageNumber = 1;

	/**
	 * Creates a fresh list before loading; invoiceList must exist before any callback runs,
	 * because the callback clears and appends to it.
	 */
	private void resetAndLoad(int page) {
		invoiceList = new ArrayList<>();
		loadPage(page);
	}

	@SuppressWarnings("unchecked")
	private void loadPage(final int page) {
		// Reads the saved account to get the user id sent with the request.
		UserTable accountData = AccountData.loadAccount(this);
		String userId = accountData.empId;
		String url = "https://server.example/api/v1/app/getTicket.app";
		System.out.println("单号"+userId);
		// Posts userId, currentPage and a fixed pageIndex of 10, and parses the reply as a
		// DataResult of FaPiaoJiLu; the callback receives the row list.
		SimpleIon.execute(
				this, Ion.with(this).load("POST", url).setBodyParameter("userId",
						userId).setBodyParameter("currentPage", String.valueOf(page)).setBodyParameter("pageIndex",
						String.valueOf(10))
						.as(new TypeToken<DataResult<FaPiaoJiLu>>() {
				}),
				new SimpleIon.ResultCallback() {

					@Override
					public void onResult(Object result) {
						loadedInvoices = (List<FaPiaoJiLu>) result;
						// An empty reply steps the page counter back so the next pull-up asks for
						// the same page again; for example, pull-up moves pageNumber from 3 to 4,
						// and the empty reply sets it back to 3. An empty first page leaves the
						// current rows in place.
						if (!loadedInvoices.isEmpty()) {
							// Page 1 replaces everything shown; later pages append.
							if (page == 1) {
								invoiceList.clear();
							}
							invoiceList.addAll(loadedInvoices);
							// One adapter is kept over the whole accumulated list, not just the
							// new page.
							if (adapter == null) {
								adapter = new InvoiceListAdapter(
										invoiceList);
								listView.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
						} else {
							pageNumber--;
							Toast.makeText(FaPiaoJiLuActivity.this, "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
						// Runs in both branches, so the refresh indicator stops after every reply.
						listView.onRefreshComplete();
					}
				});
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions are shifted by one because the pull-to-refresh list counts its header
				// row as position 0.
				String is = invoiceList.get(position-1).STATUS;
				// Only rows with status USER1602 and a non-null express number open tracking; taps
				// on other rows do nothing.
				if("USER1602".equals(is) && invoiceList.get(position-1).EXPRESS_NO != null){
					String expressNumber =  invoiceList.get(position-1).EXPRESS_NO.toString();
					System.out.println("快递"+expressNumber);
					Intent intent = new Intent(FaPiaoJiLuActivity.this, KuaiDiActivity.class);
					intent.putExtra("kuaiDi", expressNumber);
					intent.putExtra("kuaiName",invoiceList.get(position-1).EXPRESS_COM);
					FaPiaoJiLuActivity.this.startActivity(intent);
				}
			}
		});


		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// The current date and time become the last-updated label shown in the pull
				// header.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				if (Mode.PULL_FROM_START == listView.getCurrentMode()) {
					// Pulling down reloads from page 1; loaded rows are replaced when it arrives.
					loadPage(1);
					pageNumber = 1;
				} else if (Mode.PULL_FROM_END == listView.getCurrentMode()) {
					// The counter is increased before loading, so it always names the page just
					// requested.
					pageNumber++;
					loadPage(pageNumber);
				}
			}
		});

	}

	private void initPullToRefresh() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_xxzx);
		// Flips the layout's mode: BOTH becomes PULL_FROM_START only, and any other mode becomes
		// BOTH, which enables both pulls.
		Mode mode = listView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
				: Mode.BOTH;
		listView.setMode(mode);

		// 设置底部过程提示信息
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

		// 设置顶部过程提示信息
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_piao_ji_lu);
		initPullToRefresh();
		resetAndLoad(1);
		setListeners();
	}

	class InvoiceListAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so it only refers to the row currently being bound.
		 */
		private ViewHolder holder = null;
		private List<FaPiaoJiLu> invoices;

		public InvoiceListAdapter(List<FaPiaoJiLu> invoices) {
			this.invoices = invoices;
		}

		@Override
		public int getCount() {
			return invoices.size();
		}

		@Override
		public Object getItem(int position) {
			return invoices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// New rows inflate the layout and cache their TextViews in the tag; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				holder = new InvoiceListAdapter.ViewHolder();
				convertView = View.inflate(FaPiaoJiLuActivity.this,
						R.layout.list_view_fapiaojilu, null);
				holder.orderNumber = (TextView) convertView
						.findViewById(R.id.tv_dingdan_number);
				holder.invoiceInfo = (TextView) convertView
						.findViewById(R.id.tv_fapiao_info);
				holder.applyMoney = (TextView) convertView
						.findViewById(R.id.tv_apply_money_item);
				holder.phone = (TextView) convertView.findViewById(R.id.tv_phone_item);
				holder.applyTime = (TextView) convertView
						.findViewById(R.id.tv_apply_time_item);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_address_item);
				holder.status = (TextView) convertView.findViewById(R.id.tv_state_item);

				holder.expressNumber = (TextView) convertView
						.findViewById(R.id.tv_kuaidi_number);

				convertView.setTag(holder);
			} else {
				holder = (InvoiceListAdapter.ViewHolder) convertView.getTag();
			}
			FaPiaoJiLu item = invoices.get(position);
			if (item != null) {
				// Every field is cleared first because a recycled row still shows the previous
				// item's text; fields without data stay blank.
				holder.invoiceInfo.setText("");
				holder.applyMoney.setText("");
				holder.phone.setText("");
				holder.applyTime.setText("");
				holder.address.setText("");
				holder.status.setText("");
				holder.expressNumber.setText("");
				if (item.CUSTOMER != null) {
					holder.invoiceInfo.setText(item.CUSTOMER);
				}
				// A zero amount leaves the money field blank; any other amount is shown with the 元
				// suffix, so 12.5 becomes "12.5元".
				if (Double.valueOf(item.MONEY) != 0) {
					holder.applyMoney.setText(item.MONEY + "元");
				}
				if (item.REC_PHONE != null) {
					holder.phone.setText(item.REC_PHONE);
				}
				if (item.APPLY_DATE != null) {
					holder.applyTime.setText(item.APPLY_DATE);
				}

				if (item.REC_ADDRESS != null) {
					holder.address.setText(item.REC_ADDRESS);
				}

				// Maps each of the three status codes to a label and a colour. Only USER1602 also
				// shows the express number, in brackets, and any other code leaves the status text
				// blank.
				String status = item.STATUS;
				if ("USER1601".equals(status)) {
					holder.status.setText("申请中");
					holder.status.setTextColor(getResources().getColor(
							R.color.colorPrimary));
				} else if ("USER1602".equals(status)) {
					holder.status.setText("已开发票");
					holder.status.setTextColor(getResources().getColor(
							R.color.colorPrimary));
					if(item.EXPRESS_NO != null){
						holder.expressNumber.setText("("+item.EXPRESS_NO.toString()+")");
					}
				} else if ("USER1603".equals(status)) {
					holder.status.setText("申请失败");
					holder.status
							.setTextColor(getResources().getColor(R.color.red));
				}
			}
			return convertView;
		}

		class ViewHolder {
			public TextView orderNumber;
			public TextView invoiceInfo;
			public TextView applyMoney;
			public TextView phone;
			public TextView applyTime;
			public TextView address;
			public TextView status;
			public TextView expressNumber;
		}
	}
}
