/*
 * Drives the deposit payment of order O1001 for user U1003 from start to finish. The order detail
 * offers the pay item, which opens OrderMoneyPayActivity with the amount owed filled in. A payment
 * that does not go through leaves the server's wallet unchanged. A successful one raises the
 * deposit, moves the order to USER0703 and returns to the detail screen.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import payment.Payment;

/** Paying the deposit owed through the payment provider; the order then waits for pick-up. */
public class OrderMoneyPayActivityTest extends OrderTest {

    @Test
    public void paysTheDepositOwedOnlyWhenThePaymentGoesThrough() throws Exception {
        loginAs("U1003");
        // Seeding 400.00 as the held deposit sets the owed amount: 400.00 plus the 600.00 filled
        // in gives the 1000.00 checked after success.
        server.find("wallets", "USER_ID", "U1003").addProperty("DEPOSIT", "400.00");
        OrderInfoActivity detail = open(OrderInfoActivity.class, new Intent().putExtra("order", order("USER0701")));
        assertEquals("取消订单 支付保证金", offered(detail));
        shadowOf(detail).clickMenuItem(R.id.action_money_pay);
        Intent pay = nextActivity();
        assertEquals(OrderMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderMoneyPayActivity screen = open(OrderMoneyPayActivity.class, pay);
        EditText money = (EditText) screen.findViewById(R.id.pay_money);
        // The amount arrives after the screen opens, so the test waits for a non-empty field
        // before reading it.
        until(() -> money.getText().length() > 0);
        assertEquals("600.00", money.getText().toString());

        // This tap comes before Payment.setNextPaid(true), so the screen answers 支付未完成 and the
        // wallet keeps 400.00.
        screen.findViewById(R.id.pay_confirm).performClick();
        assertEquals("支付未完成", until(ShadowToast::getTextOfLatestToast));
        assertEquals("400.00", server.find("wallets", "USER_ID", "U1003").get("DEPOSIT").getAsString());

        Payment.setNextPaid(true);
        screen.findViewById(R.id.pay_confirm).performClick();
        Intent next = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1000.00", server.find("wallets", "USER_ID", "U1003").get("DEPOSIT").getAsString());
        // USER0703 is the status OrderTest.booked uses for an order waiting for pick-up, and the
        // reopened detail shows it as 待用车.
        assertEquals("USER0703", status());
        view(root(open(OrderInfoActivity.class, next)), "待用车");
    }
}
