/*
 * Feeds scanned codes straight to the scanner activity and follows where each one leads. With a
 * task's extras, the scanned pile opens its detail screen, which is then charged through and
 * leaves the task and a new charge order on the server. With the staff charge type, the scan
 * brings up the gun list on a pile list screen opened beforehand.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangXiangQingActivity;
import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;
import com.gartabex.customer.zbar.SaoMaChargeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.endpoints.IsInsertGun;

/** A scanned pile code opens that pile's detail for the charge (a task's here), or goes to the staff pile list. */
public class SaoMaChargeActivityTest extends ChargingTest {

    /**
     * Builds the scanner from the given start intent and hands it a QR result of the text
     * directly, so no camera is involved.
     */
    private static SaoMaChargeActivity scan(Intent start, String text) {
        SaoMaChargeActivity activity = Robolectric.buildActivity(SaoMaChargeActivity.class, start).setup().get();
        activity.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return activity;
    }

    @Test
    public void scannedPileOpensItsDetailAndTheTaskIsCharged() throws Exception {
        loginAs("U2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SaoMaChargeActivity.class)
                .putExtra("charge_type", "CHARGE1103").putExtra("car_id", "CAR6").putExtra("task_id", "T1002");
        scan(start, "P201");
        Intent detail = nextActivity();
        assertEquals(ChargeChongdianzhuangXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // The scanned text becomes the pile id, and the task id is carried on from the scanner's
        // extras.
        assertEquals("P201", detail.getStringExtra("PILE_ID"));
        assertEquals("T1002", detail.getStringExtra("TASK_ID"));

        IsInsertGun.plug("G2011");
        locate(36.6512, 117.1201);
        ChargeChongdianzhuangXiangQingActivity pile = Robolectric.buildActivity(ChargeChongdianzhuangXiangQingActivity.class, detail).setup().get();
        ChargeChongdianzhuangXiangQingActivityTest.charge(pile, "1号枪");
        popupView(pile, R.id.pop_coupon_tv_ok).performClick();
        // The charge ends back on the main screen, and the server shows the task's status changed
        // and a charge order for CAR6, the car from the scanner's extras.
        assertEquals(NewMainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("TASK0102", server.find("chargeTasks", "TASK_ID", "T1002").get("TASK_STATUS").getAsString());
        assertEquals("CAR6", server.find("chargeOrders", "TASK_ID", "T1002").get("CAR_ID").getAsString());
    }

    @Test
    public void staffScanOpensThePileOnTheStaffList() throws Exception {
        loginAs("U2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeiHuChongDianZhuangListActivity.class)
                .putExtra("siteId", "S1").putExtra("carId", "CAR11").putExtra("orderId", "M1012");
        // The list screen is built before the scan because the gun popup that the scan brings up
        // is looked for on it.
        Activity list = Robolectric.buildActivity(WeiHuChongDianZhuangListActivity.class, start).setup().get();
        scan(new Intent(RuntimeEnvironment.getApplication(), SaoMaChargeActivity.class).putExtra("charge_type", "CHARGE1105"), "P103");
        ListView guns = (ListView) popupView(list, R.id.lv_chongdianjiekou);
        // Pile P103 shows exactly one gun.
        assertEquals(1, guns.getAdapter().getCount());
    }
}
