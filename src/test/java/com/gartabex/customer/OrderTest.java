package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.gartabex.customer.model.Order;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the tests of using and paying for a car: the seed's order O1001 of U1003. */
public abstract class OrderTest extends AppTest {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    JsonObject row() {
        return server.find("orders", "ORDER_ID", "O1001");
    }

    /** O1001 as the app has it, in the status given. */
    Order order(String status) {
        row().addProperty("ORDER_STATUS", status);
        return new Gson().fromJson(row(), Order.class);
    }

    /** O1001 in use on the hourly pack (30 yuan an hour begun) since the minutes. */
    Order inUse(int minutes) {
        row().addProperty("PACK_ID", "P11");
        row().addProperty("UCAR_TIME_S", LocalDateTime.now().minusMinutes(minutes).format(TIME));
        return order("USER0704");
    }

    /** O1001 waiting for pick-up, booked for the minutes from now (past when negative). */
    Order booked(int minutes) {
        row().addProperty("UCAR_PRE_TIME", LocalDateTime.now().plusMinutes(minutes).format(TIME));
        return order("USER0703");
    }

    String status() {
        return row().get("ORDER_STATUS").getAsString();
    }

    /** A rental coupon of U1003 for any car, unused. */
    JsonObject coupon(String id, String money) {
        JsonObject coupon = new Gson().fromJson("{\"USER_ID\":\"U1003\",\"COUPON_ID\":\"CP1102\",\"COUPON_TYPE\":\"USER0601\",\"SUIT_FOR\":\"1\","
                + "\"COUPON_THRESHOLD\":\"0\",\"UC_STATUS\":\"未使用\",\"UC_DATE_S\":\"2026-01-01\",\"UC_DATE_E\":\"2099-12-31\"}", JsonObject.class);
        coupon.addProperty("UC_ID", id);
        coupon.addProperty("COUPON_MONEY", money);
        server.table("coupons").add(coupon);
        return coupon;
    }

    /** Taps 导航 until the pick-up site has come (a tap before it only tells so): the route it starts, to that site. */
    static Intent navigate(Activity screen) throws Exception {
        Intent route = until(() -> {
            screen.findViewById(R.id.ivcarnav).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
        assertEquals(36.6530, route.getDoubleExtra("latitude1", 0), 1e-9);
        return route;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Waits for the newest dialog, showing, of the support kind (confirmations). */
    static AlertDialog alert() throws Exception {
        return until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
        });
    }

    static void confirm() throws Exception {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The titles of the items the screen's toolbar menu shows. */
    static String offered(Activity screen) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + " " : "");
        }
        return titles.toString().trim();
    }

    /** Cancels the order from the screen's menu, confirming. */
    static void cancel(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_cancel_order);
        confirm();
    }
}
