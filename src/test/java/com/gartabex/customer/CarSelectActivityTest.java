package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartabex.customer.activity.CarSelectActivity;
import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.model.Zcwd;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J16: the free cars at a site, a row opening its car type. */
public class CarSelectActivityTest extends AppTest {

    @Test
    public void listsTheSitesFreeCarsAndOpensTheType() throws Exception {
        Zcwd site = new Gson().fromJson(server.find("sites", "siteId", "S1"), Zcwd.class);
        CarSelectActivity screen = Robolectric.buildActivity(CarSelectActivity.class,
                new Intent().putExtra("zcwd", site)).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.mylike);
        view(rows, "比亚迪E5");
        view(rows, "北汽EU260");
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("210公里", text(first, R.id.clsl));
        assertEquals("¥1.5元/公里", text(first, R.id.moneylc));
        assertEquals("30元", text(first, R.id.money));
        assertEquals("续航:300公里", text(first, R.id.xhlc));
        assertEquals("乘坐:5人", text(first, R.id.zws));

        first.performClick();
        Intent next = nextActivity();
        assertEquals(CartypeInfoActivity.class.getName(), next.getComponent().getClassName());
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
