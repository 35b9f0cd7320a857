/*
 * Runs one scenario of the change-car screen against the stub server's seed data. It first sets
 * the old order's status, the stored position and two cars' states. It then checks the site
 * spinner and each site's type list, opens a type's detail, picks a pick-up time in the popup and
 * submits. Finally it reads the resulting records back from the server.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gartabex.customer.activity.CarChangeActivity;
import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.activity.OrderConfActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The new car of a change: a site near me, a pick-up time and a car type make a new order and end the old. */
public class CarChangeActivityTest extends AppTest {

    /**
     * Selects each position whose item text equals name, so with duplicates the last match wins.
     * It then waits until a view under rows shows the expected text, which is how each reload is
     * observed.
     */
    private static void select(Spinner sites, String name, LinearLayout rows, String shown) throws Exception {
        for (int i = 0; i < sites.getCount(); i++) {
            if (name.equals(sites.getItemAtPosition(i).toString())) {
                sites.setSelection(i);
            }
        }
        view(rows, shown);
    }

    @Test
    public void aSiteATimeAndATypeMakeTheNewOrder() throws Exception {
        loginAs("U1003");
        server.find("orders", "ORDER_ID", "O1001").addProperty("ORDER_STATUS", "USER0704"); // in use: the app offers 换车 only then
        // my position, as the screens before (CarSelectActivity, OrderConfActivity) store it
        RuntimeEnvironment.getApplication().getSharedPreferences("zizicar", 0).edit()
                .putString("currentlati", "36.6790").putString("currentlongi", "117.1390").commit();
        // Two seed cars get state CAR0104 before the screen loads. The per-site type lists
        // asserted below are checked against that state.
        server.find("cars", "CAR_ID", "CAR4").addProperty("CAR_STATE", "CAR0104");
        server.find("cars", "CAR_ID", "CAR5").addProperty("CAR_STATE", "CAR0104");
        Order old = new Gson().fromJson(server.find("orders", "ORDER_ID", "O1001"), Order.class);
        CarChangeActivity screen = Robolectric.buildActivity(CarChangeActivity.class,
                new Intent().putExtra("order", old)).setup().get();
        Spinner sites = (Spinner) screen.findViewById(R.id.getcararea2);
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.mylike);
        // The spinner fills asynchronously, hence until(). The preselected site first shows the
        // nodata view.
        assertTrue(until(() -> sites.getCount() == 3));
        assertEquals("高新区网点", sites.getSelectedItem().toString());
        assertTrue(until(() -> screen.findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
        select(sites, "东湖网点", rows, "比亚迪E5");
        select(sites, "泉城广场网点", rows, "暂无可用车型");
        select(sites, "高新区网点", rows, "暂无可用车型");
        // Coming back to 东湖网点 after other sites checks that each selection reloads the list
        // instead of keeping the previous site's rows.
        select(sites, "东湖网点", rows, "北汽EU260");

        // The clickable row is two parents above the view showing the type name. Its click opens
        // the type detail with the type, site, latitude and car as extras.
        View row = (View) view(rows, "比亚迪E5").getParent().getParent();
        row.performClick();
        Intent type = nextActivity();
        assertEquals(CartypeInfoActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("T1", type.getStringExtra("cartypeid"));
        assertEquals("S1", type.getStringExtra("wdid"));
        assertEquals("36.6530", type.getStringExtra("lat"));
        assertEquals("CAR1", type.getStringExtra("car_Id"));

        screen.findViewById(R.id.llstart).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tomorrow keeps the chosen time in the future on any run day. DatePicker months are
        // zero-based, hence the minus one.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ((DatePicker) popup.getContentView().findViewById(R.id.date_picker))
                .updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        TimePicker time = (TimePicker) popup.getContentView().findViewById(R.id.time_picker);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        popup.getContentView().findViewById(R.id.popupWindow_ok).performClick();
        // The screen shows zero-padded month and day followed by the time, while the server stores
        // the full date with seconds.
        assertEquals(String.format("%02d月-%02d日09:05", tomorrow.getMonthValue(), tomorrow.getDayOfMonth()),
                ((TextView) screen.findViewById(R.id.timestarts)).getText().toString());

        row.findViewById(R.id.publish).performClick();
        Intent next = nextActivity();
        assertEquals(OrderConfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tag", 0));
        // The new order's id comes from the order handed to OrderConfActivity. Its server record
        // must hold the chosen car, the package and the pick-up time.
        JsonObject made = server.find("orders", "ORDER_ID", ((Order) next.getSerializableExtra("order")).ORDER_ID);
        assertEquals("CAR1", made.get("CAR_ID").getAsString());
        assertEquals("P11", made.get("PACK_ID").getAsString());
        assertEquals(tomorrow + " 09:05:00", made.get("UCAR_PRE_TIME").getAsString());
        // Submitting also moves the old order to USER0706 and CAR3 to CAR0101.
        assertEquals("USER0706", server.find("orders", "ORDER_ID", "O1001").get("ORDER_STATUS").getAsString());
        assertEquals("CAR0101", server.find("cars", "CAR_ID", "CAR3").get("CAR_STATE").getAsString());
        // Reads the old order's cost row with the order-history tests' helpers. It must show no
        // charge.
        View costs = LiShiDingDanActivityTest.costs(0);
        assertEquals("0.00", OrdersTest.text(costs, R.id.tv_cost));
        assertEquals("订单已取消，未产生费用", OrdersTest.text(costs, R.id.tv_state));
    }
}
