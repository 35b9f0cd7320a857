/*
 * Checks the staff member's maintenance history: it opens on the newest ten orders, one pull loads
 * the remaining two, and a second pull adds nothing but a toast. A user with no maintenance orders
 * sees the no-data image. Rows are read from the ListView inside the PullToRefreshListView.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.gartabex.customer.activity.WeiHuLiShiDingDanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The staff member's maintenance history, newest first, ten a page, until "没有更多数据了". */
public class WeiHuLiShiDingDanActivityTest extends OperationsTest {

    @Test
    public void historyPagesToTheEnd() throws Exception {
        loginAs("U2001");
        Activity history = Robolectric.buildActivity(WeiHuLiShiDingDanActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.lv_wh_lishidingdan);
        ListView orders = pull.getRefreshableView();
        rows(orders, 10);
        View newest = row(orders, 0);
        assertEquals("鲁A10015", text(newest, R.id.tv_chepaihao));
        assertEquals("维护中", text(newest, R.id.tv_status));
        // Row 2 is a different car from row 0 and is finished, so the list mixes cars and both
        // ongoing and finished orders.
        View done = row(orders, 2);
        assertEquals("已完成", text(done, R.id.tv_status));
        assertEquals("东湖网点", text(done, R.id.tv_huanchewangdian));
        assertEquals("鲁A10001", text(done, R.id.tv_chepaihao));
        // At ten orders a page, a total of 12 after one more load means the second page held only
        // two orders.
        pull(pull, orders, true);
        rows(orders, 12);
        // A load past the last page must leave the count at 12 and only raise the toast.
        pull(pull, orders, true);
        // The supplier yields the text only once the latest toast matches, so the assertion holds
        // only after that toast has shown.
        assertEquals("没有更多数据了", until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()) ? "没有更多数据了" : null));
        assertEquals(12, adapter(orders).getCount());

        loginAs("U1001"); // no maintenance orders
        Activity none = Robolectric.buildActivity(WeiHuLiShiDingDanActivity.class).setup().get();
        // The check is wrapped in until because the empty list is known only after the load for
        // U1001 answers.
        assertTrue(until(() -> noDataShows(none.findViewById(R.id.list_iv_nodata))));
    }
}
