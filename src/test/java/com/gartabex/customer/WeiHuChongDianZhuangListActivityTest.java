/*
 * Drives the staff pile list for CAR11 under maintenance order M1012. A pile's charge button opens
 * a gun popup; checking a gun and confirming creates a maintenance charge of type CHARGE1105 and
 * then offers maintenance items. Committing one item ends the maintenance and finishes the screen.
 * A second build, with the site changed to S3, checks the empty state.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.endpoints.IsInsertGun;

/** The staff's pile list for a maintained car: a gun, a maintenance charge (CHARGE1105), then the items done end the maintenance. */
public class WeiHuChongDianZhuangListActivityTest extends OperationsTest {

    @Test
    public void chargeThenEndMaintenance() throws Exception {
        loginAs("U2001");
        // plug is given G0011 before the screen is built; the gun popup then lists one gun.
        IsInsertGun.plug("G0011");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeiHuChongDianZhuangListActivity.class)
                .putExtra("siteId", "S1").putExtra("siteName", "东湖网点").putExtra("carId", "CAR11").putExtra("orderId", "M1012");
        Activity screen = Robolectric.buildActivity(WeiHuChongDianZhuangListActivity.class, start).setup().get();
        assertEquals("东湖网点", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView piles = ((PullToRefreshListView) screen.findViewById(R.id.lv_chongdian)).getRefreshableView();
        // Site S1 shows 2 piles, and the first has the number DH-ZC-01.
        rows(piles, 2);
        assertEquals("DH-ZC-01", text(row(piles, 0), R.id.adapter_charge_chongdianzhuang_list_item_tv_no));
        row(piles, 0).findViewById(R.id.adapter_charge_chongdianzhuang_item_tv_chongdian).performClick();

        ListView guns = (ListView) popupView(screen, R.id.lv_chongdianjiekou);
        rows(guns, 1);
        ((RadioButton) ((ViewGroup) row(guns, 0)).getChildAt(0)).setChecked(true);
        popupView(screen, R.id.bt_chongdian).performClick();
        GridView items = (GridView) popupView(screen, R.id.gv_popup);
        // The charge order is found by the staff user's id and carries the maintenance type and
        // the car from the start intent.
        JsonObject charge = server.find("chargeOrders", "USER_ID", "U2001");
        assertEquals("CHARGE1105", charge.get("ORDER_TYPE").getAsString());
        assertEquals("CAR11", charge.get("CAR_ID").getAsString());

        // Only item 1 is ticked, so the order's ITEMS hold just its text, and the car returns to
        // CAR0101.
        items.performItemClick(row(items, 1), 1, 0);
        popupView(screen, R.id.popup_commit).performClick();
        assertTrue(until(screen::isFinishing));
        assertEquals("补充电量", state("maintOrders", "ORDER_ID", "M1012", "ITEMS"));
        assertEquals("CAR0101", state("cars", "CAR_ID", "CAR11", "CAR_STATE"));

        // Copies the start intent and changes only the site, so the car and order extras stay the
        // same.
        Activity none = Robolectric.buildActivity(WeiHuChongDianZhuangListActivity.class, new Intent(start).putExtra("siteId", "S3")).setup().get();
        assertTrue(until(() -> noDataShows(none.findViewById(R.id.list_iv_nodata)))); // a site without piles
    }
}
