/*
 * Shows a customer's orders in two parts: a paged list of finished orders driven by the
 * CommonListFragment base through createRequest, createAdapter, replaceItems and appendItems, and
 * a block of unfinished orders that loadUnfinishedOrders fetches and inflates by hand into
 * orderContainer. Each onResume starts both loads. The unfinished load records in hasData whether
 * it found any order, and showEmptyState reads that flag one second later to decide whether the
 * no-data image shows. Tapping a row in either part opens OrderInfoActivity with that order as the
 * "order" extra. Layout references are cached in onActivityCreated, which runs before the resume
 * that first uses them.
 */
package com.gartabex.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class OrderListFragment extends CommonListFragment<Order> {
    /**
     * Caches the child views of one inflated item_order row, so a recycled row is refilled without
     * repeating the findViewById lookups.
     */
    public class OrderListViewHolder {
        public TextView carNumText;
        public TextView costText;
        public ImageView iconView;
        public TextView orgText;
        public TextView startTimeText;
        public TextView statusText;
        public TextView endTimeText;

        public OrderListViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.carNumText = (TextView) view.findViewById(R.id.ordercarnum);
            this.costText = (TextView) view.findViewById(R.id.ordercost);
            this.statusText = (TextView) view.findViewById(R.id.orderstatus);
            this.startTimeText = (TextView) view.findViewById(R.id.orderstime);
            this.endTimeText = (TextView) view.findViewById(R.id.orderetime);
            this.orgText = (TextView) view.findViewById(R.id.tv_org);
        }
    }
    
    /**
     * Binds finished orders into rows; because getView is overridden, each row is inflated from
     * item_order rather than from the layout passed to the superclass.
     */
    class OrderListAdapter extends ArrayAdapter<Order> {
        LayoutInflater inflater;

        public OrderListAdapter(Context context,List<Order> orders) {
            super(context, R.layout.item_mall_basic,orders);            
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Reuses convertView and its tagged holder when one is given. Every field is first reset
         * to blank or to its bare label, so a recycled row keeps nothing from the previous order
         * when the new order lacks that value.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	OrderListViewHolder viewHolder;
            if(convertView == null) {
            	convertView = this.inflater.inflate(R.layout.item_order, parent, false);
                viewHolder = new OrderListViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
            	viewHolder = (OrderListViewHolder) convertView.getTag();
            }

            Order order = getItem(position);
            viewHolder.costText.setText("");           
            viewHolder.startTimeText.setText("开始时间：");
            viewHolder.endTimeText.setText("结束时间：");
            viewHolder.carNumText.setText("");
            viewHolder.statusText.setText("");
            if(order.ORDER_COST != null) {
            	viewHolder.costText.setText(order.ORDER_COST + "元");
            }          
            if(order.ORDER_S_TIME != null) {
            	viewHolder.startTimeText.setText("开始时间：" + order.ORDER_S_TIME);
            }
            if(order.ORDER_E_TIME != null) {
            	viewHolder.endTimeText.setText("结束时间：" + order.ORDER_E_TIME);
            }
            // The status is a code whose text after index 7 is a number from 1 to 8, mapped to
            // STATUS_NAMES at id minus one; for example, a suffix of "05" gives id 5 and the label
            // at index 4.
            if(order.ORDER_STATUS != null && order.ORDER_STATUS.length() > 7) {
            	String orderStatus = order.ORDER_STATUS.toString().trim();	        	
            	String orderStatusNum = orderStatus.substring(7);
            	int orderStatusId = Integer.parseInt(orderStatusNum);
            	viewHolder.statusText.setText(OrderListFragment.STATUS_NAMES[orderStatusId - 1]);
            	// Ids 5 and 6 show the site name, with the car number appended after a space when
            	// present; if the site name is null, the car text stays blank from the reset
            	// above.
            	if(orderStatusId == 5 || orderStatusId == 6) {
            		if(order.GCAR_SITE_NAME != null) {
            			String carNum = "";
                		if(order.CAR_NUM != null) carNum = " " + order.CAR_NUM;
            			viewHolder.carNumText.setText(order.GCAR_SITE_NAME + carNum);
            		}
            	}
            	else {
            		// Every other status shows the car number, or a fixed not-assigned label when
            		// no car is set.
            		if(order.CAR_NUM != null) {
                		viewHolder.carNumText.setText(order.CAR_NUM);
                	}
                	else {
                		viewHolder.carNumText.setText("未分配车辆");
                	}
            	}
            }
            
            // The org marker shows only for USER0802 orders and is hidden otherwise, so a recycled
            // row never keeps it from an earlier order.
            if("USER0802".equals(order.ORDER_TYPE)) {
            	viewHolder.orgText.setVisibility(View.VISIBLE);
            }
            else {
            	viewHolder.orgText.setVisibility(View.GONE);
            }            
            
            return convertView;
        }
    }

    /**
     * Labels for status ids 1 to 8, in order, so each id is one more than its index.
     */
    private static String[] STATUS_NAMES = {"保证金待支付", "预约成功", "待用车", "计费中", "已结算", "已取消", "已结束待支付", "已取消待支付"};
    String empId;
    String requestUrl;
    List<Order> orders;
    private LinearLayout orderContainer;
    /**
     * Next page for LoadMore. Page 1 comes from Init or Refresh, replaceItems resets this to 2,
     * and each appendItems advances it, so two loads after a refresh ask for pages 2 and then 3.
     */
    private int currentPage = 2;
    private LinearLayout unfinishedLayout;
    private LinearLayout tipLayout;
    private TextView titleText;
    private LinearLayout finishOrderLayout;
    /**
     * 1 when the last unfinished-orders load returned at least one order, 0 otherwise; the delayed
     * check in showEmptyState reads it.
     */
    private int hasData = 0;
    
    /**
     * Fetches the unfinished orders for the saved account and rebuilds the unfinished block from
     * scratch; nothing is requested when the account has no empId.
     */
    private void loadUnfinishedOrders() {    	
    	//加载 未完成的订单	
    	String customerOrgId = AccountData.loadAccount(this.getActivity()).orgId;		
		String orderType = "USER0801";//个人订单
		// A non-empty orgId switches the requested order type from USER0801 to USER0802.
		if(customerOrgId != null && customerOrgId.length()>0)
		{
			orderType = "USER0802";		//企业订单 
		}    	
    	String userId = AccountData.loadAccount(this.getActivity()).empId;		
        if(userId != null) {
        	final String uri = "https://server.example/api/v1/app/getUnFinishOrderInfo.app?userId=" + userId + "&orderType=" + orderType;
        	ResponseFuture<DataResult<Order>> request = Ion.with(this).load(uri).as(new TypeToken<DataResult<Order>>() {
			});
    		SimpleIon.execute(this.getActivity(), request, new SimpleIon.ResultCallback() {
				@Override
				public void onResult(Object o) {
					// The old list and its rows are dropped before the new result is stored, so
					// repeated resumes do not stack duplicate rows.
					if(orders != null && orders.size() > 0) {
						orders.clear();
						orderContainer.removeAllViews();
					}
					
					// The callback result is taken to be the order list. The click listeners built
					// below look up rows in whichever list this field holds at tap time.
					orders = (List<Order>) o;					
					if(orders.size() > 0)
					{
						// Marks that orders exist, hides the no-data image at once, and shows the
						// unfinished block and its title.
						hasData = 1;
						ImageView view = (ImageView) getView().findViewById(R.id.fragmentnodata);
						view.setVisibility(View.GONE);
						unfinishedLayout.setVisibility(View.VISIBLE);
						tipLayout.setVisibility(View.VISIBLE);
						titleText.setVisibility(View.VISIBLE);
						orderContainer.setVisibility(View.VISIBLE);						
						
						for(int i = 0; i < orders.size(); i++){    					
							// Each order gets a fresh item_order view added to orderContainer; the
							// container does not recycle views, so these rows are never reused.
							View orderView = LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.item_order, null);
							final TextView carnum = (TextView)orderView.findViewById(R.id.ordercarnum);
							final TextView cost = (TextView)orderView.findViewById(R.id.ordercost);
							final TextView status = (TextView)orderView.findViewById(R.id.orderstatus);
							final TextView stime = (TextView)orderView.findViewById(R.id.orderstime);
							final TextView etime = (TextView)orderView.findViewById(R.id.orderetime);
							final TextView org = (TextView)orderView.findViewById(R.id.tv_org);
							
							// The row's index is stored as its tag, and the click handler turns it
							// back into a position in orders.
							orderView.setTag(Integer.valueOf(i));    					
							orderView.setOnClickListener(new View.OnClickListener() {        	 
								public void onClick(View view) {
								Integer orderId = (Integer)view.getTag();
								Order order = orders.get(orderId);
								Intent intent = new Intent(getActivity(),OrderInfoActivity.class);
								intent.putExtra("order",order);
								startActivity(intent);
								}
							});       	
							Order model = orders.get(i);
							
				            if(model.ORDER_COST != null) {
				            	cost.setText(model.ORDER_COST + "元");
				            }            
				            
				            // In this block the start-time field shows the site name and the
				            // end-time field shows the start time, unlike the finished-order rows.
				            if(model.GCAR_SITE_NAME != null) {
				            	stime.setText(model.GCAR_SITE_NAME);
				            }
				            
				            if(model.ORDER_S_TIME != null) {
				            	etime.setText(model.ORDER_S_TIME);
				            }

				            // Same status parsing as the adapter: the number after index 7, from 1
				            // to 8, picks the label at id minus one.
				            if(model.ORDER_STATUS != null && model.ORDER_STATUS.length() > 7) {
				            	String orderStatus = model.ORDER_STATUS.toString().trim();
				            	String orderStatusNum = orderStatus.substring(7);
				            	int orderStatusId = Integer.parseInt(orderStatusNum);
				            	status.setText(OrderListFragment.STATUS_NAMES[orderStatusId - 1]);
				            	// Ids 5 and 6 show only the site name. Other ids show the brand
				            	// and type names, each blank when null, before the car number; for
				            	// example, brand "A", type "B" and car "X1" give "AB X1".
				            	if(orderStatusId == 5 || orderStatusId == 6) {
				            		if(model.GCAR_SITE_NAME != null) {
				            			carnum.setText(model.GCAR_SITE_NAME);
				            		}
				            	}
				            	else {
				            		if(model.CAR_NUM != null) {
				            			String carNum = model.CAR_NUM;			
				            			String carBrandCn =  "";  
				            			String carTypeCn =  "";
				            			if(model.CAR_BRAND_CN != null)
				            			{
				            				carBrandCn = model.CAR_BRAND_CN;
				            			}
				            			if(model.CAR_TYPE_CN != null)
				            			{
				            				carTypeCn = model.CAR_TYPE_CN;
				            			}				            			
				            			carnum.setText(carBrandCn + carTypeCn + " " + carNum);
					            	}
					            	else {
					            		carnum.setText("未分配车辆");
					            	}
				            	}
				            } 				            
				            
				            if("USER0802".equals(model.ORDER_TYPE)) {
				            	org.setVisibility(View.VISIBLE);
				            }  
				            else {
				            	org.setVisibility(View.GONE);
				            }			    				           
				            orderContainer.addView(orderView);    					    					
						}
					}
					else
					{
						// With no orders, the whole unfinished block is hidden and hasData is
						// cleared, leaving the no-data decision to showEmptyState.
						hasData = 0;
						unfinishedLayout.setVisibility(View.GONE);
						tipLayout.setVisibility(View.GONE);
						titleText.setVisibility(View.GONE);
						orderContainer.setVisibility(View.GONE);			
					}
				}
					
			});
        }
    }

	@Override
	protected ArrayAdapter<Order> createAdapter(List<Order> items) {
        OrderListAdapter adapter = new OrderListAdapter(this.getActivity(), items);       
        return adapter;
	}

	@Override
	protected ResponseFuture<DataResult<Order>> createRequest(Action action) {
		empId = AccountData.loadAccount(getActivity()).empId;
		ResponseFuture<DataResult<Order>> ret = null;
		switch(action) {
		case Init:
		case Refresh:
			requestUrl = "https://server.example/api/v1/app/getFinishedOrderInfo.app?userId=" + empId + "&currentPage=1&pageIndex=10";
		    ret = Ion.with(this).load(requestUrl).as(new TypeToken<DataResult<Order>>() {
			});
			break;
		case LoadMore:
			requestUrl = "https://server.example/api/v1/app/getFinishedOrderInfo.app?userId=" + empId + "&currentPage=" + this.currentPage + "&pageIndex=10";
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
		if(items.size() > 0) {
			finishOrderLayout.setVisibility(View.VISIBLE);
		}
		this.currentPage = 2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
		orderContainer = (LinearLayout)this.getView().findViewById(R.id.myorder);
		unfinishedLayout = (LinearLayout)this.getView().findViewById(R.id.lmyorder);
		tipLayout = (LinearLayout)this.getView().findViewById(R.id.llmyorder);
		titleText = (TextView)this.getView().findViewById(R.id.tmyorder);
		finishOrderLayout = (LinearLayout)this.getView().findViewById(R.id.finishorder);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.fragment_order_list, container, false);		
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
		//重新加载已完成的订单
		super.reload();
		//加载未完成的订单
		this.loadUnfinishedOrders();		
	}

	@Override
	public void showEmptyState() {
		finishOrderLayout.setVisibility(View.GONE);
		//延时1000毫秒后再判断是否显示无数据图片
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	if(getView() == null) return;
		    	if(hasData == 1)
				{
					ImageView view = (ImageView) getView().findViewById(R.id.fragmentnodata);
					view.setVisibility(View.GONE);					
				}
		    	else
		    	{
					
					ImageView view = (ImageView) getView().findViewById(R.id.fragmentnodata);
					view.setVisibility(View.VISIBLE);
		    	}		    	
		    }
		}, 1000); 		
	}			
}
