/*
 * Shows one car-rental order, which must be handed in through setOrder before the host activity is
 * created, and lets the user act on it. When the view is ready, bindViews reads the order's cost
 * fields into string fields and picks a layout from the status number. It also starts two network
 * lookups whose callbacks fill in car details later. The cost fields it stores are shared with
 * goToPay and onActivityResult, so a coupon picked on the coupon screen changes both the shown
 * amount and the amount sent to payment. Other public methods open the follow-on screens or cancel
 * the order through the server.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ChongDianXiangQingActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.activity.ReturnCarActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.CarInfo;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.YouhuiquanBean;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.NumberUtils;
import com.gartabex.customer.utils.GsonHelper;

import java.util.List;

/**
 * Order detail screen; every view field stays null until bindViews runs, so the lookup callbacks
 * and button handlers rely on that call having happened.
 */
public class OrderInfoFragment extends BaseFragment {

	/**
	 * 订单状态名称
	 */
	private static String[] STATUS_NAMES = new String[] {
		"保证金待支付",
		"预约成功",
		"待用车",
		"计费中",
		"已结算",
		"已取消",
		"已结束待支付",
		"已取消待支付"};
	
	/**
	 * Set through setOrder; if it is still null when the activity is created, no views are bound
	 * and the rest of the screen stays as inflated.
	 */
	private Order order;
	
	private TextView costText;
	private TextView costMaskText;
	private TextView carNumText;
	private TextView maxMileageText;
	private TextView seatsText;
	private TextView moneyText;
	private TextView perKmPriceText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView startMileageText;
	private TextView endMileageText;
	private TextView statusText;
	private TextView detailText;
	private TextView costInfoText;
	
	private LinearLayout carNumLayout;
	private LinearLayout startTimeLayout;
	private LinearLayout endTimeLayout;
	private LinearLayout timeLayout;
	private LinearLayout startMileageLayout;
	private LinearLayout endMileageLayout;
	private LinearLayout mileageLayout;
	private TextView payButton;
	
	private TextView couponTypeText; // 优惠类型
	private RelativeLayout couponLayout; // 优惠存放layout
	private LinearLayout couponListLayout; // 用来点击   优惠券列表
	private TextView couponNumText; // 优惠券额度
	
	private RelativeLayout payLayout; // 明细存放layout
	private TextView realPayText; // 实付
	private TextView originalPayText; // 原价
	
	private TextView chargeCostText; // 充电消费 金额
	private LinearLayout chargeLayout; // 充电的layout
	
	/**
	 * Status number parsed in bindViews; it stays 0 when the order has no usable status, and
	 * goToPay then sends an amount of 0.
	 */
	private int statusCode;
	private int retryLimit = 10;
	/**
	 * Employee id of the loaded account; sent as the userId body parameter when an order is
	 * cancelled.
	 */
	private String userId;
	
	private String ucId = ""; // 优惠券id
	private String orderCost = ""; // 订单消费        1
	private String couponMoneyStr = ""; // 优惠券消费   2
	private String chargeOrderCost = ""; // 充电消费    3
	
