/*
 * Checks the order detail screen in two states. An ended order shows its cost, coupon deduction
 * and amount due, swaps in a coupon picked from the coupon list and hands the new amount to
 * payment; a waiting order can be used or cancelled, free when on time and with a penalty when
 * late. Changes made through row() and coupon() are read by screens opened afterwards.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.YouhuiquanBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Shadows;

/** The order detail: car, status, costs, another coupon, pay; a waiting order used or cancelled. */
public class OrderInfoActivityTest extends OrderTest {

    /**
     * Reads a TextView's text by id on the screen; the other tests' text helpers take a row view
     * instead.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anEndedOrderShowsItsCostsTakesAnotherCouponAndPays() throws Exception {
        loginAs("U1003");
        coupon("UC9001", "5");
        row().addProperty("ORDER_COST", "60.00");
        row().addProperty("UC_ID", "UC9001");
        row().addProperty("COUPON_TYPE", "租车代金券");
        row().addProperty("COUPON_MONEY", "5");
        OrderInfoActivity screen = open(OrderInfoActivity.class, new Intent().putExtra("order", order("USER0707")));
        View root = root(screen);
        view(root, "还车成功，本次租车消费合计");
        view(root, "鲁A12345");
        assertEquals("60.0", text(screen, R.id.ordercost));
        // Amount due is the cost minus the coupon: 60.0 - 5 = 55.0, shown as a double.
        assertEquals("55.0", text(screen, R.id.tv_real_pay));
        assertEquals("优惠券已抵扣5.0元", text(screen, R.id.text_yhq_type));

        screen.findViewById(R.id.lv_youhuiquan).performClick();
        Intent pick = nextActivity();
        assertEquals(YouhuiquanListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("from_jiesuan", pick.getStringExtra("from_page"));
        // The picker is opened from the settlement page and passed the coupon currently applied.
        assertEquals("UC9001", pick.getStringExtra("UC_ID"));
        YouhuiquanBean bigger = new Gson().fromJson(coupon("UC9002", "10"), YouhuiquanBean.class);
        // Returning the 10 coupon as the activity result recomputes the amount due to 60.0 - 10 =
        // 50.0 without reopening the screen.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("youhuiquan", bigger));
        assertEquals("50.0", text(screen, R.id.tv_real_pay));

        screen.findViewById(R.id.tv_pay).performClick();
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("UC9002", pay.getStringExtra("ucId"));
        // The coupon id and the amount go to payment as strings, unlike the late penalty below,
        // which is a double.
        assertEquals("50.0", pay.getStringExtra("money"));

        OrderInfoActivity settled = open(OrderInfoActivity.class, new Intent().putExtra("order", order("USER0705")));
        view(root(settled), "本次租车");
        assertFalse(settled.findViewById(R.id.tv_pay).isShown()); // a settled order owes nothing

        row().addProperty("COUPON_TYPE", "USER0601"); // a general coupon deducts its amount too
        OrderInfoActivity general = open(OrderInfoActivity.class, new Intent().putExtra("order", order("USER0707")));
        view(root(general), "还车成功，本次租车消费合计");
        assertEquals("通用型券已抵扣5.0元", text(general, R.id.text_yhq_type));
    }

    @Test
    public void aWaitingOrderIsUsedOrCancelledFreeOnTimeAndLatePaysThePenalty() throws Exception {
        loginAs("U1003");
        // booked(20) is cancelled on time and booked(-20) late; the sign is what separates the
        // free cancel from the penalty.
        OrderInfoActivity onTime = open(OrderInfoActivity.class, new Intent().putExtra("order", booked(20)));
        // The menu offers cancelling and using the car, in this order.
        assertEquals("取消订单 用车", offered(onTime));
        Shadows.shadowOf(onTime).clickMenuItem(R.id.action_use_car);
        Intent use = nextActivity();
        assertEquals(UseCarActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("O1001", ((Order) use.getSerializableExtra("order")).ORDER_ID);
        cancel(onTime);
        assertTrue(until(onTime::isFinishing));
        // A free cancellation goes straight to USER0706 with no payment screen, and the history's
        // first row shows cost 0.00.
        assertEquals("USER0706", status());
        View costs = LiShiDingDanActivityTest.costs(0);
        assertEquals("0.00", OrdersTest.text(costs, R.id.tv_cost));
        assertEquals("预约已取消，未产生费用", OrdersTest.text(costs, R.id.tv_state));

        OrderInfoActivity screen = open(OrderInfoActivity.class, new Intent().putExtra("order", booked(-20)));
        view(root(screen), "待用车");
        cancel(screen);
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        // The late cancel opens payment with a 30.0 penalty as a double, and the order stays in
        // USER0708 until paid.
        assertEquals(30.0, pay.getDoubleExtra("money", 0), 0);
        assertEquals("USER0708", status());
    }
}
