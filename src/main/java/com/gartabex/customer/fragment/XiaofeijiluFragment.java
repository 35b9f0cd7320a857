/*
 * Shows the logged-in user's payment records from the getPayInfo service in a list that refreshes
 * from the top and loads more from the bottom. onActivityCreated sets the list mode and labels,
 * fetches page 1, and then binds the refresh listener. A pull-down swaps in a new records list and
 * refetches page 1, while a pull-up raises currentPage and fetches that page. Each reply appends
 * to records, creates and attaches RecordAdapter on the first non-empty page, and re-points the
 * adapter at the current list. RecordAdapter turns payment type, method and status codes into row
 * labels.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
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
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.XiaoFeiJiLu;
import com.gartabex.customer.utils.SimpleIon;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录界面
 */
public class XiaofeijiluFragment extends BaseFragment {
	private PullToRefreshListView refreshListView;
	private List<XiaoFeiJiLu> records;
	/**
	 * The page most recently requested. Load-more raises it before fetching, and an empty reply
	 * to a later page lowers it again.
	 */
	private int currentPage = 1;
	private RecordAdapter adapter;

	private void initViews() {
		refreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.lv_xxzx);
		// Flips the mode: BOTH becomes pull-from-start only, and any other mode becomes BOTH,
		// which enables the bottom load-more indicator labelled below.
		refreshListView.setMode(refreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);

		// getLoadingLayoutProxy(false, true) targets the bottom load-more indicator, and (true,
		// false) below targets the top refresh indicator.
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");// 刚下拉时，显示的提示
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");// 刷新时
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 下来达到一定距离时，显示的提示

		refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");// 刷新时
		refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");// 下来达到一定距离时，显示的提示
	}

	/**
	 * 初始化数据
	 */
	private void initData(int page) {
		// Starts with a fresh list and no adapter, so the first non-empty reply builds the adapter
		// and attaches it.
		records = new ArrayList<XiaoFeiJiLu>();
		adapter = null;
		fetchPayRecords(page);
	}

	/**
	 * 添加刷新、加载更多事件监听器
	 */
	private void bindRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Both directions stamp the last-updated label with the current date and
						// time in abbreviated form.
						String label = DateUtils
								.formatDateTime(
										getActivity(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (PullToRefreshBase.Mode.PULL_FROM_START == refreshListView
								.getCurrentMode()) {
							// A new list is used rather than clear(), so the adapter keeps showing
							// the old rows until the reply re-points it.
							records = new ArrayList<XiaoFeiJiLu>();
							fetchPayRecords(1);
							currentPage = 1;
						} else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshListView
								.getCurrentMode()) {
							// For example, a pull-up with currentPage 2 raises it to 3 and asks
							// for page 3.
							currentPage++;
							fetchPayRecords(currentPage);
						}
					}
				});
	}

	/**
	 * 获取支付记录
	 * 
	 * @param page 页码
	 */
	private void fetchPayRecords(final int page) {
		// The stored account is read on each call, and its empId is sent as userId.
		UserTable data = AccountData.loadAccount(getActivity());
		String user_id = data.empId;

		// Posts userId, the page number and a fixed value of 10 as pageIndex, and asks Ion to
		// parse the reply as a DataResult of XiaoFeiJiLu.
		SimpleIon.execute(getActivity(),
				((Builders.Any.U) ((Builders.Any.B) Ion.with(getActivity())
						.load("POST", "https://api.fleet.example/service/v1/app/getPayInfo.app"))
						.setBodyParameter("userId", user_id).setBodyParameter("currentPage", String.valueOf(page))
						.setBodyParameter("pageIndex", String.valueOf(10)))
						.as(new TypeToken<DataResult<XiaoFeiJiLu>>() {
						}),
				new SimpleIon.ResultCallback() {

					@Override
					public void onResult(Object result) {
						// The callback's result is used as this page's list of records.
						List<XiaoFeiJiLu> data = (List<XiaoFeiJiLu>) result;
						// An empty later page means there is nothing further, so currentPage steps
						// back. If page 3 comes back empty, currentPage returns to 2 and the next
						// pull asks for page 3 again.
						if (!data.isEmpty()) {
							records.addAll(data);
							// The adapter is set on the list view once and follows the current
							// records list.
							if (adapter == null) {
								adapter = new RecordAdapter(records, getActivity());
								refreshListView.setAdapter(adapter);
							}
							// This is needed after a pull-down, which replaced records with a list
							// the adapter does not yet hold.
							adapter.records = records;
							adapter.notifyDataSetChanged();
						} else {
							if (page > 1) {
								currentPage--;
							} else if (adapter != null) {
								// An empty first page after a pull-down points the adapter at the
								// new empty list, so the old rows disappear. With no adapter yet,
								// only the toast is shown.
								adapter.records = records;
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(getActivity(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
						// Ends the indicator for both directions, whether or not rows arrived.
						refreshListView.onRefreshComplete();
					}
				});
	}

	class RecordAdapter extends BaseAdapter {
		private List<XiaoFeiJiLu> records;
		private Context context;

		public RecordAdapter(List<XiaoFeiJiLu> data, Context ctx) {
			this.records = data;
			this.context = ctx;
		}

		@Override
		public int getCount() {
			// Reads whichever list records points to now, which fetchPayRecords reassigns after a
			// pull-down.
			return records.size();
		}

		@Override
		public Object getItem(int arg0) {
			return records.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id.
			return arg0;
		}

		/**
		 * One holder field is shared across calls and is reassigned on each getView to the row
		 * being bound.
		 */
		private ViewHolder holder = null;

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			// Rows are recycled: a new view stores its holder as a tag, and a reused view gets its
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.listview_xiaofeijilu_item, null);
				// 支付类型
				holder.payTypeView = (TextView) convertView
						.findViewById(R.id.tv_chongzhileixing_item);
				// 支付方式
				holder.payMethodView = (TextView) convertView
						.findViewById(R.id.tv_chongzhifangshi_item);
				// 支付金额
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_chongzhi_money);
				// 支付日期
				holder.dateView = (TextView) convertView
						.findViewById(R.id.tv_chongzhiriqi_item);
				// 支付状态
				holder.statusView = (TextView) convertView
						.findViewById(R.id.tv_chongzhistate_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			XiaoFeiJiLu record = records.get(arg0);

			// Text is written only when a code matches; an unmatched code leaves it blank.
			if (record != null) {
				// Every field is cleared first because a recycled row still carries the previous
				// record's text.
				holder.payTypeView.setText("");
				holder.payMethodView.setText("");
				holder.moneyView.setText("");
				holder.dateView.setText("");
				holder.statusView.setText("");
				// Resets the status color to the date view's colors, so a recycled row does not
				// keep a success or failure color.
				holder.statusView.setTextColor(holder.dateView.getTextColors());
				// 支付类型
				if (record.PAY_TYPE != null) {
					if ("USER1701".equals(record.PAY_TYPE)) {
						holder.payTypeView.setText("订单支付");
					}
					if ("USER1702".equals(record.PAY_TYPE)) {
						holder.payTypeView.setText("保证金扣除");
					}
				}

				// 支付方式
				if (record.PAY_METHOD != null) {
					if ("USER1201".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("余额支付");
					}
					if ("USER1202".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("混合支付");
					}
					if ("USER1203".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("第三方支付");
					}
					if ("USER1204".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("支付宝+余额支付");
					}
					if ("USER1205".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("微信+余额支付");
					}
					if ("USER1206".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("支付宝支付");
					}
					if ("USER1207".equals(record.PAY_METHOD)) {
						holder.payMethodView.setText("微信支付");
					}
				}

				// 支付金额
				if (Double.valueOf(record.PAY_BALANCE_COST) != 0) {
					// Reached only when the amount converts to a nonzero number, and the raw value
					// is shown after "- ¥". For example, 25.5 shows "- ¥25.5", and zero leaves the
					// field blank.
					holder.moneyView.setText("- ¥" + record.PAY_BALANCE_COST);
				}
				// 支付日期
				if (record.PAY_DATE != null) {
					// The date is shown as received, without reformatting.
					holder.dateView.setText(record.PAY_DATE);
				}
				// 支付状态
				String status = record.PAY_STATUS;
				// Only success and failure set a text color. A pending status has the default
				// color.
				if ("USER1101".equals(status)) {// 成功
					holder.statusView.setText("支付完成");
					holder.statusView.setTextColor(context.getResources()
							.getColor(R.color.colorPrimary));
				} else if ("USER1102".equals(status)) {// 失败
					holder.statusView.setText("失败");
					holder.statusView.setTextColor(context.getResources()
							.getColor(R.color.red));
				} else if ("USER1103".equals(status)) {// 未支付
					holder.statusView.setText("待支付");
				}
			}
			return convertView;
		}

		class ViewHolder {
			// 支付类型
			public TextView payTypeView;
			// 支付方式
			public TextView payMethodView;
			// 支付金额
			public TextView moneyView;
			// 支付状态
			public TextView statusView;
			// 支付日期
			public TextView dateView;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the inflated layout here because onActivityCreated runs after
		// onCreateView. initViews must run before initData, whose reply uses refreshListView.
		initViews();
		initData(1);
		bindRefreshListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain lv_xxzx, which initViews looks up.
		return inflater.inflate(R.layout.fragmenty_chongzhi_jilu, container,
				false);
	}
}
