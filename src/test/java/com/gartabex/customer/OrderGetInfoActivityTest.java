/*
 * Opens OrderGetInfoActivity as a push does, in a new task with no extras, and checks that it
 * finds the user's unfinished order itself and forwards it to UseCarActivity, or toasts when there
 * is none.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gartabex.customer.activity.OrderGetInfoActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.model.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A pushed order (the push starts the screen with no extras) opens the unfinished order to use. */
public class OrderGetInfoActivityTest extends OrderTest {

    @Test
    public void theUnfinishedOrderOpensToUse() throws Exception {
        loginAs("U1003");
        OrderGetInfoActivity screen = open(OrderGetInfoActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent next = nextActivity();
        assertEquals(UseCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1001", ((Order) next.getSerializableExtra("order")).ORDER_ID);
        // The screen only forwards, so it finishes after starting the next one.
        assertTrue(screen.isFinishing());

        loginAs("U1001");
        // U1001 has no unfinished order, so a toast is expected instead of a new screen.
        open(OrderGetInfoActivity.class, new Intent());
        assertEquals("没有获取到订单信息！", until(ShadowToast::getTextOfLatestToast));
    }
}
