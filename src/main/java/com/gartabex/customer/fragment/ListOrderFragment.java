package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.Category;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;

import java.util.List;

/**
 * Shows the stored account's orders as a paged list on the base class's default layout.
 * OrderAdapter turns each Order into a row, mapping its status number to a name through
 * statusNames. A tap opens OrderInfoActivity with the tapped order. Page tracking follows the same
 * scheme as the other list fragments: Init and Refresh fetch page 1, and pageNumber names the next
 * page.
 */
public class ListOrderFragment extends CommonListFragment<Order> {

	/**
	 * Next page to fetch on LoadMore: 2 after the first page, plus one for each appended page, and
	 * reset to 2 by a refresh.
	 */
	private int pageNumber = 2;

	/**
	 * Stores the category in the arguments under the key category, where createRequest reads it
	 * back.
	 */
	public static Fragment newInstance(Category category) {
		Fragment f = new ListOrderFragment();
		Bundle b = new Bundle();
		b.putSerializable("category", category);
		f.setArguments(b);
		return f;
	}

	class OrderViewHolder {
		public ImageView iconView;
		public TextView carNumText;
		public TextView costText;
		public TextView statusText;
		public TextView startTimeText;
		public TextView endTimeText;

		public OrderViewHolder(View v) {
			iconView = (ImageView) v.findViewById(R.id.icon);
			carNumText = (TextView) v.findViewById(R.id.ordercarnum);
			costText = (TextView) v.findViewById(R.id.ordercost);
			statusText = (TextView) v.findViewById(R.id.orderstatus);
			startTimeText = (TextView) v.findViewById(R.id.orderstime);
			endTimeText = (TextView) v.findViewById(R.id.orderetime);

		}
	}

	class OrderAdapter extends ArrayAdapter<Order> {
		LayoutInflater inflater;

		public OrderAdapter(Context context, List<Order> objects) {
			super(context, R.layout.item_mall_basic, objects);
			inflater = LayoutInflater.from(context);

		}

		/**
		 * Every text field is set, or cleared to empty, on each call, so a recycled row never
		 * keeps another order's values.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OrderViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order, parent,
						false);
				holder = new OrderViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (OrderViewHolder) convertView.getTag();

			Order order = getItem(position);

			if (order.CAR_NUM != null) {
				holder.carNumText.setText(order.CAR_NUM);
			} else {
				holder.carNumText.setText("");
			}
			if (order.ORDER_COST != null) {
				holder.costText.setText(order.ORDER_COST + "元");
			} else {
				holder.costText.setText("");
			}
			if (order.UCAR_TIME_S != null) {
				holder.startTimeText.setText("取车时间："+order.UCAR_TIME_S);
			} else {
				holder.startTimeText.setText("");
			}
			if (order.UCAR_TIME_E != null) {
				holder.endTimeText.setText("还车时间："+order.UCAR_TIME_E);
			} else {
				holder.endTimeText.setText("");
			}

			// The status stays empty unless the value is longer than seven characters. For
			// example, a value whose eighth character onward reads 4 becomes statusNames[3].
			holder.statusText.setText("");
			if (order.ORDER_STATUS != null) {
				if (order.ORDER_STATUS.length() > 7){
					// the status number follows the first seven characters
					String a = order.ORDER_STATUS.toString().trim().substring(7);
					int b = Integer.parseInt(a);
					holder.statusText.setText(statusNames[b-1]);
				}
			}

			return convertView;
		}
	}

	@Override
	protected ArrayAdapter<Order> createAdapter(List<Order> items) {
		return new OrderAdapter(getActivity(), items);
	}

	/**
	 * Indexed by status number minus one, so the eight names cover status numbers 1 to 8.
	 */
	private static String[] statusNames = { "保证金待支付", "预约成功", "待用车", "计费中", "已结算",
			"已取消","已结束待支付","已取消待支付"};

	/**
	 * The category is read from the arguments on each call, and empId from the stored account.
	 * Only the Init request turns on verbose Ion logging.
	 */
	@Override
	protected ResponseFuture<DataResult<Order>> createRequest(Action action) {
		ResponseFuture<DataResult<Order>> b = null;

		Category category = (Category) getArguments().getSerializable(
				"category");
		String empId = AccountData.loadAccount(getActivity()).empId;
		switch (action) {
		case Init:

			String url = "https://server.carrental.example/api/v1/app/getAllOrderInfo.app?userId="
					+ empId
					+ "&currentPage=1&pageIndex=10";
			b = Ion
					.with(this)
					.load(url)
					.setLogging("ListMallFragment", Log.VERBOSE)
					.as(new TypeToken<DataResult<Order>>() {
					});
			break;
		case Refresh:
			String url1 = "https://server.carrental.example/api/v1/app/getAllOrderInfo.app?userId="
					+ empId
					+ "&currentPage=1&pageIndex=10";
			b = Ion.with(this).load(url1)
					.as(new TypeToken<DataResult<Order>>() {
					});
			break;
		case LoadMore:
			String url2 = "https://server.carrental.example/api/v1/app/getAllOrderInfo.app?userId="
					+ empId
					+ "&currentPage="
					+ pageNumber
					+ "&pageIndex=10";
			b = Ion.with(this).load(url2)
					.as(new TypeToken<DataResult<Order>>() {
					});
			break;
		}
		return b;
	}

	@Override
	public boolean usesPaging() {
		return true;
	}

	@Override
	void appendItems(List<Order> items) {
		super.appendItems(items);
		pageNumber++;
	}

	@Override
	void replaceItems(List<Order> items) {
		super.replaceItems(items);
		pageNumber = 2;
	}

	/**
	 * super runs first because it finds the list view, which getListView returns only afterwards;
	 * the divider height is in pixels, and the scrollbars stay visible instead of fading.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setDividerHeight(3);
		getListView().setScrollbarFadingEnabled(false);
	}

	/**
	 * position indexes items, the list the adapter shows, and the chosen order travels to
	 * OrderInfoActivity as the order extra.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
		intent.putExtra("order", items.get(position));
		startActivity(intent);
	}
}
