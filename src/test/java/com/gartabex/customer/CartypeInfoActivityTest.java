/*
 * Drives CartypeInfoActivity through pack choice, payer choice, the pick-up time popup and the
 * order confirm dialog. openType opens the screen with the same extras that CarSelectActivityTest
 * sees passed for car CAR1. localTime1240 shifts the JVM default time zone so that local time
 * reads about 12:40, and the saved zone is restored after each test. pick sets the TimePicker in
 * the latest popup and taps next. confirm accepts the latest dialog and returns its message. pick
 * therefore needs the popup open first, and confirm needs the dialog shown.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.activity.OrderMoneyPayActivity;
import com.gartabex.customer.model.CarType;
import com.gartabex.customer.model.Order;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** Booking a car type at a site: packs (夜租 refused by day), payer, pick-up time within half an hour, deposit check. */
public class CartypeInfoActivityTest extends AppTest {
    /**
     * Captured when JUnit creates the instance for a test, before localTime1240 can change the
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The type screen as CarSelectActivity opens it for car CAR1 of type T1 at site S1. */
    static CartypeInfoActivity openType() throws Exception {
        CartypeInfoActivity screen = Robolectric.buildActivity(CartypeInfoActivity.class, new Intent()
                .putExtra("cartypeid", "T1").putExtra("wdid", "S1").putExtra("wdadr", "历下区东湖路1号")
                .putExtra("lat", "36.6530").putExtra("lon", "117.1220").putExtra("name", "东湖网点")
                .putExtra("CAR_NUM", "鲁A10001").putExtra("SURPLUS_DISTANCE", "210").putExtra("flg", "1")
                .putExtra("car_Id", "CAR1")).setup().get();
        view(screen.getWindow().getDecorView(), "时租 详情：");
        return screen;
    }

    /** Makes the local time about 12:40, so that the next half hour spans two hours. */
    private static void localTime1240() {
        // Counts the minutes from the current UTC time of day to 12:40. For example, at 05:10 UTC
        // this is 760 - 310 = 450, giving GMT+07:30.
        int minutes = 12 * 60 + 40 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Folds the offset into -720..719. At 00:10 UTC, 760 - 10 = 750 becomes floorMod(1470,
        // 1440) - 720 = -690, that is GMT-11:30, which reads 12:40 on the previous day.
        minutes = Math.floorMod(minutes + 720, 1440) - 720;
        // The sign is written separately and both fields use Math.abs, which yields IDs such as
        // GMT+07:30 or GMT-11:30. The time is only about 12:40 because seconds are dropped and the
        // clock keeps running.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    /** Picks the time in the open popup and taps next. */
    private static void pick(int hour, int minute) {
        // Uses the most recent popup the application has shown, so pick acts on whichever time
        // popup opened last.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TimePicker picker = (TimePicker) popup.getContentView().findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        popup.getContentView().findViewById(R.id.tv_popup_next).performClick();
    }

    /** Confirms the order dialog; its message. */
    private static String confirm() {
        // The cast expects the support-library AlertDialog that the screen shows; any other latest
        // dialog would throw ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    @Test
    public void booksTheShownPackWithinHalfAnHour() throws Exception {
        localTime1240();
        loginAs("U1001");
        CartypeInfoActivity screen = openType();
        View root = screen.getWindow().getDecorView();
        view(root, "比亚迪E5");
        view(root, "1.5元/公里");
        view(root, "198元/ 天");
        // The payer row is hidden for U1001 and shown for the company user U2001 in the test
        // below.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_zhengqi).getVisibility());
        GridView packs = (GridView) screen.findViewById(R.id.car_type_Gridview);
        packs.performItemClick(packs.getAdapter().getView(1, null, packs), 1, 1);
        // Tapping item 2 right after item 1 yields the 17:30~24:00 toast at about 12:40, and the
        // order below is made with P12.
        packs.performItemClick(packs.getAdapter().getView(2, null, packs), 2, 2);
        assertEquals("只能在17:30~24:00预约车辆", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.sumBitorder).performClick();
        // At about 12:40, 13:20 is 40 minutes ahead, which is beyond the half hour. 12:30 has
        // already passed. 13:05 is 25 minutes ahead and is accepted.
        pick(13, 20);
        assertEquals("请预约半小时之内的时间", ShadowToast.getTextOfLatestToast());
        pick(12, 30);
        assertEquals("您所选时间可能小于当前系统时间", ShadowToast.getTextOfLatestToast());
        pick(13, 5);
        // The confirm message names the chosen time with seconds.
        assertTrue(confirm().contains(" 13:05:00"));
        Intent next = nextActivity();
        assertEquals(OrderConfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", 0));
        assertEquals("比亚迪", ((CarType) next.getSerializableExtra("cartype")).CAR_TYPE_BRAND_CN);
        Order order = (Order) next.getSerializableExtra("order");
        assertEquals("CAR1", order.CAR_ID);
        JsonObject made = server.find("orders", "ORDER_ID", order.ORDER_ID);
        assertEquals("U1001", made.get("USER_ID").getAsString());
        assertEquals("P12", made.get("PACK_ID").getAsString());
        // The new order starts in USER0703, and its pick-up time is stored with the picked
        // 13:05:00.
        assertEquals("USER0703", made.get("ORDER_STATUS").getAsString());
        assertTrue(made.get("UCAR_PRE_TIME").getAsString().endsWith(" 13:05:00"));
        // Booking also moves CAR1 to CAR_STATE CAR0102.
        assertEquals("CAR0102", server.find("cars", "CAR_ID", "CAR1").get("CAR_STATE").getAsString());
    }

    @Test
    public void aTypeWithOnePackShowsItWithoutADayPrice() throws Exception {
        loginAs("U1001");
        // With P12 and P13 removed, moneyDay is left as an empty string rather than a day price.
        server.table("packs").remove(server.find("packs", "PACK_ID", "P12"));
        server.table("packs").remove(server.find("packs", "PACK_ID", "P13"));
        CartypeInfoActivity screen = openType();
        assertEquals("", ((TextView) screen.findViewById(R.id.moneyDay)).getText().toString());
    }

    @Test
    public void companyUserChoosesPayerAndPaysTheDepositFirst() throws Exception {
        // The clock is set again so that 12:50 falls inside the half-hour window.
        localTime1240();
        loginAs("U2001");
        CartypeInfoActivity screen = openType();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_zhengqi).getVisibility());
        // With this payer choice, confirming leads to OrderMoneyPayActivity, and no order exists
        // yet for U2001 on the server.
        screen.findViewById(R.id.tv_zhengqi_geclick).performClick();
        pick(12, 50);
        confirm();
        assertEquals(OrderMoneyPayActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(server.find("orders", "USER_ID", "U2001"));

        // With the other payer choice, the order is made at once with ORDER_TYPE USER0802.
        screen.findViewById(R.id.tv_zhengqi_click).performClick();
        pick(12, 50);
        confirm();
        Order order = (Order) nextActivity().getSerializableExtra("order");
        assertNotNull(order);
        assertEquals("USER0802", server.find("orders", "ORDER_ID", order.ORDER_ID).get("ORDER_TYPE").getAsString());
    }
}
