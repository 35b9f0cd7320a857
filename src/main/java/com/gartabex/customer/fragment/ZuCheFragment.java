/*
 * Shows the signed-in customer's current unfinished rental order on a pull-to-refresh screen, and
 * from it lets them use the car, pay, pick a coupon or view charging details. createView inflates
 * the views and also fetches the order list through Ion into currentOrder, which every click
 * handler needs before it acts. initViews posts the user id to the unfinished-order endpoint, and
 * showOrderInfo fills the fields from the first result and computes the amount due. It then calls
 * loadCarTypeInfo, whose response sets the status label and button actions according to
 * orderStatus. A coupon picked on another screen comes back through onActivityResult, which
 * recomputes payMoney.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ChongDianXiangQingActivity;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.YouhuiquanBean;
import com.gartabex.customer.model.ZuCheShiShiFeiyong;
import com.gartabex.customer.model.charge.DingDanListBean;
import com.gartabex.customer.model.charge.DingDanListPersonBean;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Extends ChargeFragment, which calls createView, initViews and initData; initData's listeners
 * need the views that createView finds.
 */
public class ZuCheFragment extends ChargeFragment {


	private TextView couponMoneyView;
	private TextView totalCostView;
	private TextView statusView;
	private ImageView carImage;
	private TextView carInfoView;
	private TextView reasonView;
	/**
	 * Results of the last unfinished-order response; loadRealTimeCost reads the order id from its
	 * first element, so showOrderInfo assigns it before making that call.
	 */
	private List<DingDanListBean.ResultBean> resultList;
	private TextView priceView;
	/**
	 * The order, charging and coupon amounts are parsed in showOrderInfo, with a null value read
	 * as 0; payMoney is order plus charging minus coupon.
	 */
	private double orderCost;
	private double chargeOrderCost;
	private double couponMoney;
	/**
	 * Set in showOrderInfo before loadCarTypeInfo is called; that method's response branches on
	 * it.
	 */
	private String orderStatus;
	private TextView carNumberView;
	private TextView pickupTimeView;
	private TextView chargeMoneyView;
	private TextView useCarMoneyView;

	private RelativeLayout couponLayout;
	private RelativeLayout useCarMoneyLayout;
	private RelativeLayout chargeLayout;
	private RelativeLayout fastPayLayout;
	private TextView addressView;
	private TextView actionButton;
	private PullToRefreshScrollView scrollView;
	private ImageView emptyImage;
	private String carTypeId;
	/**
	 * Amount due, never below zero; it is passed to the payment screen as the string extra
	 * "money".
	 */
	private double payMoney;
	private TextView actualMoneyView;
	private TextView oldMoneyView;
	private ImageView fastPayButton;
	/**
	 * Coupon id taken from the order, or from the coupon picked later; it is an empty string when
	 * the order has none and null after the user chooses no coupon.
	 */
	private String ucId;
	private View rootView;

	/**
	 * Assigned only in the Ion callback in createView; every click handler returns without acting
	 * while it is null.
	 */
	private Order currentOrder;

