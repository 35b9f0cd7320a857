package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import payment.Payment;

/** J20: paying the deposit owed through the payment provider; the order then waits for pick-up. */
public class OrderMoneyPayActivityTest extends AppTest {

    @Test
    public void paysTheDepositOwedOnlyWhenThePaymentGoesThrough() throws Exception {
        loginAs("U1003");
        server.find("wallets", "USER_ID", "U1003").addProperty("DEPOSIT", "400.00");
        server.find("orders", "ORDER_ID", "O1001").addProperty("ORDER_STATUS", "USER0701");
        Order order = new Gson().fromJson(server.find("orders", "ORDER_ID", "O1001"), Order.class);
        OrderMoneyPayActivity screen = Robolectric.buildActivity(OrderMoneyPayActivity.class,
                new Intent().putExtra("order", order)).setup().get();
        EditText money = (EditText) screen.findViewById(R.id.pay_money);
        until(() -> money.getText().length() > 0);
        assertEquals("600.00", money.getText().toString());

        screen.findViewById(R.id.pay_confirm).performClick();
        assertEquals("支付未完成", until(ShadowToast::getTextOfLatestToast));
        assertEquals("400.00", server.find("wallets", "USER_ID", "U1003").get("DEPOSIT").getAsString());

        Payment.setNextPaid(true);
        screen.findViewById(R.id.pay_confirm).performClick();
        Intent next = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.00", server.find("wallets", "USER_ID", "U1003").get("DEPOSIT").getAsString());
        assertEquals("USER0703", server.find("orders", "ORDER_ID", "O1001").get("ORDER_STATUS").getAsString());
    }
}
