/*
 * Opens the order confirmation screen for order O1001 with tag 1 or 2 and checks where its main
 * row leads: straight to using the car, to the order detail when a deposit is on file, or to
 * deposit payment when it is zero.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Confirming an order: use the car now (tag 1), or the deposit check (tag 2). */
public class OrderConfActivityTest extends AppTest {

    private OrderConfActivity confirm(int tag) throws Exception {
        // Gson maps the server's row onto the app's Order model, so the screen gets that row's
        // field values.
        Order order = new Gson().fromJson(server.find("orders", "ORDER_ID", "O1001"), Order.class);
        OrderConfActivity screen = Robolectric.buildActivity(OrderConfActivity.class,
                new Intent().putExtra("order", order).putExtra("tag", tag)).setup().get();
        // Waiting for the car name means the screen's data has loaded before anything is clicked.
        view(screen.getWindow().getDecorView(), "比亚迪E5");
        return screen;
    }

    private static Intent tap(OrderConfActivity screen) throws Exception {
        screen.findViewById(R.id.llselecttime).performClick();
        Intent next = nextActivity();
        assertEquals("O1001", ((Order) next.getSerializableExtra("order")).ORDER_ID);
        return next;
    }

    @Test
    public void usesTheCarOrChecksTheDeposit() throws Exception {
        loginAs("U1003");
        Intent use = tap(confirm(1));
        assertEquals(UseCarActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("1", use.getStringExtra("flag"));

        OrderConfActivity paid = confirm(2);
        view(paid.getWindow().getDecorView(), "订单详情");
        assertEquals("1000.00元", ((TextView) paid.findViewById(R.id.text_cash)).getText().toString());
        assertEquals(OrderInfoActivity.class.getName(), tap(paid).getComponent().getClassName());

        // The wallet row is changed in place, so the next confirm screen sees a 0.00 deposit and
        // offers to pay it.
        server.find("wallets", "USER_ID", "U1003").addProperty("DEPOSIT", "0.00");
        OrderConfActivity unpaid = confirm(2);
        view(unpaid.getWindow().getDecorView(), "支付押金");
        assertEquals(OrderMoneyPayActivity.class.getName(), tap(unpaid).getComponent().getClassName());
    }
}
