/*
 * Exercises ParkSpaceActivity against the server stub. site() fetches a site as getSiteInfoById
 * returns it, open() launches the screen with that site, a tag and an optional order, and
 * orderLock() picks a lock in the grid and taps the lower button on its detail. One test pages
 * through the locks of S1 and orders one. One runs tag 3 with an in-use rental, so lowering a lock
 * is followed by returning the car. One covers an empty site and an unknown site with its retry.
 * Replies arrive asynchronously, so checks poll toasts and server tables.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.activity.ParkSpaceActivity;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.wxapi.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** A site's parking locks page by page, a lock's detail, lock orders, lowering, return (mode 3). */
public class ParkSpaceActivityTest extends AppTest {
    private ParkSpaceActivity park;
    private View root;

    /** The site as getSiteInfoById gives it to HomeFragment's parking button. */
    private static Zcwd site(String siteId) {
        byte[] body = HttpUtil.httpGet("https://server.carshare.example/carshare/v1/app/getSiteInfoById.app?type=1&siteId=" + siteId);
        // The body is decoded as UTF-8 and parsed as a DataResult of Zcwd, and the site is the
        // first entry of its result.
        DataResult<Zcwd> reply = new Gson().fromJson(new String(body, StandardCharsets.UTF_8),
                new TypeToken<DataResult<Zcwd>>() { }.getType());
        return reply.result.get(0);
    }

    private void open(Zcwd site, int tag, Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkSpaceActivity.class)
                .putExtra("zcwd", site).putExtra("tag", tag).putExtra("order", order);
        // Each call builds a fresh activity and replaces park and root, so later lookups go to the
        // newest screen; the empty and error test relies on this when it opens a second site.
        park = Robolectric.buildActivity(ParkSpaceActivity.class, intent).setup().get();
        root = park.getWindow().getDecorView();
    }

    /** Taps the lock in the grid, then the detail's button to lower it. */
    private void orderLock(String lockNo) throws Exception {
        GridView grid = park.findViewById(R.id.gridview_stop_number);
        View cell = view(grid, lockNo);
        // performItemClick needs the cell's adapter position, and the same position is passed as
        // the id.
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        // Waiting for the detail's 车位号 text ensures the detail is showing before its lower button
        // is tapped.
        view(root, "车位号： " + lockNo);
        park.findViewById(R.id.park_info_down).performClick();
    }

    private static boolean toast(String text) {
        // A missing toast gives null, which never equals the text, so the helper simply stays
        // false until the toast appears.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOfLocksDetailAndLockOrder() throws Exception {
        loginAs("U1001");
        open(site("S1"), 2, null);
        view(root, "车位锁位于东湖网点地下停车场，入口在东湖路北侧");
        view(root, "1-40号");
        view(root, "可用：37个");
        view(root, "可用：1个");
        GridView grid = park.findViewById(R.id.gridview_stop_number);
        // The first page holds 40 locks, matching the 1-40号 tab; after the 41-42号 tab is tapped,
        // the grid reloads with 2.
        assertTrue(until(() -> grid.getCount() == 40));
        view(grid, "A01");
        ((View) view(root, "41-42号").getParent()).performClick();
        assertTrue(until(() -> toast("已点击1")));
        assertTrue(until(() -> grid.getCount() == 2));

        orderLock("A41");
        view(root, "地面东侧，靠近东湖路出口");
        view(root, "历下区东湖路1号");
        // Ordering A41 under tag 2 sets lock LK141 to LOCK0302 and links it to a new lock order
        // for U1001 with method USER2902.
        assertTrue(until(() -> toast("车位锁订单已生成")));
        JsonObject lock = server.find("parkLocks", "LOCK_ID", "LK141");
        assertEquals("LOCK0302", lock.get("STATUS").getAsString());
        JsonObject order = server.find("parkLockOrders", "ORDER_ID", lock.get("ORDER_ID").getAsString());
        assertEquals("U1001", order.get("USER_ID").getAsString());
        assertEquals("USER2902", order.get("ORDER_METHOD").getAsString());

        park.findViewById(R.id.park_image_dimiss).performClick();
        // Once A41 is taken, the count that showed 可用：1个 shows 可用：0个 after the detail is
        // dismissed.
        view(root, "可用：0个");
    }

    @Test
    public void modeThreeLowersTheLockAndReturnsTheCar() throws Exception {
        loginAs("U1003");
        JsonObject rental = server.find("orders", "ORDER_ID", "O1001");
        rental.addProperty("ORDER_STATUS", "USER0704"); // the car is in use
        open(site("S3"), 3, new Gson().fromJson(rental, Order.class));
        view(root, "1-4号");
        view(root, "可用：2个");
        orderLock("C02");
        assertTrue(until(() -> toast("车锁已下降，请停车")));
        JsonObject lock = server.find("parkLocks", "LOCK_ID", "LK302");
        // Under tag 3 the lowering is recorded on the lock as LOWERED, and the lock order carries
        // USER2903 rather than the USER2902 of tag 2.
        assertTrue(lock.get("LOWERED").getAsBoolean());
        JsonObject lockOrder = server.find("parkLockOrders", "ORDER_ID", lock.get("ORDER_ID").getAsString());
        assertEquals("USER2903", lockOrder.get("ORDER_METHOD").getAsString());

        // Returning the car hands OrderInfoActivity the order with status USER0707 and return site
        // S3, and finishes the park screen.
        shadowOf(park).clickMenuItem(R.id.action_return_car);
        Intent next = nextActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        Order returned = (Order) next.getSerializableExtra("order");
        assertEquals("USER0707", returned.ORDER_STATUS);
        assertEquals("S3", returned.RCAR_SITE);
        assertTrue(park.isFinishing());
        // END_TIME and LOCK0303 are written by a later reply, so the test waits for END_TIME
        // before reading the lock's status.
        assertTrue(until(() -> lockOrder.has("END_TIME")));
        assertEquals("LOCK0303", lock.get("STATUS").getAsString());
    }

    @Test
    public void emptyErrorAndRetryStates() throws Exception {
        loginAs("U1001");
        open(site("S2"), 2, null);
        // S2 has no locks, so the list shows 暂无更多数据.
        view(root, "暂无更多数据");

        Zcwd unknown = new Zcwd();
        unknown.siteId = "S9";
        // A Zcwd carrying only an unknown siteId makes the server report 网点不存在; the toast may or
        // may not carry the 提示信息： prefix, so both forms pass.
        open(unknown, 2, null);
        View error = view(root, "加载出问题啦");
        assertTrue(until(() -> toast("网点不存在") || toast("提示信息：网点不存在")));
        ((View) error.getParent()).performClick();
        // The retry tap puts the utility layout in state 1 at once, and it reaches state 3 when
        // the repeated request comes back.
        assertEquals(1, park.getUtilityLayout().getCurrentState());
        assertTrue(until(() -> park.getUtilityLayout().getCurrentState() == 3));
    }
}