	private double finalCost = 0; // 最终消费 ordercost+chargeOrderCost
	
	
	/**
	 * Only inflates the layout; views are looked up later in bindViews, once getView() returns
	 * this inflated tree.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_info, container, false);
	}
	
	/**
	 * Binding runs here rather than in onCreateView because bindViews needs getView(), which is
	 * only set after onCreateView returns.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (order != null) {
			bindViews();
		}
		AccountData.loadAccount(getActivity());
		// Only the second loadAccount result is used; a null empId shows a login prompt but does
		// not stop the screen, so a later cancel would post a null userId.
		userId = AccountData.loadAccount(getActivity()).empId;
		
		if(userId == null){
			Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Looks up every view, fixes the cost inputs, wires the three click handlers, starts the car
	 * lookups and then applies the per-status layout.
	 */
	private void bindViews() {
		
		statusText = (TextView) getView().findViewById(R.id.orderstat);
		costText = (TextView) getView().findViewById(R.id.ordercost);
		costMaskText = (TextView) getView().findViewById(R.id.tczdw);
		carNumText = (TextView) getView().findViewById(R.id.cph);
		maxMileageText = (TextView) getView().findViewById(R.id.xhlc);
		seatsText = (TextView) getView().findViewById(R.id.zws);

		moneyText = (TextView) getView().findViewById(R.id.money);
		perKmPriceText = (TextView) getView().findViewById(R.id.moneylc);
		startTimeText = (TextView) getView().findViewById(R.id.qcsj);
		endTimeText = (TextView) getView().findViewById(R.id.hcsj);
		startTimeLayout = (LinearLayout) getView().findViewById(R.id.llqcsj);
		endTimeLayout = (LinearLayout) getView().findViewById(R.id.llhcsj);
		carNumLayout = (LinearLayout) getView().findViewById(R.id.llcph);
		timeLayout = (LinearLayout) getView().findViewById(R.id.llycsj);
		
		mileageLayout = (LinearLayout) getView().findViewById(R.id.llyclc);
		startMileageLayout = (LinearLayout) getView().findViewById(R.id.llqclc);
		endMileageLayout = (LinearLayout) getView().findViewById(R.id.llhclc);
		startMileageText = (TextView) getView().findViewById(R.id.qclc);
		endMileageText = (TextView) getView().findViewById(R.id.hclc);
		detailText = (TextView) getView().findViewById(R.id.tvjfmx);
		costInfoText = (TextView) getView().findViewById(R.id.tvjf);
		
		// 优惠类型
		couponTypeText = (TextView) getView().findViewById(R.id.text_yhq_type);
		couponLayout = (RelativeLayout) getView().findViewById(R.id.view_yhq);
		couponListLayout = (LinearLayout) getView().findViewById(R.id.lv_youhuiquan);
		couponNumText = (TextView)getView().findViewById(R.id.tv_youhuiquan_num);
		
		// rv_pay 明细隐藏存放位置
		payLayout = (RelativeLayout) getView().findViewById(R.id.rv_pay);
		realPayText = (TextView) getView().findViewById(R.id.tv_real_pay);
		originalPayText = (TextView) getView().findViewById(R.id.tv_original_pay);
		
		// 充电 
		chargeCostText = (TextView) getView().findViewById(R.id.tv_chongdian_cost);
		chargeLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_info_lv_chongdian);
		
		
		ucId = order.UC_ID; // 优惠券id
		// An empty ORDER_COST or CHARGE_ORDER_COST becomes null, so every later sum reads it as
		// "0". For example, costs "30" and "" give finalCost 30 + 0 = 30 on the next statement.
		orderCost = "".equals(order.ORDER_COST) ? null : order.ORDER_COST; // 订单消费        1
		couponMoneyStr = order.COUPON_MONEY; // 优惠券消费   2
		chargeOrderCost = "".equals(order.CHARGE_ORDER_COST) ? null : order.CHARGE_ORDER_COST; // 充电消费    3
		
		
		// 最终消费  = ordercost + chargeOrderCost
		finalCost = NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost)));
		
		
		payButton = (TextView) getView().findViewById(R.id.tv_pay);
		
		// Request code 11 is matched again in onActivityResult; the current ucId is passed so the
		// list can show which coupon is already applied.
		couponListLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), YouhuiquanListActivity.class);
				intent.putExtra(YouhuiquanListActivity.fromPage, YouhuiquanListActivity.fromJiesuan);
				intent.putExtra("orderId", order.ORDER_ID); // 订单id
				intent.putExtra(YouhuiquanListActivity.ucIdKey, ucId);// 传入 ucId
				startActivityForResult(intent, 11);
			}
		});
		
		chargeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChongDianXiangQingActivity.class);
				intent.putExtra("orderId", order.ORDER_ID);
				startActivity(intent);
			}
		});
		
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPay();
			}
		});

		// Both lookups are asynchronous and both write the range and price texts, so whichever
		// reply arrives last decides what those texts show.
		if (order.CAR_ID != null) {
			loadCarInfo(order.CAR_ID);
		}
		if (order.CAR_TYPE_ID != null) {
			loadCarType(order.CAR_TYPE_ID);
		}
		
		if (order.COST_INFO != null) {
			// Turns literal backslash-n pairs sent in the text into real line breaks. The status
			// cases below may overwrite this text.
			String cost = order.COST_INFO.replace("\\n","\n");
			costInfoText.setText(cost);
		}

		
			// 默认不显示
			couponListLayout.setVisibility(View.GONE);
			// Coupon list and payment breakdown start hidden; only statuses 7 and 8 show the
			// breakdown, and only status 7 can show the coupon list.
			payLayout.setVisibility(View.GONE);
			
			// 绑数据
			couponNumText.setText("-"+couponMoneyStr);
			// Parsing and concatenating the charge cost yields a double's string form, so "5" is
			// shown as "5.0元".
			chargeCostText.setText((Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))+"")+"元");
			
			
			Log.e("carshare", "order_status:" + order.ORDER_STATUS);
			// Only a status longer than seven characters is parsed; shorter or null values leave
			// statusCode at 0 and skip every case below.
			if (order.ORDER_STATUS != null
					&& order.ORDER_STATUS.length() > 7) { // 订单状态已定
				String s = order.ORDER_STATUS.toString().trim().substring(7);
				
				
				// The trimmed status with its first seven characters removed must be all digits.
				// For example, an eight-character status ending in "7" gives statusCode 7, which
				// selects the settle-and-pay case.
				statusCode = Integer.parseInt(s);
				
				
				// Codes outside 1 to 8 match no case and leave the default texts in place.
				switch (statusCode) {
				case 1:
					// "保证金待支付"
					statusText.setText("车辆已预约，支付保证金");
					costText.setText("保证金待支付");
					detailText.setText("详情说明");
					
					if (order.UCAR_PRE_TIME != null) {
						String s1 = order.UCAR_PRE_TIME;
						costInfoText.setText("预约时间：" + s1 + "\n" + "您尚未支付保证金，为保证您及时用车，请尽快支付。");
					} else {
						costInfoText.setText("您已预约车辆，请尽快支付保证金。");
					}
					break;

				case 2:
					// "预约成功"
					statusText.setText("车辆已预约");
					costText.setText("预约成功");
					detailText.setText("详情说明");
					if (order.UCAR_PRE_TIME != null) {
						String s1 = order.UCAR_PRE_TIME;
						costInfoText.setText("预约时间：" + s1 + "\n" + "您已预约车辆，系统尚未给您分配车辆，请稍候。");
					} else {
						costInfoText.setText("您已预约车辆，系统尚未给您分配车辆，请稍候。");
					}
					break;

				case 3:
					// "待用车"
					statusText.setText("车辆已预约");
					costText.setText("待用车");
					detailText.setText("详情说明");
					
					String address = "";
					if (order.GCAR_SITE_NAME != null){
						address = order.GCAR_SITE_NAME;
					}
						
					if (order.UCAR_PRE_TIME != null) {
						String s1 = order.UCAR_PRE_TIME;
						costInfoText.setText("预约时间：" + s1 + "\n" + "您已预约车辆，请到预约网点"+address+"取车使用。");
					} else {
						costInfoText.setText("您已预约车辆，请到预约网点"+address+"取车使用。");
					}
					break;

				case 4:
					// "计费中"
					statusText.setText("车辆在使用");
					costText.setText("计费中");
					
					if (order.UCAR_TIME_S != null) {
						timeLayout.setVisibility(View.VISIBLE);
						timeLayout.setVisibility(View.VISIBLE);
						startTimeLayout.setVisibility(View.VISIBLE);
						String s1 = order.UCAR_TIME_S;
						startTimeText.setText(s1);
					}
					detailText.setText("详情说明");
					if (order.UCAR_TIME_S != null) {
						String s1 = order.UCAR_TIME_S;
						costInfoText.setText("取车时间：" + s1 + "\n" + "您在使用中。");
					} else {
						costInfoText.setText("您在使用中。");
					}
					break;

				// Settled order: shows the combined total plus any start and end times and
				// mileages the order carries. There is no pay button logic here, and goToPay sends
				// 0 for this code.
				case 5:
					statusText.setText("本次租车");
					if (orderCost != null) {
						costText.setText(finalCost + "");
						costMaskText.setVisibility(View.VISIBLE);
					}
					if (order.UCAR_TIME_S != null) {
						timeLayout.setVisibility(View.VISIBLE);
						startTimeLayout.setVisibility(View.VISIBLE);
						String s1 = order.UCAR_TIME_S;
						startTimeText.setText(s1);
					}
					if (order.UCAR_TIME_E != null) {
						timeLayout.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.VISIBLE);
						String s1 = order.UCAR_TIME_E;
						endTimeText.setText(s1);
					}
					if (order.MILE_S != null) {
						mileageLayout.setVisibility(View.VISIBLE);
						startMileageLayout.setVisibility(View.VISIBLE);
						String s1 = order.MILE_S;
						startMileageText.setText(s1 + "公里");
					}
					if (order.MILE_E != null) {
						mileageLayout.setVisibility(View.VISIBLE);
						endMileageLayout.setVisibility(View.VISIBLE);
						String s1 = order.MILE_E;
						endMileageText.setText(s1 + "公里");
					}
					break;

				// Cancelled order: shows the total only when a non-negative order cost exists; a
				// missing cost shows a cancelled label instead.
				case 6:
					statusText.setText("本次租车");
					if (orderCost != null) {
						if (Double.parseDouble(orderCost) >= 0) {
							costText.setText(finalCost + "");
							costMaskText.setVisibility(View.VISIBLE);
						}
					}else{
						costText.setText("订单已取消");
					}
					detailText.setText("详情说明");
					if (order.UCAR_PRE_TIME != null) {
						String s1 = order.UCAR_PRE_TIME;
						costInfoText.setText("预约时间：" + s1 + "\n" + "您的预约订单，已取消。");
					} else {
						costInfoText.setText("您的预约订单，已取消。");
					}
					break;

				case 7:
					// Amount due is order cost plus (charge cost minus coupon). For example, 30 +
					// (5 − 10) = 25. The text below floors a negative result at 0. goToPay repeats
					// this formula, so both must change together.
					double payAmount = NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))- Double.parseDouble((couponMoneyStr == null ? "0" : couponMoneyStr)));
					
					// 支付
					if((ucId != null && !"".equals(ucId))){
						// The coupon list is offered only when the order already carries a
						// non-empty coupon id.
						couponListLayout.setVisibility(View.VISIBLE);
					}
					
					payLayout.setVisibility(View.VISIBLE);
					realPayText.setText((payAmount>0?payAmount:0) + "");
					originalPayText.setText(finalCost + "");
					
					statusText.setText("还车成功，本次租车消费合计");
					// Same sum as finalCost, kept as a string; the coupon label below caps a
					// general coupon at this value.
					orderCostText = NumberUtils.addPrecise(
							Double.parseDouble((orderCost == null ? "0"
									: orderCost)),
							Double.parseDouble((chargeOrderCost == null ? "0"
									: chargeOrderCost))) + "";
					// The coupon row appears whenever the order has a coupon amount at all, even
					// when the coupon list above stays hidden.
					if (couponMoneyStr != null) {
						couponLayout.setVisibility(View.VISIBLE);
						couponType = order.COUPON_TYPE;
						couponMoney = couponMoneyStr;
						rawOrderCost = order.RAW_ORDER_COST;
						double orderCost1 = Double.valueOf((orderCostText == null ? "0"
								: orderCostText));
						double youhuiquanMoney = Double.valueOf((couponMoney == null ? "0"
								: couponMoney));
						// For type USER0601 the label shows the smaller of the coupon amount and
						// the order total, floored at 0. For example, a coupon of 50 on a total of
						// 30 shows 30. Other types show the whole coupon amount, floored at 0.
						if ("USER0601".equals(couponType)) {
							couponTypeText
									.setText("通用型券已抵扣"
											+ (Math.min(youhuiquanMoney, orderCost1) > 0 ? Math.min(youhuiquanMoney,
													orderCost1) : 0) + "元");
						} else {
							couponTypeText.setText("优惠券已抵扣"+ (youhuiquanMoney > 0 ? youhuiquanMoney : 0) + "元");
						}
					}
					
					
					// orderCostText was just assigned, so this branch always runs in this case.
					if (orderCostText != null) {
						costText.setText(finalCost + "");
						costMaskText.setVisibility(View.VISIBLE);
					}
					
					if (order.UCAR_TIME_S != null) {
						timeLayout.setVisibility(View.VISIBLE);
						startTimeLayout.setVisibility(View.VISIBLE);
						String s1 = order.UCAR_TIME_S;
						startTimeText.setText(s1);
					}
					if (order.UCAR_TIME_E != null) {
						timeLayout.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.VISIBLE);
						String s1 = order.UCAR_TIME_E;
						endTimeText.setText(s1);
					}
					if (order.MILE_S != null) {
						mileageLayout.setVisibility(View.VISIBLE);
						startMileageLayout.setVisibility(View.VISIBLE);
						String s1 = order.MILE_S;
						startMileageText.setText(s1 + "公里");
					}
					if (order.MILE_E != null) {
						mileageLayout.setVisibility(View.VISIBLE);
						endMileageLayout.setVisibility(View.VISIBLE);
						String s1 = order.MILE_E;
						endMileageText.setText(s1 + "公里");
					}
					break;

				// Cancelled with a penalty: the amount due is order plus charge cost with no
				// coupon, matching goToPay, which also clears ucId for this code.
				case 8:
					
					// 支付
					payLayout.setVisibility(View.VISIBLE);
					// Real and original amounts are the same sum here, since no coupon is taken
					// off.
					realPayText.setText(NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))) + "");
					originalPayText.setText(finalCost + "");
					
					
					statusText.setText("订单已取消，违约金合计");
					
					
					
					if (orderCost != null) {
						costText.setText(finalCost + "");
						costMaskText.setVisibility(View.VISIBLE);
					}
					
					
					
					detailText.setText("详情说明");
					if (order.UCAR_PRE_TIME != null) {
						String s1 = order.UCAR_PRE_TIME;
						costInfoText.setText("预约时间：" + s1 + "\n"
								+ "您的预约订单，已取消。由于您取消时间超出您的预约时间，需要支付违约金，为保证您以后正常用车，请及时支付。");
					} else {
						costInfoText
								.setText("您的预约订单，已取消。由于您取消时间超出您的预约时间，需要支付违约金，为保证您以后正常用车，请及时支付。。");
					}
					break;
				}
			}
		

	}


	/**
	 * These four are filled only by status 7 in bindViews and are read nowhere else.
	 */
	private String orderCostText;
	private String couponType;
	private String couponMoney;
	private String rawOrderCost;
	
	/**
	 * Must be called before the fragment's activity is created, or bindViews is skipped.
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Fetches the car by id and fills the plate, range and prices. The callback treats the result
	 * as a list and uses only its first entry.
	 */
	public void loadCarInfo(String carId) {
		String url = "https://server.carshare.example/carshare/v1/app/getCarInfoByCarId.app?carId=" + carId;
		SimpleIon.execute(getActivity(), Ion.with(this).load(url)
				.as(new TypeToken<DataResult<CarInfo>>(){}),
				new SimpleIon.ResultCallback() {
					
					@Override
					public void onResult(Object result) {
						@SuppressWarnings("unchecked")
						List<CarInfo> carInfos = (List<CarInfo>) result;
						// An empty list leaves the car texts unchanged.
						if(carInfos.size()>0){
							CarInfo carInfo = carInfos.get(0);
							if(carInfo != null){
								if(carInfo.MAX_MILEAGE != null){
						    		maxMileageText.setText("最大续航"+carInfo.MAX_MILEAGE+"公里");
						    	}
						    	if(carInfo.CAR_NUM != null){
						    		carNumLayout.setVisibility(View.VISIBLE);
						    		carNumText.setText(String.valueOf(carInfo.CAR_NUM));
						    	}
						    	
						    	String money = carInfo.UNIT_PRICE;
						    	if(money != null){
						    		// Trailing zeros are stripped only when a dot sits after the
						    		// first character, so "12.50" becomes "12.5" and "12.00"
						    		// becomes "12." and then "12". "100" has no dot and keeps its
						    		// zeros.
						    		if(money.indexOf(".")>0) {
						    			money = money.replaceAll("0+?$", "");
						    			money=money.replaceAll("[.]$", "");
						    		}
						    		if(money.indexOf(".") < 1) {
						    			money = money + "";
						    		}
						    		moneyText.setText("￥" + money);
						    	}
						    	
						    	String perkmPrice = carInfo.PER_KM;
						    	if(perkmPrice != null){
						    		if(perkmPrice.indexOf(".")>0) {
						    			perkmPrice = perkmPrice.replaceAll("0+?$", "");
						    			perkmPrice=perkmPrice.replaceAll("[.]$", "");
						    		}
						    		if(perkmPrice.indexOf(".") < 1) {
						    			perkmPrice = perkmPrice + "";
						    		}
						    		perKmPriceText.setText("￥"+perkmPrice+"/km");
						    	}
							}
						}
					}
				});
	}
	
	/**
	 * Works out the amount to pay from the current cost fields, clamps it at 0, flags the order
	 * list for refresh and opens the finish-payment screen. The order, coupon id and amount travel
	 * as extras, the amount as a string.
	 */
	public void goToPay() {
		
		
		// Codes 1 to 6 leave this at 0, so the payment screen is opened with "0.0".
		double payMoney = 0;
		switch (statusCode) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		// couponMoneyStr and ucId may have been replaced in onActivityResult, so the amount
		// follows the coupon most recently chosen.
		case 7:
			// This must use the same formula as the on-screen real pay.
			payMoney = NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))- Double.parseDouble((couponMoneyStr == null ? "0" : couponMoneyStr))); // 消费 + 充电 - 优惠券
			break;
		// The penalty is order plus charge cost. For example, 20 + 0 = 20. Clearing ucId here
		// means no coupon id is sent for this code.
		case 8:
			double cost1 = Double.parseDouble((orderCost == null ? "0" : orderCost));
			double cost2 = Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost));
			double cost3 = cost1 + cost2 ;
			payMoney = cost3; // 消费 + 充电
			ucId = null; // 违约时不需要使用优惠券
			break;
		}
		// A coupon larger than the costs would give a negative amount, which is raised to 0 here.
		payMoney = (payMoney<=0?0:payMoney);
		markOrderListRefresh();
		Log.e("carshare", "order:"+ GsonHelper.getInstance().toJson(order));
		Intent intent = new Intent(getActivity(), OrderFinishPayActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("ucId", ucId);
		intent.putExtra("money", payMoney+"");
		startActivity(intent);
	}
	
	/**
	 * Fetches the car type and fills the range, seat count and prices; it runs alongside
	 * loadCarInfo and can overwrite the same texts.
	 */
	public void loadCarType(String carTypeId) {
		String url = "https://server.carshare.example/carshare/v1/app/getCarTypeByCarTypeId.app?carTypeId=" + carTypeId;
		SimpleIon.execute(getActivity(), Ion.with(this).load(url)
				.as(new TypeToken<DataResult<CarType>>(){}),
				new SimpleIon.ResultCallback() {
					
					@Override
					public void onResult(Object result) {
						@SuppressWarnings("unchecked")
						List<CarType> carTypes = (List<CarType>) result;
						// Like the car lookup, only the first list entry is used, and an empty
						// list changes nothing.
						if(carTypes.size()>0){
							CarType carType = carTypes.get(0);
							if(carType != null){
								if(carType.MAX_MILEAGE != null){
						    		maxMileageText.setText("最大续航"+carType.MAX_MILEAGE+"公里");
						    	}
						    	if(carType.MAX_PEOPLE_NUM != null){
						    		seatsText.setText("乘坐"+carType.MAX_PEOPLE_NUM+"人");
						    	}
						    	
						    	String money = carType.UNIT_PRICE;
						    	if(money != null){
						    		if(money.indexOf(".")>0) {
						    			money = money.replaceAll("0+?$", "");
						    			money=money.replaceAll("[.]$", "");
						    		}
						    		if(money.indexOf(".") < 1) {
						    			money = money + "";
						    		}
						    		moneyText.setText("￥" + money);
						    	}
						    	
						    	String perkmPrice = carType.PER_KM;
						    	if(perkmPrice != null){
						    		if(perkmPrice.indexOf(".")>0) {
						    			perkmPrice = perkmPrice.replaceAll("0+?$", "");
						    			perkmPrice=perkmPrice.replaceAll("[.]$", "");
						    		}
						    		if(perkmPrice.indexOf(".") < 1) {
						    			perkmPrice = perkmPrice + "";
						    		}
						    		perKmPriceText.setText("￥"+perkmPrice+"/km");
						    	}
							}
						}
					}
		});
	}

	/**
	 * Asks for confirmation and, on the positive button, posts the cancel request for this order
	 * with the stored userId.
	 */
	public void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
    	builder.setTitle("提示");
    	builder.setMessage("您好，是否确定取消订单？");
    	
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelOrder();
			}

			private void cancelOrder() {
				String url = "https://server.carshare.example/carshare/v1/app/cancellOrder.app";
				SimpleIon.execute(getActivity(), Ion.with(getActivity()).load("POST", url)
					.setBodyParameter("userId", userId)
					.setBodyParameter("orderId", order.ORDER_ID)
					.as(new TypeToken<DataResult<Order>>(){}),
					new SimpleIon.ResultCallback() 
				{
					
					@Override
					public void onResult(Object result) {
					@SuppressWarnings("unchecked")
					List<Order> orders = (List<Order>) result;
					// An empty reply list gives no toast and leaves the activity open.
					if(orders.size()>0){
						// This local order shadows the field: it is the order as the cancel left it.
						Order order = orders.get(0);
						
						Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_SHORT).show();
						
						// A positive cost on the cancelled order means a penalty is due, so the
						// payment screen opens first. In every branch the host activity is then
						// finished.
						if(order.ORDER_COST != null && !"".equals(order.ORDER_COST)){
							double orderCost2 = Double.parseDouble(order.ORDER_COST);
							if(orderCost2>0){
								Intent intent = new Intent(getActivity(), OrderFinishPayActivity.class);
								intent.putExtra("order", order);
								// Here the amount extra is a double, not the string that goToPay
								// sends under the same key.
								intent.putExtra("money", Double.parseDouble(order.ORDER_COST));
								startActivity(intent);
								getActivity().finish();
							}else{
								getActivity().finish();
							}
						}else{
							getActivity().finish();
						}
						
					}
				}
			});
			}
		});
    	
    	// The negative button only closes the dialog.
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});
    	
		builder.show();
	}
	
	/**
	 * Passes the whole order to the use-car screen; it does not mark the order list for refresh.
	 */
	public void goToUseCar() {
		Intent intent = new Intent(getActivity(), UseCarActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}
	
	public void goToReturnCar() {
		Intent intent = new Intent(getActivity(), ReturnCarActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}
	

	/**
	 * Unlike goToUseCar and goToReturnCar, this marks the order list for refresh before opening
	 * the deposit payment screen.
	 */
	public void goToMoneyPay() {
		markOrderListRefresh();
		Intent intent = new Intent(getActivity(), OrderMoneyPayActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}
	
	/**
	 * Stores flag 1 under "orderlistrefresh" in private shared preferences. commit writes it
	 * synchronously, before the next screen starts.
	 */
	public void markOrderListRefresh() {
		SharedPreferences sp = getActivity().getSharedPreferences("zizicar",
				getActivity().MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("orderlistrefresh", 1);
		edit.commit();
	}
	/**
	 * Handles the coupon choice returned for request code 11. It updates the coupon id, coupon
	 * amount and real-pay text, but not the coupon type label.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("carshare", "从优惠券界面返回requestCode"+requestCode);
		if(requestCode == 11 && resultCode == Activity.RESULT_OK){
			
			YouhuiquanBean youhuiquan = (YouhuiquanBean) data.getSerializableExtra("youhuiquan"); // 需要使用的优惠券
			// Choosing a coupon replaces ucId and couponMoneyStr, which goToPay reads later. For
			// example, costs 30 and 5 with a coupon of 40 give −5, shown as 0.
			if(youhuiquan != null){
				String couponMoney = youhuiquan.getCOUPON_MONEY();
				couponNumText.setText("-"+couponMoney);
				
				ucId = youhuiquan.getUC_ID(); // 优惠券id
				couponMoneyStr = youhuiquan.getCOUPON_MONEY(); // 优惠券消费   2
				
				double payAmount = NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))- Double.parseDouble((couponMoneyStr == null ? "0" : couponMoneyStr)));
				realPayText.setText((payAmount>0?payAmount:0) + "");
				
				Log.e("carshare", "从优惠券界面返回");
			}else{
				couponNumText.setText("不使用优惠券");
				
				// Returning no coupon clears the id and sets the amount to "0", so the real pay
				// becomes order plus charge cost.
				ucId = null; // 优惠券id
				couponMoneyStr = "0"; // 优惠券消费   2
				
				double payAmount = NumberUtils.addPrecise(Double.parseDouble((orderCost == null ? "0" : orderCost)), Double.parseDouble((chargeOrderCost == null ? "0" : chargeOrderCost))- Double.parseDouble((couponMoneyStr == null ? "0" : couponMoneyStr)));
				realPayText.setText((payAmount>0?payAmount:0) + "");
			}
		}
	}
	
	/**
	 * No setup happens here; all state comes from setOrder and onActivityCreated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
