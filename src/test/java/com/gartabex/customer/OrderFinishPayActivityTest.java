/*
 * Exercises the order payment screen with the payment provider's test hook: a refused payment
 * changes nothing, while a paid one settles the order, spends its coupon and adds a payment row.
 * The amount arrives as a string extra, a double extra, or not at all for a charging order.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.model.ChongDianDingDan;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import payment.Payment;

/** Paying an order through the payment provider settles it, uses the coupon and keeps a bill. */
public class OrderFinishPayActivityTest extends OrderTest {

    private OrderFinishPayActivity pay(Intent extras, String shown) throws Exception {
        OrderFinishPayActivity screen = open(OrderFinishPayActivity.class, extras);
        assertEquals(shown, ((EditText) screen.findViewById(R.id.pay_money)).getText().toString());
        // Makes the provider report the next payment as done; the first click in the test runs
        // without this and is not completed.
        Payment.setNextPaid(true);
        screen.findViewById(R.id.pay_confirm).performClick();
        assertEquals(NewMainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        return screen;
    }

    @Test
    public void paysOnlyWhenThePaymentGoesThroughWithMoneyAsTextOrNumber() throws Exception {
        loginAs("U1003");
        JsonObject coupon = coupon("UC9002", "10");
        // The order costs 60.00 and the 10 coupon brings the amount due to 50.0.
        row().addProperty("ORDER_COST", "60.00");
        Intent ended = new Intent().putExtra("order", order("USER0707")).putExtra("ucId", "UC9002").putExtra("money", "50.0");
        OrderFinishPayActivity screen = open(OrderFinishPayActivity.class, ended);
        screen.findViewById(R.id.pay_confirm).performClick();
        assertEquals("支付未完成", until(ShadowToast::getTextOfLatestToast));
        // A failed payment leaves the order's status as it was.
        assertEquals("USER0707", status());

        pay(ended, "50.0");
        assertEquals("USER0705", status());
        // The settled total is the 50.00 actually paid, with the coupon amount 10 recorded beside
        // it: 60.00 - 10 = 50.00.
        assertEquals("50.00", row().get("TOTAL_ORDER_COST").getAsString());
        assertEquals("10", row().get("COUPON_MONEY").getAsString());
        assertEquals("已使用", coupon.get("UC_STATUS").getAsString());
        JsonObject bill = lastPayment();
        assertEquals("O1001", bill.get("ORDER_ID").getAsString());
        assertEquals("50.00", bill.get("PAY_BALANCE_COST").getAsString());
        assertEquals("USER1701", bill.get("PAY_TYPE").getAsString());

        // a penalty after cancelling, the amount as a number (the order detail's cancel)
        pay(new Intent().putExtra("order", order("USER0708")).putExtra("money", 30.0), "30.0");
        // Paying the cancellation penalty moves USER0708 to USER0706; 30.0 is passed as a double
        // and shown as "30.0".
        assertEquals("USER0706", status());
        assertEquals("30.00", lastPayment().get("PAY_BALANCE_COST").getAsString());

        // a charging order handed on without an amount shows its own cost
        ChongDianDingDan.ResultBean charge = new ChongDianDingDan.ResultBean();
        charge.setCHARGE_ORDER_ID("CO1");
        charge.setORDER_COST("12.5");
        screen = open(OrderFinishPayActivity.class, new Intent().putExtra("changeOrder", charge));
        assertEquals("12.5", ((EditText) screen.findViewById(R.id.pay_money)).getText().toString());
    }

    private JsonObject lastPayment() {
        // The bill checked is the last row added to the payments table.
        return server.table("payments").get(server.table("payments").size() - 1).getAsJsonObject();
    }
}
