/*
 * Follows a rental being returned at a charging pile. Order O1001 is set to USER0704,
 * ReturnCarActivity is opened with it, and main2 plus the popup's charge entry start
 * ChargeChongdianzhuangActivity. That list, for 东湖网点, passes the charge type CHARGE1102, the order
 * id and the GPS number to both a row's detail and the scan menu item. Charging a pile that is not
 * idle gives a toast. Once IsInsertGun marks the gun plugged, charging DH-ZC-01 shows a 10元 coupon
 * and ends in OrderInfoActivity with the order at USER0707.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.ReturnCarActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangActivity;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.endpoints.IsInsertGun;

/** Returning a rental at a pile: the old pile list (its scan entry carrying the charge) charges an idle pile from its row, then the order. */
public class ChargeChongdianzhuangActivityTest extends ChargingTest {

    @Test
    public void returningCarChargesAnIdlePileFromItsRow() throws Exception {
        loginAs("U1003");
        // The status is set before the Order is parsed, because Gson copies the JsonObject into a
        // new object at that point and later edits would not reach it.
        server.find("orders", "ORDER_ID", "O1001").addProperty("ORDER_STATUS", "USER0704");
        Order order = new Gson().fromJson(server.find("orders", "ORDER_ID", "O1001"), Order.class);
        ReturnCarActivity returnCar = Robolectric.buildActivity(ReturnCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReturnCarActivity.class).putExtra("order", order)).setup().get();
        returnCar.findViewById(R.id.main2).performClick();
        popupView(returnCar, R.id.pop_jiesuan_tv_chongdian).performClick();
        Intent start = nextActivity();
        assertEquals(ChargeChongdianzhuangActivity.class.getName(), start.getComponent().getClassName());

        ChargeChongdianzhuangActivity activity = Robolectric.buildActivity(ChargeChongdianzhuangActivity.class, start).setup().get();
        View root = activity.getWindow().getDecorView();
        view(root, "东湖网点");
        ((PullToRefreshListView) activity.findViewById(R.id.activity_charge_chongdianzhuang_lv)).getRefreshableView().performItemClick(null, 0, 0);
        Intent detail = nextActivity();
        assertEquals("P001", detail.getStringExtra("PILE_ID"));
        assertEquals("CHARGE1102", detail.getStringExtra("CHARGE_TYPE"));
        assertEquals("O1001", detail.getStringExtra("ORDER_ID"));
        assertEquals("GPS0003", detail.getStringExtra("GPS_NUM"));
        // The scan entry receives the same charge type, order and GPS number under lower-case
        // extra names.
        shadowOf(activity).clickMenuItem(R.id.action_saoma_chongdian);
        Intent scan = nextActivity();
        assertEquals("CHARGE1102", scan.getStringExtra("charge_type"));
        assertEquals("O1001", scan.getStringExtra("order_id"));
        assertEquals("GPS0003", scan.getStringExtra("gps_num"));
        // DH-ZC-02 is refused because it is not idle, and no popup opens.
        inRow(root, "DH-ZC-02", R.id.adapter_charge_chongdianzhuang_item_tv_chongdian).performClick();
        assertEquals("请选择空闲中的充电桩", ShadowToast.getTextOfLatestToast());

        // Marking G0011 as inserted is what lets the charge on DH-ZC-01 go through.
        IsInsertGun.plug("G0011");
        inRow(root, "DH-ZC-01", R.id.adapter_charge_chongdianzhuang_item_tv_chongdian).performClick();
        assertEquals("10元", ((TextView) popupView(activity, R.id.pop_coupon_tv_money)).getText().toString());
        assertEquals("充电成功", ShadowToast.getTextOfLatestToast());
        popupView(activity, R.id.pop_coupon_tv_ok).performClick();
        Intent next = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("USER0707", ((Order) next.getSerializableExtra("order")).ORDER_STATUS);
        // After charging, P001's first gun is left in CHARGE0704.
        assertEquals("CHARGE0704", server.find("chargePiles", "PILE_ID", "P001").getAsJsonArray("GUNS").get(0).getAsJsonObject().get("STATUS").getAsString());
    }
}
