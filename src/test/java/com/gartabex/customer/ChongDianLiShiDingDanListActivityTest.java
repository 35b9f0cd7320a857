/*
 * Checks paging of the charging-history list and of the charge list inside one rental, against the
 * test's server. The first test clones one stored charge order nine times so the user has enough
 * orders for a second page. It pulls up twice to reach the end, then pulls the other way to reload
 * the first page. The second test opens the rental's charge screen for an order with charges and
 * for one with none, and expects a pull on the empty list to stop refreshing.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gartabex.customer.activity.ChongDianDingDanXiangQingActivity;
import com.gartabex.customer.activity.ChongDianLiShiDingDanListActivity;
import com.gartabex.customer.activity.ChongDianXiangQingActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The charging history, paged on pull-up to its end, and the charges within a rental (a screen tall enough for a row). */
@Config(qualifiers = "h800dp")
public class ChongDianLiShiDingDanListActivityTest extends OrdersTest {

    @Test
    public void historyPagesToItsEndReloadsAndOpensACharge() throws Exception {
        loginAs("U1006");
        for (int day = 1; day <= 9; day++) {
            // deepCopy keeps each clone apart from the stored CO0902, so setting its id and start
            // time leaves the original intact. The ids run from CO0801 to CO0809, with a distinct
            // start day for each.
            JsonObject old = server.find("chargeOrders", "CHARGE_ORDER_ID", "CO0902").deepCopy();
            old.addProperty("CHARGE_ORDER_ID", "CO080" + day);
            old.addProperty("CHARGE_START_TIME", "2026-11-0" + day + " 08:00:00");
            server.table("chargeOrders").add(old);
        }
        ChongDianLiShiDingDanListActivity activity = Robolectric.buildActivity(ChongDianLiShiDingDanListActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_chongdianlishi);
        ListView list = pull.getRefreshableView();
        // The supplier returns null while the count is short, which keeps until waiting. The 10 it
        // finally hands back is what the assertion compares.
        assertEquals(10, (int) until(() -> rows(list) == 10 ? 10 : null));
        pull(pull, pull.getRefreshableView(), true);
        assertEquals(12, (int) until(() -> rows(list) == 12 ? 12 : null));
        // A third pull-up finds nothing past twelve rows. The no-more-data toast appears, the
        // count stays 12, and the pull widget must not be left refreshing.
        pull(pull, pull.getRefreshableView(), true);
        assertEquals("没有更多数据了", until(ShadowToast::getTextOfLatestToast));
        assertEquals(12, rows(list));
        assertFalse(pull.isRefreshing());
        // With false the pull goes the other way and reloads from the first page, so the list
        // shrinks back to 10.
        pull(pull, pull.getRefreshableView(), false);
        // The wait's result is ignored here; the assertion after it reports the actual count if
        // the wait ran out.
        until(() -> rows(list) == 10);
        assertEquals(10, rows(list));

        // Item positions include the list's header views. The test expects position 1 to be
        // CO0902, the order the clones were copied from.
        list.performItemClick(null, 1, 0);
        Intent detail = nextActivity();
        assertEquals(ChongDianDingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CO0902", detail.getStringExtra("chargeOrderId"));
    }

    @Test
    public void chargesWithinARentalAndNoneWithoutASpinnerLeft() throws Exception {
        loginAs("U1006");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChongDianXiangQingActivity.class).putExtra("orderId", "O0911");
        ChongDianXiangQingActivity activity = Robolectric.buildActivity(ChongDianXiangQingActivity.class, start).setup().get();
        View root = activity.getWindow().getDecorView();
        shows(root, R.id.tv_dushu, "7.00度");
        // These texts are read only after the first field has shown its value, so all of them come
        // from the loaded order.
        assertEquals("东湖网点", text(root, R.id.tv_wangdian));
        assertEquals("1小时0分钟", text(root, R.id.tv_shijian));
        assertEquals("0.8元/度", text(root, R.id.tv_dianfeidanjia_content));
        assertEquals("5元/时", text(root, R.id.tv_tingchefei_content));
        assertEquals("9.8元", text(root, R.id.tv_qian));
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_chongdian);
        // O0911's charges fit in one page, so a pull-up yields only the no-more-data toast.
        pull(pull, pull.getRefreshableView(), true);
        assertEquals("没有更多数据了", until(ShadowToast::getTextOfLatestToast));

        // The same intent is reused with another order id. O0912 has no charges, so the no-data
        // image must appear.
        start.putExtra("orderId", "O0912");
        activity = Robolectric.buildActivity(ChongDianXiangQingActivity.class, start).setup().get();
        View none = activity.findViewById(R.id.list_iv_nodata);
        until(() -> none.getVisibility() == View.VISIBLE);
        PullToRefreshListView empty = (PullToRefreshListView) activity.findViewById(R.id.lv_chongdian);
        // A pull-down on the empty list must end with the widget no longer refreshing; the
        // assertion after the wait names that failure.
        pull(empty, empty.getRefreshableView(), false);
        until(() -> !empty.isRefreshing());
        assertFalse(empty.isRefreshing());
    }
}
