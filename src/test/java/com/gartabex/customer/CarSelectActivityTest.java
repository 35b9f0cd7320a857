/*
 * Reads site S1 from the stub server's sites table, parses it with Gson into a Zcwd and opens
 * CarSelectActivity with it as the zcwd extra. The test then checks the rows under mylike: there
 * must be two cars, and the first row must show its distance, prices, range and seats. A tap on
 * that row's publish button must start CartypeInfoActivity with the car type, site and car extras.
 * text reads a TextView's text by id, so each check compares plain strings.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartabex.customer.activity.CarSelectActivity;
import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.model.Zcwd;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The free cars at a site, a row's 预订 button opening its car type. */
public class CarSelectActivityTest extends AppTest {

    @Test
    public void listsTheSitesFreeCarsAndOpensTheType() throws Exception {
        Zcwd site = new Gson().fromJson(server.find("sites", "siteId", "S1"), Zcwd.class);
        CarSelectActivity screen = Robolectric.buildActivity(CarSelectActivity.class,
                new Intent().putExtra("zcwd", site)).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.mylike);
        view(rows, "比亚迪E5");
        view(rows, "北汽EU260");
        // Both names must appear, and the exact count of 2 rules out any further row.
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("210公里", text(first, R.id.clsl));
        assertEquals("¥1.5元/公里", text(first, R.id.moneylc));
        assertEquals("30元", text(first, R.id.money));
        assertEquals("续航:300公里", text(first, R.id.xhlc));
        assertEquals("乘坐:5人", text(first, R.id.zws));

        View book = first.findViewById(R.id.publish);
        // The button's left and top are only meaningful after layout, so the tap waits until it
        // has a width.
        assertTrue(until(() -> book.getWidth() > 0));
        long now = SystemClock.uptimeMillis();
        // The tap is sent to the row as a raw down/up pair, 5 pixels inside the button's corner,
        // so it reaches publish through the row's own touch dispatch rather than performClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the same down and event time and have no meta state.
            first.dispatchTouchEvent(MotionEvent.obtain(now, now, action, book.getLeft() + 5, book.getTop() + 5, 0));
        }
        Intent next = nextActivity();
        assertEquals(CartypeInfoActivity.class.getName(), next.getComponent().getClassName());
        // These are the same extras, with the same values, that CartypeInfoActivityTest.openType
        // builds by hand.
        assertEquals("T1", next.getStringExtra("cartypeid"));
        assertEquals("S1", next.getStringExtra("wdid"));
        assertEquals("历下区东湖路1号", next.getStringExtra("wdadr"));
        assertEquals("36.6530", next.getStringExtra("lat"));
        assertEquals("117.1220", next.getStringExtra("lon"));
        assertEquals("东湖网点", next.getStringExtra("name"));
        assertEquals("鲁A10001", next.getStringExtra("CAR_NUM"));
        assertEquals("210", next.getStringExtra("SURPLUS_DISTANCE"));
        assertEquals("1", next.getStringExtra("flg"));
        assertEquals("CAR1", next.getStringExtra("car_Id"));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
