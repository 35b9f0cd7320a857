/*
 * Fills the payment screen with a fixed amount for one order, then, once paid, sends the order's
 * id, its type and the coupon to payOrder.app and returns to the home screen.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gartabex.customer.model.ChongDianDingDan;
import com.gartabex.customer.model.Order;
import com.koushikdutta.ion.builder.Builders;

/**
 * 支付订单: pays a finished rental order ("order") or charging order ("changeOrder") with the
 * coupon chosen ("ucId"); "money" comes as a String or a double, else the order's own cost.
 */
public class OrderFinishPayActivity extends PaymentActivity {
    private String orderId;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Order order = (Order) intent.getSerializableExtra("order");
        // Read as a plain Object so that both a String and a double extra work; String.valueOf
        // later turns a double 12.5 into 12.5 and leaves a String as it is.
        Object money = intent.getExtras().get("money");
        if (order != null) {
            orderId = order.ORDER_ID;
            // orderType 1 marks a rental order; the 2 below marks a charging order.
            orderType = "1";
            if (money == null) {
                money = order.ORDER_COST;
            }
        } else {
            ChongDianDingDan.ResultBean chargeOrder = (ChongDianDingDan.ResultBean) intent.getSerializableExtra("changeOrder");
            orderId = chargeOrder.getCHARGE_ORDER_ID();
            orderType = "2";
            if (money == null) {
                money = chargeOrder.getORDER_COST();
            }
        }
        setAmount("订单 " + orderId, String.valueOf(money));
    }

    @Override
    protected String endpoint() {
        return "payOrder.app";
    }

    @Override
    protected Builders.Any.U withParameters(Builders.Any.U request) {
        String ucId = getIntent().getStringExtra("ucId");
        return request.setBodyParameter("orderId", orderId)
                .setBodyParameter("orderType", orderType)
                .setBodyParameter("ucId", ucId == null ? "" : ucId);
    }

    @Override
    protected void onPaid() {
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }
}
