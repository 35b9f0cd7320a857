/*
 * Drives an in-use order from its detail screen through the return-site map to the ended order. It
 * checks the order passed on, the cost breakdown shown and the site the server now holds for the
 * car. Each screen is opened from the intent the previous one started, so a failure at any step
 * stops the chain.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.ReturnCarActivity;
import com.gartabex.customer.model.Order;

import org.junit.Test;

/** From the order detail, returning the car at a site picked on the map of return sites. */
public class ReturnCarActivityTest extends OrderTest {

    @Test
    public void theOrderEndsAtTheSitePickedOnTheMap() throws Exception {
        loginAs("U1003");
        locate(36.6512, 117.1201);
        // A charging cost on the order's row, which must come through to the breakdown as 6.30
        // beside the rental's 30.00.
        row().addProperty("CHARGE_ORDER_COST", "6.30");
        OrderInfoActivity inUse = open(OrderInfoActivity.class, new Intent().putExtra("order", inUse(30)));
        assertEquals("用车 还车", offered(inUse));
        shadowOf(inUse).clickMenuItem(R.id.action_return_car);
        Intent toReturn = nextActivity();
        assertEquals(ReturnCarActivity.class.getName(), toReturn.getComponent().getClassName());
        ReturnCarActivity screen = open(ReturnCarActivity.class, toReturn);
        // Tapping the marker labelled with the site's name selects it, and the address line
        // confirms the pick was taken up.
        view(screen.findViewById(R.id.map), "泉城广场网点").performClick();
        assertEquals("地址:历下区泉城路8号", ((TextView) screen.findViewById(R.id.siteadr)).getText().toString());
        screen.findViewById(R.id.main2).performClick();
        ChargingTest.popupView(screen, R.id.pop_jiesuan_tv_liji).performClick();
        Intent detail = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        Order ended = (Order) detail.getSerializableExtra("order");
        assertEquals("S2", ended.RCAR_SITE);
        assertEquals("30.00", ended.ORDER_COST);
        String breakdown = ((TextView) open(OrderInfoActivity.class, detail).findViewById(R.id.tvjf)).getText().toString();
        assertTrue(breakdown, breakdown.endsWith("\n租车费用：30.00元\n充电费用：6.30元")); // the rental, then the charges
        // The return also moves the car itself: CAR3's site on the server becomes the picked S2.
        assertEquals("S2", server.find("cars", "CAR_ID", "CAR3").get("CAR_WEBSITE").getAsString());
    }
}
