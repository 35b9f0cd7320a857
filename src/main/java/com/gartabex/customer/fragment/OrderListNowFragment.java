/*
 * Lists the account's unfinished orders through the CommonListFragment base. createRequest builds
 * a request only for the Init action, and OrderListNowAdapter renders each order into an
 * item_order row. The first resume skips reloading, and every later resume calls the base reload.
 * Tapping a row opens OrderInfoActivity with the tapped order as the "order" extra.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;

import java.util.List;

public class OrderListNowFragment extends CommonListFragment<Order> {
    /**
     * Holds the child views of one item_order row, so a recycled row is rebound without new
     * lookups.
     */
    public class OrderListNowViewHolder {
        public TextView carNumText;
        public TextView costText;
        public ImageView iconView;
        public TextView startTimeText;
        public TextView statusText;
        public TextView endTimeText;

        public OrderListNowViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.carNumText = (TextView) view.findViewById(R.id.ordercarnum);
            this.costText = (TextView) view.findViewById(R.id.ordercost);
            this.statusText = (TextView) view.findViewById(R.id.orderstatus);
            this.startTimeText = (TextView) view.findViewById(R.id.orderstime);
            this.endTimeText = (TextView) view.findViewById(R.id.orderetime);
        }
    }   
    
    /**
     * Adapter for the unfinished-order rows; getView inflates them from item_order rather than
     * from the layout given to the superclass.
     */
    class OrderListNowAdapter extends ArrayAdapter<Order> {
        LayoutInflater inflater;

        public OrderListNowAdapter(Context context,List<Order> orders) {
            super(context, R.layout.item_mall_basic,orders);            
            this.inflater = LayoutInflater.from(context);
        } 
        
        /**
         * Fields are set from the order's values, and a field the order lacks is cleared, so a
         * recycled row shows nothing left over from the previous order.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	OrderListNowViewHolder viewHolder;
            if(convertView == null) {
            	convertView = this.inflater.inflate(R.layout.item_order, parent, false);
            	viewHolder = new OrderListNowViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
            	viewHolder = (OrderListNowViewHolder) convertView.getTag();
            }

            Order order = getItem(position);
            // A missing car number shows a fixed not-assigned label instead of a blank.
            if(order.CAR_NUM != null) {
            	viewHolder.carNumText.setText(order.CAR_NUM);
            }
            else {
            	viewHolder.carNumText.setText("未分配");
            }
            if(order.ORDER_COST != null) {
            	viewHolder.costText.setText(order.ORDER_COST + "元");
            }
            else {
            	viewHolder.costText.setText("");
            }            
            if(order.UCAR_TIME_S != null) {
            	viewHolder.startTimeText.setText("开始时间：" + order.UCAR_TIME_S);
            }
            else {
            	viewHolder.startTimeText.setText("");
            }
            if(order.UCAR_TIME_E != null) {
            	viewHolder.endTimeText.setText("结束时间：" + order.UCAR_TIME_E);
            }
            else {
            	viewHolder.endTimeText.setText("");
            }
            // The status code carries a number from 1 to 8 after index 7; for example, a suffix of
            // "02" gives id 2 and the label at index 1.
            if(order.ORDER_STATUS != null && order.ORDER_STATUS.length() > 7) {
            	String orderStatus = order.ORDER_STATUS.toString().trim();	        	
            	String orderStatusNum = orderStatus.substring(7);
            	int orderStatusId = Integer.parseInt(orderStatusNum);
            	viewHolder.statusText.setText(OrderListNowFragment.STATUS_NAMES[orderStatusId - 1]);
            }
            else {
            	viewHolder.statusText.setText("");
            }
            return convertView;
        }
    }

    /**
     * Status labels for ids 1 to 8, read at index id minus one.
     */
    private static String[] STATUS_NAMES = {"保证金待支付", "预约成功", "待用车", "计费中", "已结算", "已取消", "已结束待支付", "已取消待支付"};
    String empId;
    String requestUrl;
    private int currentPage = 2;
    /**
     * Counts resumes so onResume can tell the first one from later ones.
     */
    private int resumeCount = 0;

	@Override
	protected ArrayAdapter<Order> createAdapter(List<Order> items) {        
        OrderListNowAdapter adapter = new OrderListNowAdapter(this.getActivity(), items);       
        return adapter;
	}

	@Override
	protected ResponseFuture<DataResult<Order>> createRequest(Action action) {
		empId = AccountData.loadAccount(getActivity()).empId;
		ResponseFuture<DataResult<Order>> ret = null;
		switch(action) {
		case Init:
			requestUrl = "https://server.example/api/v1/app/getUnFinishOrderInfo.app?userId=" + empId + "&currentPage=1&pageIndex=1";		    			
			ret = Ion.with(this).load(requestUrl).as(new TypeToken<DataResult<Order>>() {
			});
			break;
		}		
		return ret;
	}

	@Override
	void appendItems(List<Order> items) {
		super.appendItems(items);
		this.currentPage++;
	}

	@Override
	public boolean usesPaging() {
		return true;
	}

	@Override
	void replaceItems(List<Order> items) {
		super.replaceItems(items);
		this.currentPage = 2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.fragment_car_list, container, false);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),OrderInfoActivity.class);    	
    	Order order = this.items.get(position);	    			    
		intent.putExtra("order",order);
        startActivity(intent);				
	}

	@Override
	public void onResume() {		
		super.onResume();
		// 首次显示时不重新加载，之后每次恢复时刷新
		if(this.resumeCount > 0) {
			super.reload();
		}
		this.resumeCount++;
	}			
}
