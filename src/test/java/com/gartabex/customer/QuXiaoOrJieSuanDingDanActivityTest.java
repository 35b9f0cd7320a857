/*
 * Has operator U2002 work through the list of running orders. The search box filters the rows, a
 * pull refreshes the list, and each row's cancel or settle button opens a popup whose remark is
 * sent with the action. act() taps a button in the first row and commits the popup, and settle()
 * lets late replies land. After each action the list reloads and the test reads the server rows,
 * then logs in as U1005 to see that the cancelled order cost nothing.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gartabex.customer.activity.QuXiaoOrJieSuanDingDanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Running orders, searched by user or plate; a cancel or a settlement with a remark ends the order and reloads the list. */
public class QuXiaoOrJieSuanDingDanActivityTest extends OperationsTest {

    private void act(Activity screen, ListView orders, int id, String remark) throws Exception {
        row(orders, 0).findViewById(id).performClick();
        ((EditText) popupView(screen, R.id.ed_popup)).setText(remark);
        popupView(screen, R.id.popup_commit).performClick();
    }

    /** Lets the replies still on their way arrive. */
    private static void settle() throws Exception {
        // Ten rounds of a 50 ms real sleep plus 100 ms of looper time give background replies wall
        // time to arrive and main-thread time to be delivered.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void searchCancelAndSettle() throws Exception {
        loginAs("U2002");
        // O1002 began 95 minutes ago, which starts a second hour, and it includes a 6.30 charge;
        // both feed the 66.3 total checked after the cancel.
        server.find("orders", "ORDER_ID", "O1002").addProperty("UCAR_TIME_S", OrdersTest.minutesAgo(95));
        server.find("orders", "ORDER_ID", "O1002").addProperty("CHARGE_ORDER_COST", "6.30"); // a charge within it, to the fen
        Activity screen = Robolectric.buildActivity(QuXiaoOrJieSuanDingDanActivity.class).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.activity_weihu_car_search_edt_search);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_qx_dingdan);
        ListView orders = pull.getRefreshableView();
        box.setText("周七"); // before the list arrives
        assertTrue(until(() -> adapter(orders) != null && !adapter(orders).isEmpty()));
        settle();
        // Clearing the box shows both running orders, and typing 周七 again leaves only plate
        // 鲁A10019.
        box.setText("");
        rows(orders, 2);
        box.setText("周七");
        rows(orders, 1);
        assertEquals("鲁A10019", text(row(orders, 0), R.id.tv_chepaihao));
        assertEquals("15公里", text(row(orders, 0), R.id.tv_yongchelicheng));
        pull(pull, orders, true);
        settle();
        // The pulled refresh keeps the typed filter, so one row remains.
        rows(orders, 1);

        act(screen, orders, R.id.tv_quxiao, "用户未到店");
        assertTrue(until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
        // Cancelling the filtered row ends O1003, and the reloaded list holds only 鲁A10018.
        assertTrue(until(() -> adapter(orders).getCount() == 1 && "鲁A10018".equals(text(row(orders, 0), R.id.tv_chepaihao))));
        // 66.3 less the 6.30 charge leaves 60 for the two hours begun.
        assertEquals("66.3元", text(row(orders, 0), R.id.tv_dangqianxiaofei)); // 2 hours begun, as the customer's screen, and the charge
        assertEquals("USER0706", state("orders", "ORDER_ID", "O1003", "ORDER_STATUS"));
        assertEquals("用户未到店", state("orders", "ORDER_ID", "O1003", "REMARK"));
        // The cancel also writes CAR0101 as CAR19's state.
        assertEquals("CAR0101", state("cars", "CAR_ID", "CAR19", "CAR_STATE"));

        act(screen, orders, R.id.tv_jiesuan, "用户电话结算");
        // Settling O1002 leaves no running orders, so the no-data view shows.
        assertTrue(until(() -> noDataShows(screen.findViewById(R.id.list_iv_nodata))));
        assertEquals("USER0707", state("orders", "ORDER_ID", "O1002", "ORDER_STATUS"));
        assertEquals("66.30", state("orders", "ORDER_ID", "O1002", "TOTAL_ORDER_COST"));
        loginAs("U1005");
        // U1005's first history row is the cancelled order, shown at 0.00.
        View costs = LiShiDingDanActivityTest.costs(0);
        assertEquals("0.00", text(costs, R.id.tv_cost));
        assertEquals("订单已取消，未产生费用", text(costs, R.id.tv_state));
    }
}
