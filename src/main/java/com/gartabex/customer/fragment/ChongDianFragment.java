/*
 * Shows the user's current charging order on a pull-to-refresh page and lets them stop a charge in
 * progress, pick a coupon and go on to payment. createView inflates the layout and keeps every
 * widget in a field. loadChargeOrder posts the account's empId, parses the JSON reply with Gson
 * and fills the page from the first order returned. The order's status decides which sections are
 * shown. That order, the coupon id and the computed pay amount are shared fields. The click
 * handlers set in initData read them, and onActivityResult updates them after the coupon list
 * returns. Stopping a charge, tapping the empty image and pulling down all reload the order
 * through the same method.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongDianDingDan;
import com.gartabex.customer.model.ChongdianJieshu;
import com.gartabex.customer.model.YouhuiquanBean;
import com.gartabex.customer.utils.CommonUtils;
import com.gartabex.customer.utils.PromptDialog;
import com.gartabex.customer.utils.ToastHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 我的订单-充电服务
 *
 *
 */
public class ChongDianFragment extends ChargeFragment {
    /**
     * Containers whose visibility each status branch sets to VISIBLE or GONE; a tap on payLayout
     * also starts payment.
     */
    private LinearLayout connectorLayout, currentTimeLayout, endTimeLayout, chargeVolumeLayout, currentVolumeLayout, payLayout;
    private RelativeLayout couponLayout;
    private PullToRefreshScrollView orderScrollView;
    /**
     * Read from the stored account at the start of every load and sent as the userId body
     * parameter.
     */
    String empId;
    private TextView statusText, chargeTimeText, chargeAmountText, pileCodeText, connectorText, siteNameText, startTimeText,
            endTimeText, currentTimeText, chargeVolumeText, currentVolumeText, couponText, energyPriceText,
            serviceFeeText, parkingFeeText, stopChargeText, payAmountText;
    private ImageView pileTypeImage, completeImage, chargingImage, emptyImage;
    /**
     * First order from the most recent successful load. It is null until one arrives, and the
     * stop, coupon, pay and coupon-result code all read it.
     */
    ChongDianDingDan.ResultBean chargeOrder;
    /**
     * Coupon id handed to the coupon list and payment screens. It becomes "" when the loaded order
     * has no coupon, and null when the user returns from the coupon list without choosing one.
     */
    private String ucId;
    /**
     * orderCost and couponMoney are parsed from the order. payMoney is their difference, clamped
     * at zero, so cost 12.5 with a 15 coupon gives 0.0.
     */
    private double orderCost, payMoney, couponMoney;//金额

