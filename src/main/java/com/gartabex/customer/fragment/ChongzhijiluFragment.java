/*
 * Lists the user's recharge records with pull-down refresh and pull-up paging. onActivityCreated
 * sets up the list, creates `records` and asks for page 1, then attaches the refresh listener.
 * requestRecords posts the user id and page through Ion via SimpleIon. Its callback appends a
 * non-empty page to `records` and sets a new adapter over that list. An empty page lowers
 * `pageNumber` and shows a toast instead. The callback stops the refresh indicator after handling
 * each result.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongZhiJILu;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.utils.SimpleIon;

import java.util.ArrayList;
import java.util.List;

public class ChongzhijiluFragment extends BaseFragment {

	private PullToRefreshListView listView;
	/**
	 * Every record loaded since the last pull-down. Each adapter wraps this same list.
	 */
	private List<ChongZhiJILu> records;

	/**
	 * Last page asked for. An empty first page lowers it to 0, so the next pull-up raises it to 1
	 * and asks for page 1 again.
	 */
	private int pageNumber = 1;


	/**
	 * 充值记录列表适配器
	 * 
	 */
	class RechargeRecordAdapter extends BaseAdapter {

		/**
		 * The fragment's `records` list at construction, shared rather than copied.
		 */
		private List<ChongZhiJILu> records;
		private RechargeRecordViewHolder holder = null;

		public RechargeRecordAdapter(List<ChongZhiJILu> records) {

			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int i) {
			return records.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Inflates and caches the child views only for a new row; recycled rows bring their
			// holder back through the tag.
			if (view == null) {
				holder = new RechargeRecordViewHolder();
				view = View.inflate(getActivity(),
						R.layout.lsitview_chongzhijilu_item, null);
				holder.typeText = (TextView) view
						.findViewById(R.id.tv_chongzhileixing_item);
				holder.methodText = (TextView) view
						.findViewById(R.id.tv_chongzhifangshi_item);
				holder.moneyText = (TextView) view
						.findViewById(R.id.tv_chongzhi_money);
				holder.dateText = (TextView) view
						.findViewById(R.id.tv_chongzhiriqi_item);
				holder.statusText = (TextView) view
						.findViewById(R.id.tv_chongzhistate_item);
				view.setTag(holder);
			} else {
				holder = (RechargeRecordViewHolder) view.getTag();
			}
			ChongZhiJILu record = records.get(i);
			if (record != null) {
				// Rows are recycled, so every field and the status colour are reset first.
				// Otherwise an unknown code or a pending status would keep the text or colour of
				// the record shown there before.
				holder.typeText.setText("");
				holder.methodText.setText("");
				holder.moneyText.setText("");
				holder.dateText.setText("");
				holder.statusText.setText("");
				holder.statusText.setTextColor(holder.dateText.getTextColors());
				// Type codes other than USER1001 and USER1002 leave the type text blank.
				if (record.REC_TYPE != null) {
					if ("USER1001".equals(record.REC_TYPE)) {
						holder.typeText.setText("余额");
					}
					if ("USER1002".equals(record.REC_TYPE)) {
						holder.typeText.setText("保证金");
					}
				}
				// Method codes other than USER1201, USER1202 and USER1203 leave the method text
				// blank.
				if (record.REC_METHOD != null) {
					if ("USER1201".equals(record.REC_METHOD)) {
						holder.methodText.setText("余额支付");
					}
					if ("USER1202".equals(record.REC_METHOD)) {
						holder.methodText.setText("混合支付");
					}
					if ("USER1203".equals(record.REC_METHOD)) {
						holder.methodText.setText("第三方支付");
					}
				}
				// A zero amount leaves the money text blank.
				if (Double.valueOf(record.REC_COST) != 0) {
					// Shows a credit sign before the amount. Example: REC_COST "50" is shown as "+
					// ¥50".
					holder.moneyText.setText("+  ¥" + record.REC_COST);
				}
				if (record.REC_DATE != null) {
					holder.dateText.setText(record.REC_DATE);
				}
				// Success is shown in the primary colour and failure in red. Any other code leaves
				// the status text blank.
				String status = record.REC_STATUS;
				if ("USER1101".equals(status)) {
					holder.statusText.setText("成功");
					holder.statusText.setTextColor(getActivity()
							.getResources().getColor(R.color.colorPrimary));
				} else if ("USER1102".equals(status)) {
					holder.statusText.setText("失败");
					holder.statusText.setTextColor(getActivity()
							.getResources().getColor(R.color.red));
				} else if ("USER1103".equals(status)) {
					// Pending has the default text colour.
					holder.statusText.setText("待确认");
				}
			}
			return view;

		}

		/**
		 * ViewHolder类
		 * 
		 */
		class RechargeRecordViewHolder {
			public TextView typeText;
			public TextView methodText;
			public TextView moneyText;
			public TextView dateText;
			public TextView statusText;
		}
	}
	/**
	 * Uses getView(), so it only works after onCreateView has returned the layout, which
	 * onActivityCreated guarantees.
	 */
	private void initListView() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.lv_xxzx);
		// Toggles the mode from the layout. BOTH becomes PULL_FROM_START, and any other mode
		// becomes BOTH, which enables pull-up.
		listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");// 刚上拉时显示的内容
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");// 正在加载显示的内容
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 上拉到一定高度后提示的内容
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
		loadFirstPage(1);
		// The listener is attached after the first request has been sent.
		initRefresh();
	}

	/**
	 * Replaces `records` before the request, so the reply is appended to an empty list.
	 */
	private void loadFirstPage(int pageNumber) {
		records = new ArrayList<>();
		requestRecords(pageNumber);
	}

	private void initRefresh() {

		// 添加监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the header or footer with the time this refresh started.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Pull-down replaces the list and asks for page 1. The counter is reset after the
				// call, but the request already uses 1.
				if (PullToRefreshBase.Mode.PULL_FROM_START == listView
						.getCurrentMode()) {
					records = new ArrayList<>();
					requestRecords(1);
					pageNumber = 1;
				} else if (PullToRefreshBase.Mode.PULL_FROM_END == listView
						.getCurrentMode()) {
					// Raised before the request. The callback lowers it again if the page comes
					// back empty.
					ChongzhijiluFragment.this.pageNumber++;
					requestRecords(ChongzhijiluFragment.this.pageNumber);
				}
			}
		});
	}

	/**
	 * 请求充值记录
	 */
	private void requestRecords(int pageNumber) {

		// The user id is read from the stored account on every request.
		String userId = AccountData.loadAccount(getActivity()).empId;

		// The body carries userId, currentPage and pageIndex, with 10 as the page size, and the
		// reply is typed as DataResult<ChongZhiJILu>. The casts pick the Ion builder interfaces
		// that allow body parameters.
		SimpleIon
				.execute(
						getActivity(),
						((Builders.Any.U) ((Builders.Any.B) Ion
								.with(getActivity())
								.load("POST",
										"https://api.charging.example/v1/app/getRechargeInfo.app"))
								.setBodyParameter("userId", userId)
								.setBodyParameter("currentPage", String.valueOf(pageNumber))
								.setBodyParameter("pageIndex", String.valueOf(10)))
								.as(new TypeToken<DataResult<ChongZhiJILu>>() {
								}), new SimpleIon.ResultCallback() {

							// Rebuilt on each non-empty page over the shared `records` list.
							private RechargeRecordAdapter adapter;

							@Override
							public void onResult(Object result) {
								// The result object is treated as the list of records for the
								// requested page.
								List<ChongZhiJILu> result1 = (List<ChongZhiJILu>) result;
								if (!result1.isEmpty()) {
									records.addAll(result1);
									adapter = new RechargeRecordAdapter(
											records);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									// Undoes the pull-up increment so the same page can be asked
									// for again.
									ChongzhijiluFragment.this.pageNumber--;
									Toast.makeText(getActivity(), "没有更多数据了",
											Toast.LENGTH_SHORT).show();
								}
								// Stops the refresh indicator whichever branch ran.
								listView.onRefreshComplete();
							}
						});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmenty_chongzhi_jilu, container,
				false);
	}
}
