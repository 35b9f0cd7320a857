/*
 * Opens ChargeChongdianzhuangXiangQingActivity for one pile at a location fixed by locate, and
 * charges through the charge helper. That helper selects the RadioButton in the row named by the
 * gun, then taps bt_chongdian. For U1001 on P101, the first try gives the gun-not-plugged popup
 * and toast. After IsInsertGun marks G1011 plugged, the charge leads through the reminder popup to
 * NewMainActivity and stores a charge order with REMIND_TIME. For U1003 returning O1001 at P001,
 * charging ends in a coupon and OrderInfoActivity. A later charge on P101 instead opens
 * DingdanListActivity with a toast about an unfinished charge order.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangXiangQingActivity;
import com.gartabex.customer.model.Order;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.endpoints.IsInsertGun;

/** A pile's detail; pick a gun, it must be plugged in, charge, then the reminder, or the coupon and the rental's order. */
public class ChargeChongdianzhuangXiangQingActivityTest extends ChargingTest {

    private ChargeChongdianzhuangXiangQingActivity open(String pileId, String chargeType, String orderId) {
        // The location is set before the screen is built, so tv_juli is measured from 36.6512,
        // 117.1201.
        locate(36.6512, 117.1201);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChargeChongdianzhuangXiangQingActivity.class)
                .putExtra("PILE_ID", pileId).putExtra("CHARGE_TYPE", chargeType)
                .putExtra("ORDER_ID", orderId).putExtra("GPS_NUM", "GPS0003").putExtra("CAR_ID", "CAR3");
        return Robolectric.buildActivity(ChargeChongdianzhuangXiangQingActivity.class, start).setup().get();
    }

    /** Picks the gun by its name and taps 开始充电. */
    static void charge(ChargeChongdianzhuangXiangQingActivity activity, String gun) throws Exception {
        // The predicate picks the RadioButton within the row that carries the gun's name.
        inRow(activity.getWindow().getDecorView(), gun, view -> view instanceof RadioButton).performClick();
        activity.findViewById(R.id.bt_chongdian).performClick();
    }

    private JsonObject lastChargeOrder() {
        JsonArray orders = server.table("chargeOrders");
        // Takes the last row of chargeOrders; each test reads it straight after a charge.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void ownCarChargesOnlyWithAPluggedGunThenSetsAReminder() throws Exception {
        loginAs("U1001");
        ChargeChongdianzhuangXiangQingActivity activity = open("P101", "CHARGE1104", null);
        View root = activity.getWindow().getDecorView();
        view(root, "DH-CD-01");
        assertEquals("1.2元/度", ((TextView) activity.findViewById(R.id.tv_dianfeidanjia)).getText().toString());
        assertEquals("0.8元/度", ((TextView) activity.findViewById(R.id.tv_fuwufei)).getText().toString());
        assertEquals("5元/时", ((TextView) activity.findViewById(R.id.tv_tingchefei)).getText().toString());
        // Matches a 4 followed by two digits and .0米, that is, 400 to 499 metres.
        assertTrue(((TextView) activity.findViewById(R.id.tv_juli)).getText().toString().matches("4\\d\\d\\.0米"));

        charge(activity, "1号枪");
        assertEquals(activity.getString(R.string.tips_charge_error_gun),
                ((TextView) popupView(activity, R.id.pop_charge_tv_message)).getText().toString());
        assertEquals("充电枪未插入车辆", ShadowToast.getTextOfLatestToast());
        // Dismissing the error popup leaves 1号枪 selected for the retry below.
        popupView(activity, R.id.pop_charge_tv_ok).performClick();

        IsInsertGun.plug("G1011");
        // Only the button is tapped again, so the earlier gun choice must still hold.
        activity.findViewById(R.id.bt_chongdian).performClick();
        popupView(activity, R.id.pop_charge_shehui_tixing_tv_ok).performClick();
        assertEquals(NewMainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("设置时间提醒成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CHARGE0704", server.find("chargePiles", "PILE_ID", "P101").getAsJsonArray("GUNS").get(0).getAsJsonObject().get("STATUS").getAsString());
        JsonObject order = lastChargeOrder();
        assertEquals("U1001", order.get("USER_ID").getAsString());
        // REMIND_TIME is stored as yyyy-MM-dd HH:mm:ss.
        assertTrue(order.get("REMIND_TIME").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void returningARentalOpensTheDoorChargesGivesACouponAndEndsTheOrder() throws Exception {
        loginAs("U1003");
        server.find("orders", "ORDER_ID", "O1001").addProperty("ORDER_STATUS", "USER0704");
        // The gun is plugged before the screen opens, so the first charge already succeeds.
        IsInsertGun.plug("G0011");
        ChargeChongdianzhuangXiangQingActivity activity = open("P001", "CHARGE1102", "O1001");
        charge(activity, "1号枪");
        assertEquals("10元", ((TextView) popupView(activity, R.id.pop_coupon_tv_money)).getText().toString());
        popupView(activity, R.id.pop_coupon_tv_ok).performClick();
        Intent next = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("USER0707", ((Order) next.getSerializableExtra("order")).ORDER_STATUS);
        // The charge order is tied to the rental through CAR_ORDER_ID.
        assertEquals("O1001", lastChargeOrder().get("CAR_ORDER_ID").getAsString());

        // Reopened for the same user with no rental order; 2号枪 is charged while the earlier charge
        // order stands.
        activity = open("P101", "CHARGE1104", null);
        charge(activity, "2号枪");
        Intent orders = nextActivity();
        assertEquals(DingdanListActivity.class.getName(), orders.getComponent().getClassName());
        // The order list opens on page 1.
        assertEquals(1, orders.getIntExtra("page", 0));
        assertEquals("您有未完成的充电订单", ShadowToast.getTextOfLatestToast());
    }
}