    @Override
    public View createView() {
        // Every widget is cached here so the load callback and the click handlers set later can
        // update it without looking it up again.
        View view = View.inflate(activity, R.layout.fragment_chongdian, null);
        statusText = (TextView) view.findViewById(R.id.tv_wancheng);
        chargeTimeText = (TextView) view.findViewById(R.id.tv_chongdianshijian);
        chargeAmountText = (TextView) view.findViewById(R.id.tv_chongdiandushu_conent);
        pileCodeText = (TextView) view.findViewById(R.id.tv_dianzhuangbianma);
        pileTypeImage = (ImageView) view.findViewById(R.id.iv_zhuangleixing);
        connectorText = (TextView) view.findViewById(R.id.tv_chongdianjiekou);
        siteNameText = (TextView) view.findViewById(R.id.tv_didian);
        startTimeText = (TextView) view.findViewById(R.id.tv_kaishishijian);
        endTimeText = (TextView) view.findViewById(R.id.tv_jieshushijian);
        currentTimeText = (TextView) view.findViewById(R.id.tv_dangqianshijian);
        chargeVolumeText = (TextView) view.findViewById(R.id.tv_chongdiandushu);
        currentVolumeText = (TextView) view.findViewById(R.id.tv_dangqiandushu);
        couponText = (TextView) view.findViewById(R.id.tv_youhuiquan);
        energyPriceText = (TextView) view.findViewById(R.id.tv_dianfeidanjia_content);
        serviceFeeText = (TextView) view.findViewById(R.id.tv_fuwufei);
        parkingFeeText = (TextView) view.findViewById(R.id.tv_tingchefei);
        stopChargeText = (TextView) view.findViewById(R.id.tv_jieshuchongdian);
        payLayout = (LinearLayout) view.findViewById(R.id.ll_zhifu);
        connectorLayout = (LinearLayout) view.findViewById(R.id.ll_chongdianjiekou);
        currentTimeLayout = (LinearLayout) view.findViewById(R.id.ll_dangqianshijian);
        endTimeLayout = (LinearLayout) view.findViewById(R.id.ll_jieshushijian);
        chargeVolumeLayout = (LinearLayout) view.findViewById(R.id.ll_chongdiandushu);
        currentVolumeLayout = (LinearLayout) view.findViewById(R.id.ll_dangqiandushu);
        couponLayout = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);
        completeImage = (ImageView) view.findViewById(R.id.iv_wancheng);
        chargingImage = (ImageView) view.findViewById(R.id.iv_chongdianzhong);
        payAmountText = (TextView) view.findViewById(R.id.tv_zhifuqian);
        emptyImage = (ImageView) view.findViewById(R.id.iv_tidai);
        orderScrollView = (PullToRefreshScrollView) view.findViewById(R.id.sv_dingdan);
        // 设置下拉刷新时的文本
        orderScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        orderScrollView.getLoadingLayoutProxy().setRefreshingLabel("更新中...");
        orderScrollView.getLoadingLayoutProxy().setReleaseLabel("松开更新");
        orderScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Fetches the order as soon as the views exist, so the page is filled without a pull.
        loadChargeOrder();
    }

    /**
     * 加载充电订单
     */
    private void loadChargeOrder(){
        // The account is read again on every load rather than cached, so a reload always sends the
        // current empId.
        empId = AccountData.loadAccount(getActivity()).empId;

        RequestParams params = new RequestParams("https://server.charge-service.example/api/v1/app/getChargeOrderInfo.app");
        params.addBodyParameter("userId", empId);
        // onFinished runs whether the request succeeds or fails and calls onRefreshComplete.
        // Without it, a refresh started by pulling would keep its spinner.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                System.out.println("充电订单-出错了" + arg0.getMessage());
                // Network errors only raise a toast, so whatever the page showed before stays
                // visible.
                ToastHelper.getInstance(getActivity()).showToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
                orderScrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(String arg0) {
                System.out.println("充电订单：" + arg0);
                Gson gson = new Gson();
                ChongDianDingDan dingdan = gson.fromJson(arg0, ChongDianDingDan.class);
                // Only code "1" counts as success. Any other code shows the server's message and
                // falls back to the empty image, just as an empty result does.
                if ("1".equals(dingdan.getCode())) {
                    List<ChongDianDingDan.ResultBean> list = dingdan.getResult();
                    // With no orders the scroll view is hidden and emptyImage shown; tapping
                    // emptyImage retries the load.
                    if (list.size() == 0) {
                        orderScrollView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        orderScrollView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        // Only the first order in the list is shown, however many the server
                        // returns.
                        chargeOrder = list.get(0);
                        pileCodeText.setText(chargeOrder.getPILE_NO());//桩编码
                        // The pile image is replaced only when the type label is "慢". Otherwise
                        // the image already in the view stays.
                        if ("慢".equals(chargeOrder.getPILE_TYPE_CN())) {
                            pileTypeImage.setImageResource(R.drawable.xiangqing_man);
                        }
                        siteNameText.setText(chargeOrder.getSITE_NAME());//地点
                        startTimeText.setText(chargeOrder.getCHARGE_START_TIME());//开始时间
                        // Each of the three status branches sets the visibility of the same eleven
                        // views, so reloading after a status change leaves nothing from the
                        // previous state on screen. Any other status leaves visibility as it was,
                        // but the fee rates below are still filled in.
                        if ("CHARGE0802".equals(chargeOrder.getCHARGE_STATUS())) {//充电中
                            payLayout.setVisibility(View.GONE);
                            completeImage.setVisibility(View.GONE);
                            couponLayout.setVisibility(View.GONE);
                            chargeVolumeLayout.setVisibility(View.GONE);
                            endTimeLayout.setVisibility(View.GONE);

                            // Of the three states, only this one shows the stop-charge button,
                            // whose handler is set in initData.
                            stopChargeText.setVisibility(View.VISIBLE);
                            chargeAmountText.setVisibility(View.VISIBLE);
                            chargingImage.setVisibility(View.VISIBLE);
                            currentVolumeLayout.setVisibility(View.VISIBLE);
                            currentTimeLayout.setVisibility(View.VISIBLE);
                            connectorLayout.setVisibility(View.VISIBLE);

                            statusText.setText("充电中");
                            // Elapsed time and energy are shown as the server sends them; the
                            // amount in 度 appears in both the header and the current-reading row.
                            chargeTimeText.setText("已充：" + chargeOrder.getCHARGE_TIME());
                            chargeAmountText.setText(chargeOrder.getRECHARGE_VOL() + "度");
                            connectorText.setText(chargeOrder.getGUN_MODEL_CN());
                            currentTimeText.setText(chargeOrder.getDATE_NOW());
                            currentVolumeText.setText(chargeOrder.getRECHARGE_VOL() + "度");
                        } else if ("CHARGE0803".equals(chargeOrder.getCHARGE_STATUS())) {//充电完成
                            payLayout.setVisibility(View.VISIBLE);
                            completeImage.setVisibility(View.VISIBLE);
                            couponLayout.setVisibility(View.VISIBLE);
                            chargeVolumeLayout.setVisibility(View.VISIBLE);
                            endTimeLayout.setVisibility(View.VISIBLE);

                            stopChargeText.setVisibility(View.GONE);
                            chargeAmountText.setVisibility(View.GONE);
                            chargingImage.setVisibility(View.GONE);
                            currentVolumeLayout.setVisibility(View.GONE);
                            currentTimeLayout.setVisibility(View.GONE);
                            connectorLayout.setVisibility(View.GONE);

                            // In the finished state the header joins duration and energy with two
                            // spaces, for example "2小时  15.3度".
                            statusText.setText("充电完成");
                            chargeTimeText.setText(chargeOrder.getCHARGE_TIME() + "  " + chargeOrder.getRECHARGE_VOL() + "度");
                            endTimeText.setText(chargeOrder.getCHARGE_END_TIME());
                            chargeVolumeText.setText(chargeOrder.getRECHARGE_VOL() + "度");
                            // Each missing field gets a default before parsing, so parseDouble is
                            // never given null. The same defaults are reused when the coupon
                            // result comes back.
                            if (chargeOrder.getORDER_COST() == null) {//获取订单费用
                                orderCost = 0.0;
                            } else {
                                orderCost = Double.parseDouble(chargeOrder.getORDER_COST());
                            }
                            if (chargeOrder.getUC_ID() == null) {//获取优惠券id
                                ucId = "";
                            } else {
                                ucId = chargeOrder.getUC_ID();
                            }
                            if (chargeOrder.getCOUPON_MONEY() == null) {//获取优惠券金额
                                couponMoney = 0;
                            } else {
                                couponMoney = Double.parseDouble(chargeOrder.getCOUPON_MONEY());
                            }
                            // The parsed double is printed with Java's default formatting, so a
                            // coupon of 5 shows as "-5.0元".
                            couponText.setText("-" + couponMoney + "元");
                            // The subtraction goes through CommonUtils.subtractDouble and is
                            // clamped at zero. Cost 30.0 with coupon 5.0 pays 25.0; cost 3.0 with
                            // coupon 5.0 pays 0.0.
                            if (CommonUtils.subtractDouble(orderCost, couponMoney) <= 0) {
                                payMoney = 0.0;
                            } else {
                                payMoney = CommonUtils.subtractDouble(orderCost, couponMoney);
                            }
                            payAmountText.setText(payMoney + "元");
                        } else if ("CHARGE0806".equals(chargeOrder.getCHARGE_STATUS())) {//计费中
                            payLayout.setVisibility(View.GONE);
                            completeImage.setVisibility(View.GONE);
                            couponLayout.setVisibility(View.GONE);
                            chargeVolumeLayout.setVisibility(View.GONE);
                            endTimeLayout.setVisibility(View.GONE);

                            stopChargeText.setVisibility(View.GONE);
                            chargeAmountText.setVisibility(View.VISIBLE);
                            chargingImage.setVisibility(View.VISIBLE);
                            currentVolumeLayout.setVisibility(View.VISIBLE);
                            currentTimeLayout.setVisibility(View.VISIBLE);
                            connectorLayout.setVisibility(View.VISIBLE);

                            statusText.setText("计费中");
                            chargeTimeText.setText("已充：" + chargeOrder.getCHARGE_TIME());
                            chargeAmountText.setText(chargeOrder.getRECHARGE_VOL() + "度");
                            connectorText.setText(chargeOrder.getGUN_MODEL_CN());
                            currentTimeText.setText(chargeOrder.getDATE_NOW());
                            currentVolumeText.setText(chargeOrder.getRECHARGE_VOL() + "度");
                        }
                        // The three fee rates are filled for every status, including statuses none
                        // of the branches above match.
                        energyPriceText.setText(chargeOrder.getENERGY_FEE() + "元/度");
                        serviceFeeText.setText(chargeOrder.getSERVICE_FEE() + "元/度");
                        parkingFeeText.setText(chargeOrder.getPARKING_FEE() + "元/时");
                    }
                } else {
                    // The server message is shown first, then the page switches to the empty
                    // image, which can be tapped to retry.
                    ToastHelper.getInstance(getActivity()).showToast(dingdan.getMessage());
                    orderScrollView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        //结束充电
        stopChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the id of the order last loaded into chargeOrder.
                RequestParams params = new RequestParams("https://server.charge-service.example/api/v1/app/stopCharge.app");
                params.addBodyParameter("chargeOrderId", chargeOrder.getCHARGE_ORDER_ID());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        System.out.println("结束充电-出错了" + arg0.getMessage());
                        ToastHelper.getInstance(getActivity()).showToast("结束充电失败，请稍后重试");
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String arg0) {
                        System.out.println("结束充电：" + arg0);
                        Gson gson = new Gson();
                        ChongdianJieshu jieshu = gson.fromJson(arg0, ChongdianJieshu.class);
                        // On success the order is reloaded so the page moves to its new status. A
                        // dialog then reminds the user that leaving the connector plugged in after
                        // stopping incurs an occupancy fee.
                        if ("1".equals(jieshu.getCode())) {
                            Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                            loadChargeOrder();
                            new PromptDialog(getActivity()).showMessage("结束充电后未拔枪则会收取一定的占用费，为方便大家的使用请及时拔枪", "知道了");
                        } else if (((DingdanListActivity) getActivity()).getCurrentPage() == 1) {
                            ToastHelper.getInstance(getActivity()).showToast(jieshu.getMessage());
                        }
                    }
                });
            }
        });
        //优惠券
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is what onActivityResult checks. The order id and the current
                // ucId go along so the list knows the order and the coupon already applied.
                Intent youhuiquanIntent = new Intent(getActivity(), YouhuiquanListActivity.class);
                youhuiquanIntent.putExtra(YouhuiquanListActivity.fromPage, YouhuiquanListActivity.fromChongdian);
                youhuiquanIntent.putExtra("chargeOrderId", chargeOrder.getCHARGE_ORDER_ID());
                youhuiquanIntent.putExtra(YouhuiquanListActivity.ucIdKey, ucId);
                startActivityForResult(youhuiquanIntent, 1);
            }
        });
        //支付
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment needs a loaded order. The order, coupon id and payMoney (as a string
                // such as "25.0") go to the pay screen, and the host activity is then finished, so
                // returning from payment does not land on this list.
                if (chargeOrder != null) {
                    Intent finishOrderIntent = new Intent(getActivity(), OrderFinishPayActivity.class);
                    finishOrderIntent.putExtra("changeOrder", chargeOrder);
                    finishOrderIntent.putExtra("ucId", ucId);
                    finishOrderIntent.putExtra("money", payMoney + "");
                    startActivity(finishOrderIntent);
                    getActivity().finish();
                }
            }
        });
        //缺省页
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty placeholder retries the same load used on start.
                loadChargeOrder();
            }
        });
        //下拉刷新
        orderScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Shows the current date and time, abbreviated, as the loading layout's
                // last-updated label.
                String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // createView allows only PULL_FROM_START, so every pull reloads the order.
                if (PullToRefreshBase.Mode.PULL_FROM_START == orderScrollView.getCurrentMode()) {
                    loadChargeOrder();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ChargeApp", "从优惠券界面返回requestCode" + requestCode);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A non-null coupon means one was chosen; null means the user chose none.
            YouhuiquanBean youhuiquan = (YouhuiquanBean) data.getSerializableExtra("youhuiquan");//获取优惠券信息
            if (youhuiquan != null) {
                ucId = youhuiquan.getUC_ID();
                // Cost is parsed again from chargeOrder into a local that hides the field. Cost 20
                // with an 8 coupon gives addDouble(20, -8) = 12, clamped at zero below.
                double orderCost = chargeOrder.getORDER_COST() == null ? 0 : Double.parseDouble(chargeOrder.getORDER_COST());//订单金额
                double couponCost = youhuiquan.getCOUPON_MONEY() == null ? 0 : Double.parseDouble(youhuiquan.getCOUPON_MONEY());//优惠券金额
                double guiguanFloat = CommonUtils.addDouble(orderCost, -couponCost);
                System.out.println("========11111111111===========" + youhuiquan.getCOUPON_MONEY());
                // The coupon amount is shown as the raw string from the coupon, not the parsed
                // double. The couponMoney field keeps its value from the last load.
                couponText.setText("-" + youhuiquan.getCOUPON_MONEY() + "元");
                payMoney = guiguanFloat > 0 ? guiguanFloat : 0;
                payAmountText.setText(payMoney + "元");
                Log.e("ChargeApp", "从优惠券界面返回");
            } else {
                // With no coupon, ucId becomes null, so the pay screen receives null instead of
                // "". The full order cost is charged, with negatives clamped to 0.
                ucId = null;
                double orderCost = chargeOrder.getORDER_COST() == null ? 0 : Double.parseDouble(chargeOrder.getORDER_COST());//订单金额
                System.out.println("========11111111111===========" + 0);
                // The coupon row now reads "不使用优惠券" instead of a negative amount.
                couponText.setText("不使用优惠券");
                payMoney = orderCost > 0 ? orderCost : 0;
                payAmountText.setText(payMoney + "元");
                Log.e("ChargeApp", "从优惠券界面返回");
            }
        }
    }
}