	@Override
	public View createView() {
		rootView = View.inflate(activity, R.layout.fragment_zuche, null);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.sv_dingdan);
		emptyImage = (ImageView) rootView.findViewById(R.id.iv_tidai);
		carNumberView = (TextView) rootView.findViewById(R.id.tv_chexiang_currentFragment);
		carInfoView = (TextView) rootView.findViewById(R.id.tv_chepaihao_currentFragment);
		totalCostView = (TextView) rootView.findViewById(R.id.tv_feiyong);
		priceView = (TextView) rootView.findViewById(R.id.tv_shenqingren_currentFragment);
		pickupTimeView = (TextView) rootView.findViewById(R.id.tv_shijian_currentFragment);
		addressView = (TextView) rootView.findViewById(R.id.tv_didian_currentFragment);
		statusView = (TextView) rootView.findViewById(R.id.tv_zhong_henbg);
		actionButton = (TextView) rootView.findViewById(R.id.tv_touch);
		reasonView = (TextView) rootView.findViewById(R.id.tv_reason_zhifu);
		useCarMoneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yongchemoney);
		chargeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_chongdianfeiyong);
		couponLayout = (RelativeLayout) rootView.findViewById(R.id.rl_youhuiquan);
		fastPayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhifu_fast);
		actualMoneyView = (TextView) rootView.findViewById(R.id.tv_shiji_money);
		oldMoneyView = (TextView) rootView.findViewById(R.id.tv_old_money);
		fastPayButton = (ImageView) rootView.findViewById(R.id.im_fast_pay);
		couponMoneyView = (TextView) rootView.findViewById(R.id.tv_shou_youhui);
		carImage = (ImageView) rootView.findViewById(R.id.image_che_currenFragment);

		useCarMoneyView = (TextView) rootView.findViewById(R.id.tv_usecarmoney);
		chargeMoneyView = (TextView) rootView.findViewById(R.id.tv_chongdian_money);
		
		// Pull-state labels; PULL_FROM_START allows only pulling down from the top, and onRefresh
		// checks for the same mode.
		scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("更新中...");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("松开更新");
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		// Sends the user id as a query parameter, whereas loadUnfinishedOrder sends it as a POST
		// body field to the same path.
		String getUnfinishedOrder ="https://api.carshare.example/rental/v1/app/getUnFinishOrderInfo.app"+"?userId="+AccountData.loadAccount(getActivity()).empId;
			
		Log.e("carshare", "未完成订单url=="+getUnfinishedOrder);
		// The callback casts the result to a list of Order and keeps only its first element as
		// currentOrder.
		SimpleIon.execute(activity, Ion.with(activity).load(getUnfinishedOrder).as(new TypeToken<DataResult<Order>>(){}), new SimpleIon.ResultCallback() {
			@Override
			public void onResult(Object obj) {
				List<Order> orders = (List<Order>) obj;
				if(orders.size()>0){
					currentOrder = orders.get(0);
					Log.e("carshare", "ORDER_ID==  "+ currentOrder.ORDER_ID+currentOrder.ORDER_TYPE);
				}else{
					// With no orders, it asks the host for its current page, so this fragment must
					// be hosted by DingdanListActivity; the toast appears only when page 0 is
					// showing.
					int currentPage = ((DingdanListActivity) getActivity()).getCurrentPage();
					
					if(currentPage==0){
					Toast.makeText(getActivity(), "没有获取到订单信息！", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		return rootView;
	}

	
	@Override
	public void initViews() {
		/** 显示信息 */
		loadUnfinishedOrder();
	}

	/**
	 * Posts carTypeId and, on success, shows range, seats and prices from the first result, then
	 * configures the status label and buttons for orderStatus.
	 */
	private void loadCarTypeInfo(String carTypeId) {
		String url =  "https://api.carshare.example/rental/v1/app/getCarTypeByCarTypeId.app";
		System.out.println(url);
		RequestParams params  = new RequestParams(url);
		params.addBodyParameter("carTypeId", carTypeId);
		System.out.println("carTypeId：" + carTypeId );
		x.http().post(params,new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("当前行程信息的数据2：" + result );
				Gson gson=new Gson();
				DingDanListPersonBean personBean=gson.fromJson(result,DingDanListPersonBean.class);
				
				List<DingDanListPersonBean.ResultBean> perResultList = personBean.getResult();
				// Uses only the first car type result.
				DingDanListPersonBean.ResultBean resultBean = perResultList.get(0);

				String maxMileage = resultBean.getMAX_MILEAGE();
				String maxPeopleNum = resultBean.getMAX_PEOPLE_NUM();
				double unitPrice = resultBean.getUNIT_PRICE();
				double perMileagePrice = resultBean.getPER_KM();
				// For example, a MAX_MILEAGE of "200" and MAX_PEOPLE_NUM of "5" give two lines:
				// 续航200公里 and 乘坐5人.
				carInfoView.setText("续航"+maxMileage+"公里"+"\n"+"乘坐"+maxPeopleNum+"人");
				priceView.setText("¥"+unitPrice+"元/时   ¥"+perMileagePrice+"元/km");
				if (orderStatus.equals("USER0703")){
					statusView.setText("待用车");
					actionButton.setText("用车");
					// Status USER0703 and USER0704 wire the same action: open UseCarActivity with
					// the order, then finish the host activity.
					actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentOrder!= null){
								Intent intent = new Intent(getActivity(), UseCarActivity.class);
								intent.putExtra("order", currentOrder);
								startActivity(intent);
								getActivity().finish();

							}
						}
					});
				}else if (orderStatus.equals("USER0704")){
					statusView.setText("计费中");
					actionButton.setText("用车");
					actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentOrder!= null){
								Intent intent = new Intent(getActivity(), UseCarActivity.class);
								intent.putExtra("order", currentOrder);
								startActivity(intent);
								getActivity().finish();
							}
						}
					});
				}else if (orderStatus.equals("USER0707")){
					statusView.setText("已结束待支付");
					// For USER0707, the action button and total are hidden and the cost breakdown
					// and fast-pay row are shown.
					actionButton.setVisibility(View.GONE);
					totalCostView.setVisibility(View.GONE);
					couponLayout.setVisibility(View.VISIBLE);
					useCarMoneyLayout.setVisibility(View.VISIBLE);
					chargeLayout.setVisibility(View.VISIBLE);
					fastPayLayout.setVisibility(View.VISIBLE);
					useCarMoneyView.setText("¥"+orderCost+"元");
					// The struck-through old amount is order plus charging cost before the coupon;
					// for example, 30.5 and 12.0 give ￥42.5元.
					oldMoneyView.setText("￥"+ CommonUtils.addDouble(orderCost,chargeOrderCost)+"元");
					oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// Fast pay passes ucId and payMoney as a string, for example 32.0 becomes
					// "32.0", then closes the host activity.
					fastPayButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (currentOrder!= null){
								Intent intent = new Intent(getActivity(), OrderFinishPayActivity.class);
								intent.putExtra("order", currentOrder);
								intent.putExtra("ucId",ucId);
								intent.putExtra("money",payMoney+"");
								startActivity(intent);
								getActivity().finish();
							}

						}
					});

				}else if (orderStatus.equals("USER0708")){
					// For USER0708, the reason text is shown and the action opens payment with the
					// same extras, but the host activity stays open.
					statusView.setText("已取消待支付");
					reasonView.setVisibility(View.VISIBLE);
					actionButton.setText("支付");
					actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentOrder!= null){
								Intent intent = new Intent(getActivity(), OrderFinishPayActivity.class);
								intent.putExtra("order", currentOrder);
								intent.putExtra("ucId",ucId);
								intent.putExtra("money",payMoney+"");
								startActivity(intent);
							}
						}
					});
				}else{
					// Any other status hides the order and shows the empty image instead.
					scrollView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				// Ends the refresh indicator, but only on success; errors just print the message.
				scrollView.onRefreshComplete();
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("当前行程信息-出错了"+ex.getMessage());
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
			@Override
			public void onFinished() {
			}
			@Override
			public boolean onCache(String arg0) {
				return false;
			}
		});
	}
	/**
	 * Posts the user id; success goes to showOrderInfo, and onFinished ends the pull-to-refresh
	 * animation whether the call succeeded or failed.
	 */
	private void loadUnfinishedOrder() {
		String url =  "https://api.carshare.example/rental/v1/app/getUnFinishOrderInfo.app";
		System.out.println(url);
		RequestParams params  = new RequestParams(url);
		params.addBodyParameter("userId", AccountData.loadAccount(getActivity()).empId);
		System.out.println("userid：" + AccountData.loadAccount(getActivity()).empId );
		x.http().post(params,new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("当前行程信息的数据：" + result );
				showOrderInfo(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("当前行程信息" + ex.getMessage());
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
			@Override
			public void onFinished() {
				scrollView.onRefreshComplete();
			}
			@Override
			public boolean onCache(String arg0) {
				return false;
			}
		});
	}
	/**
	 * Parses the unfinished-order JSON and fills the screen from the first order, or shows the
	 * empty image when the list is empty.
	 */
	private void showOrderInfo(String result) {
		Gson gson=new Gson();
		DingDanListBean listBean =gson.fromJson(result, DingDanListBean.class);
		resultList = listBean.getResult();
		if (resultList.size() == 0){
			scrollView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}else {
			DingDanListBean.ResultBean resultBean = resultList.get(0);
			String status = resultBean.getORDER_STATUS();

			// For status USER0704 the total comes asynchronously from the real-time cost endpoint;
			// for any other status it comes from the order's TOTAL_COST.
			if ("USER0704".equals(status)) {
				loadRealTimeCost();
			} else {
				if (resultBean.getTOTAL_COST() == null) {
					totalCostView.setText("¥0元");
				} else {
					totalCostView.setText("¥" + resultBean.getTOTAL_COST() + "元");
				}
			}
			carNumberView.setText(resultBean.getCAR_NUM());
			carTypeId = resultBean.getCAR_TYPE_ID();
			pickupTimeView.setText(resultBean.getUCAR_PRE_TIME());
			addressView.setText(resultBean.getGCAR_SITE_ADDR());
			orderStatus = resultBean.getORDER_STATUS();

			// Each amount defaults to 0 when missing, so the arithmetic below always has numbers.
			if (resultBean.getORDER_COST() == null) {
				orderCost = 0;
			} else {
				orderCost = Double.parseDouble(resultBean.getORDER_COST());
			}
			if (resultBean.getUC_ID() == null) {
				ucId = "";
			} else {
				ucId = resultBean.getUC_ID();
			}


			if (resultBean.getCOUPON_MONEY() == null) {
				couponMoney = 0;
			} else {
				couponMoney = Double.parseDouble(resultBean.getCOUPON_MONEY());
			}
			couponMoneyView.setText("-￥" + couponMoney + "元");

			if (resultBean.getCHARGE_ORDER_COST() == null) {
				chargeOrderCost = 0;
			} else {
				chargeOrderCost = Double.parseDouble(resultBean.getCHARGE_ORDER_COST());
			}
			chargeMoneyView.setText("￥" + chargeOrderCost + "元");
			// Example: order 30, charging 12, coupon 50 gives 42 − 50 = −8, so payMoney becomes 0;
			// with a coupon of 10 it becomes 32.0.
			double money = CommonUtils.subtractDouble(CommonUtils.addDouble(orderCost, chargeOrderCost), couponMoney);
			if (money <= 0) {
				payMoney = 0;
			} else {
				payMoney = CommonUtils.subtractDouble(CommonUtils.addDouble(orderCost, chargeOrderCost), couponMoney);
			}
			actualMoneyView.setText("￥" + payMoney + "元");

			// The default car picture is shown while loading and on failure; the image is cropped
			// to a circle and kept in the memory cache.
			ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.im_dafualt_carbg)
					.setFailureDrawableId(R.drawable.im_dafualt_carbg)
					.setUseMemCache(true)
					.setCircular(true)
					.setIgnoreGif(false)
					.build();
			String imagePath = resultBean.getATTA_PATH();
			x.image().bind(carImage, imagePath, imageOptions);

			// Called last, so orderStatus and the amounts are already set when its callback reads
			// them.
			loadCarTypeInfo(carTypeId);
		}
	}
	/** 加载实时租车费用*/
	private void loadRealTimeCost() {
		// Posts the user id, the first result's order id and orderType "0", then shows TOTAL_COST
		// from the first result, or ¥0元 when it is null.
		String url =  "https://api.carshare.example/rental/v1/app/caculateOrderCost.app";
		System.out.println(url);
		RequestParams params  = new RequestParams(url);
		params.addBodyParameter("userId", AccountData.loadAccount(getActivity()).empId);
		params.addBodyParameter("orderId", resultList.get(0).getORDER_ID());
		params.addBodyParameter("orderType", "0");
		System.out.println("userid：" + AccountData.loadAccount(getActivity()).empId );
		x.http().post(params,new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String result) {
				System.out.println("租车实时费用数据：" + result );
				ZuCheShiShiFeiyong.ResultBean zuCheBean =new Gson().fromJson(result,ZuCheShiShiFeiyong.class).getResult().get(0);

				if (zuCheBean.getTOTAL_COST()==null){
					totalCostView.setText("¥0元");
				}else {
					totalCostView.setText("¥" + zuCheBean.getTOTAL_COST() + "元");
				}


			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("租车实时费用信息" + ex.getMessage());
			}
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
			@Override
			public void onFinished() {
			}
			@Override
			public boolean onCache(String arg0) {
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// Opens the coupon list for this order with the current ucId; the result comes back under
		// request code 11.
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOrder == null) return;
				Intent intent = new Intent(getActivity(), YouhuiquanListActivity.class);
				intent.putExtra(YouhuiquanListActivity.fromPage,YouhuiquanListActivity.fromZuche);
				intent.putExtra("orderId", currentOrder.ORDER_ID);
				intent.putExtra(YouhuiquanListActivity.ucIdKey,ucId);
				startActivityForResult(intent,11);

			}
		});

		// Opens the charging details screen for the current order id.
		chargeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOrder == null) return;
				Intent intent = new Intent(getActivity(), ChongDianXiangQingActivity.class);
				intent.putExtra("orderId",currentOrder.ORDER_ID);
				startActivity(intent);
			}
		});


		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Formats the current date and time as the last-updated label shown in the pull
				// header.
				String label = DateUtils.formatDateTime(
						activity.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME |
								DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 更新显示最后刷新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 下拉刷新
				if (PullToRefreshBase.Mode.PULL_FROM_START == scrollView.getCurrentMode()) {
					// A refresh reloads only the unfinished order info; currentOrder keeps the
					// value fetched in createView.
					loadUnfinishedOrder();
				}

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		double money;
		Log.e("carshare","从优惠券界面返回requestCode"+requestCode);
		// Handles only a successful return from the coupon picker; a cancelled pick leaves the
		// coupon, ucId and payMoney unchanged.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			YouhuiquanBean youhuiquanBean =(YouhuiquanBean) data.getSerializableExtra("youhuiquan");
			if (youhuiquanBean!=null){
				ucId = youhuiquanBean.getUC_ID();
				// Example: a coupon of "10" with order 30 and charging 12 gives money 32.0, which
				// becomes payMoney.
				couponMoney = Double.parseDouble(youhuiquanBean.getCOUPON_MONEY());
				money =  CommonUtils.subtractDouble(CommonUtils.addDouble(orderCost, chargeOrderCost), couponMoney);
				couponMoneyView.setText("-￥" + youhuiquanBean.getCOUPON_MONEY() + "元");
				if (money>0){
					payMoney = money;
				}else {
					payMoney = 0;
				}
				Log.e("carshare","从优惠券界面返回");
			}else {
				// No coupon returned means none is used: ucId is cleared and the full order plus
				// charging cost is due.
				ucId = null;
				money =  CommonUtils.addDouble(orderCost, chargeOrderCost);
				couponMoneyView.setText("不使用优惠券");
				if (money>0){
					payMoney = money;
				}else {
					payMoney = 0;
				}
				Log.e("carshare","从优惠券界面返回");
			}
			// Shows the recomputed amount, which the pay buttons pass on as the "money" extra.
			actualMoneyView.setText("￥" + payMoney + "元");

		}
	}

}
