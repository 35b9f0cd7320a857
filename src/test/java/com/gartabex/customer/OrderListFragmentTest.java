/*
 * Hosts each order list fragment in FragmentSharedActvity by class name, checks its rows, and
 * checks that tapping one opens OrderInfoActivity with that order. The finished list also draws
 * the unfinished order in a separate container above it; the all-orders list starts empty for one
 * user and fills after a refresh; the current-order list ends its refresh and opens its order.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gartabex.customer.activity.FragmentSharedActvity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.fragment.CommonListFragment;
import com.gartabex.customer.fragment.ListOrderFragment;
import com.gartabex.customer.fragment.OrderListFragment;
import com.gartabex.customer.fragment.OrderListNowFragment;
import com.gartabex.customer.model.Order;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The order lists, in the generic fragment host, each row opening the order's detail. */
public class OrderListFragmentTest extends OrdersTest {
    /**
     * Set by open and replaced on each call, so tests use the activity from the latest open.
     */
    private FragmentSharedActvity host;

    /** The list fragment hosted as FragmentSharedActvity hosts a fragment by name, with its list once it has rows. */
    private ListView open(Class<? extends CommonListFragment> type, int rows) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FragmentSharedActvity.class)
                .putExtra("title", "我的订单").putExtra("fragment_name", type.getName());
        host = Robolectric.buildActivity(FragmentSharedActvity.class, start).setup().get();
        ListView list = (ListView) host.findViewById(R.id.list);
        // until's result is not checked here; the assertion below is what fails when the count is
        // never reached.
        until(() -> rows(list) == rows);
        assertEquals(rows, rows(list));
        return list;
    }

    private static String row(ListView list, int row, int id) {
        // The row is drawn fresh by the list's adapter at that position, so it can be read without
        // scrolling.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    private static String opened() throws Exception {
        Intent detail = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        return ((Order) detail.getSerializableExtra("order")).ORDER_ID;
    }

    @Test
    public void unfinishedAboveFinishedOrders() throws Exception {
        loginAs("U1003");
        ListView finished = open(OrderListFragment.class, 1);
        assertEquals("高新区网点 鲁A10005", row(finished, 0, R.id.ordercarnum));
        assertEquals("已结算", row(finished, 0, R.id.orderstatus));
        assertEquals("50.00元", row(finished, 0, R.id.ordercost));
        // The unfinished order is not a row of the list but a child view of myorder, added once
        // loaded.
        ViewGroup unfinished = (ViewGroup) host.findViewById(R.id.myorder);
        until(() -> unfinished.getChildCount() == 1);
        View open = unfinished.getChildAt(0);
        assertEquals("待用车", text(open, R.id.orderstatus));
        // As in the finished row, the plate follows a space; here nothing precedes it.
        assertEquals(" 鲁A12345", text(open, R.id.ordercarnum));
        open.performClick();
        assertEquals("O1001", opened());
        finished.performItemClick(null, 0, 0);
        assertEquals("O0914", opened());
    }

    @Test
    public void allOrdersShowAfterAnEmptyFirstPage() throws Exception {
        loginAs("U1002");
        open(ListOrderFragment.class, 0);
        // deepCopy keeps order O0913 unchanged, so U1006's list later still opens it as its third
        // row.
        JsonObject order = server.find("orders", "ORDER_ID", "O0913").deepCopy();
        order.addProperty("ORDER_ID", "O0915");
        order.addProperty("USER_ID", "U1002");
        server.table("orders").add(order);
        ((CommonListFragment<?>) host.getSupportFragmentManager().findFragmentById(R.id.content)).onRefresh();
        ListView first = (ListView) host.findViewById(R.id.list);
        until(() -> rows(first) == 1);
        assertEquals("鲁A10004", row(first, 0, R.id.ordercarnum));
        assertEquals("已取消", row(first, 0, R.id.orderstatus));
        // utilityLayout shows once rows have arrived after the empty start.
        assertEquals(View.VISIBLE, host.findViewById(R.id.utilityLayout).getVisibility());
        first.performItemClick(null, 0, 0);
        assertEquals("O0915", opened());

        loginAs("U1006");
        ListView list = open(ListOrderFragment.class, 3);
        assertEquals("鲁A10001", row(list, 0, R.id.ordercarnum));
        assertEquals("取车时间：2026-12-10 12:20:00", row(list, 0, R.id.orderstime));
        assertEquals("90.00元", row(list, 0, R.id.ordercost));
        // Position 2, the last of U1006's three rows, is O0913.
        list.performItemClick(null, 2, 0);
        assertEquals("O0913", opened());
    }

    @Test
    public void currentOrderRefreshEndsAndOpensTheOrder() throws Exception {
        loginAs("U1003");
        ListView list = open(OrderListNowFragment.class, 1);
        assertEquals("鲁A12345", row(list, 0, R.id.ordercarnum));
        assertEquals("待用车", row(list, 0, R.id.orderstatus));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.swipeRefreshLayout);
        // Refreshing is set by hand first so the assertion below shows that onRefresh clears it
        // when loading ends; onRefresh is called directly rather than by a swipe.
        swipe.setRefreshing(true);
        ((CommonListFragment<?>) host.getSupportFragmentManager().findFragmentById(R.id.content)).onRefresh();
        assertFalse(swipe.isRefreshing());
        list.performItemClick(null, 0, 0);
        assertEquals("O1001", opened());
    }
}
