/*
 * Starts CarUseActivity and CarBackActivity directly with an Order extra from OrderTest's order
 * helper, logged in as U1003 at a fixed location. The first test follows an order in USER0703.
 * Cancel starts nothing, opening the door moves the server status to USER0704 and shows 正在用车, the
 * horn succeeds, and return hands the updated order to ReturnCarActivity. The second test removes
 * the pick-up site and expects navigation to give only a toast. The third checks the car-back
 * summary and the hand-off to OrderFinishPayActivity.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.activity.CarBackActivity;
import com.gartabex.customer.activity.CarUseActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.ReturnCarActivity;
import com.gartabex.customer.model.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The car-in-use and car-back screens, which nothing starts: started with the order, as
 * their extra implies.
 */
public class CarUseActivityTest extends OrderTest {

    @Test
    public void theDoorStartsTheWaitingOrderThenTheCarIsReturnedAtASite() throws Exception {
        loginAs("U1003");
        locate(36.6512, 117.1201);
        CarUseActivity screen = open(CarUseActivity.class, new Intent().putExtra("order", order("USER0703")));
        View root = root(screen);
        navigate(screen);
        view(root, "正在找车");
        // While the order is still being searched for, the return button is labelled 取  消 (with
        // two spaces), and tapping it starts no screen.
        assertEquals("取  消", ((TextView) screen.findViewById(R.id.tvreturncar)).getText().toString());
        screen.findViewById(R.id.returncar).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        screen.findViewById(R.id.opendoor).performClick();
        assertEquals("操作成功！", until(ShadowToast::getTextOfLatestToast));
        view(root, "正在用车");
        assertEquals("USER0704", status());
        // Clears the door's toast, so the wait below can only be satisfied by the horn's own
        // 操作成功！.
        ShadowToast.reset();
        screen.findViewById(R.id.sound).performClick();
        assertEquals("操作成功！", until(ShadowToast::getTextOfLatestToast));
        screen.findViewById(R.id.returncar).performClick();
        Intent next = nextActivity();
        assertEquals(ReturnCarActivity.class.getName(), next.getComponent().getClassName());
        // The order passed on carries the status that the door step wrote.
        assertEquals("USER0704", ((Order) next.getSerializableExtra("order")).ORDER_STATUS);
    }

    @Test
    public void navigationWithoutAPickUpSiteOnlySaysSo() throws Exception {
        loginAs("U1003");
        locate(36.6512, 117.1201);
        Order order = order("USER0703");
        // GCAR_SITE is nulled before the intent is built, so the screen receives an order without
        // a pick-up site.
        order.GCAR_SITE = null;
        CarUseActivity screen = open(CarUseActivity.class, new Intent().putExtra("order", order));
        // The icon is tapped again on each pass of until, and the loop ends once 没有获得网点数据。 is the
        // latest toast.
        until(() -> {
            screen.findViewById(R.id.ivcarnav).performClick();
            return "没有获得网点数据。".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void carBackShowsTheCarThenPays() throws Exception {
        loginAs("U1003");
        CarBackActivity screen = open(CarBackActivity.class, new Intent().putExtra("order", order("USER0707")));
        view(root(screen), "鲁A12345");
        assertEquals("30元", ((TextView) screen.findViewById(R.id.money)).getText().toString());
        assertEquals("乘坐5人", ((TextView) screen.findViewById(R.id.zws)).getText().toString());
        screen.findViewById(R.id.sumbitorder).performClick();
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        // Paying goes on with the same order id the screen was started with.
        assertEquals("O1001", ((Order) pay.getSerializableExtra("order")).ORDER_ID);
    }
}
