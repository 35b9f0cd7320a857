/*
 * Shows one rental order's details, taken from the Serializable extra "order" of the launching
 * intent. onCreate looks up the text views, fills them from the order, then binds the detail link,
 * which passes the same order on to ChaKanMingXiActivity. Each ORDER_STATUS code in the chain puts
 * the same label on both the status text and the action button.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Order;

/**
 * 订单详情界面
 */

public class DingDanXiangQingActivity extends BaseActivity {

    /**
     * Kept as a field so the detail click can forward it; it is set in showOrder.
     */
    Order order;
    private TextView stateText;
    private TextView useTimeText;
    private TextView carTypeText;
    private TextView payText;
    private TextView reserveTimeText;
    private TextView timeText;
    private TextView siteText;
    private TextView detailText;
    private TextView actionButton;

    private void initViews() {
        actionButton = (TextView) findViewById(R.id.button);
        payText = (TextView) findViewById(R.id.tv_pay);
        timeText = (TextView) findViewById(R.id.tv_time);
        detailText = (TextView) findViewById(R.id.tv_ming_xi);
        carTypeText = (TextView) findViewById(R.id.tv_che_liang_content);
        siteText = (TextView) findViewById(R.id.tv_wang_dian_content);
        useTimeText = (TextView) findViewById(R.id.tv_yong_che_shi_jian_content);
        reserveTimeText = (TextView) findViewById(R.id.tv_yu_yue_shi_jian_content);
        stateText = (TextView) findViewById(R.id.tv_state);
    }

    /**
     * Needs initViews to have run first. getSerializableExtra returns null if the intent has no
     * "order" extra.
     */
    private void showOrder() {
        order = (Order) getIntent().getSerializableExtra("order");
        // A status that matches none of these codes leaves both texts as the layout defines them.
        if ("USER0701".equals(order.ORDER_STATUS)) {
            stateText.setText("保证金待支付");
            actionButton.setText("保证金待支付");
        } else if ("USER0702".equals(order.ORDER_STATUS)) {
            stateText.setText("预约成功");
            actionButton.setText("预约成功");
        } else if ("USER0703".equals(order.ORDER_STATUS)) {
            stateText.setText("待用车");
            actionButton.setText("待用车");
        } else if ("USER0704".equals(order.ORDER_STATUS)) {
            stateText.setText("计费中");
            actionButton.setText("计费中");
        } else if ("USER0705".equals(order.ORDER_STATUS)) {
            stateText.setText("已结算");
            actionButton.setText("已结算");
            // Only settled orders show their use time, and cancelled ones show 未用车; for other
            // statuses the use-time view keeps its layout text.
            useTimeText.setText(order.UCAR_TIME_S);
        } else if ("USER0706".equals(order.ORDER_STATUS)) {
            stateText.setText("已取消");
            actionButton.setText("已取消");
            useTimeText.setText("未用车");
        } else if ("USER0707".equals(order.ORDER_STATUS)) {
            stateText.setText("已结束待支付");
            actionButton.setText("已结束待支付");
        } else if ("USER0708".equals(order.ORDER_STATUS)) {
            stateText.setText("已取消待支付");
            actionButton.setText("已取消待支付");
        }
        // An empty or null cost is shown as it is; otherwise 元 is appended, so "120" becomes
        // "120元".
        payText.setText(TextUtils.isEmpty(order.TOTAL_ORDER_COST) ? order.TOTAL_ORDER_COST : order.TOTAL_ORDER_COST + "元");
        timeText.setText(order.ORDER_E_TIME);
        carTypeText.setText(order.CAR_TYPE_CN);
        siteText.setText(order.GCAR_SITE_ADDR);
        reserveTimeText.setText(order.ORDER_S_TIME);
    }

    private void bindListeners() {
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole order, not just an id, to the detail-breakdown screen.
                Intent intent = new Intent(DingDanXiangQingActivity.this, ChaKanMingXiActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_xiang_qing);
        // The views must be found before showOrder fills them, and order must be set before the
        // click listener can forward it.
        initViews();
        showOrder();
        bindListeners();
    }
}
