/*
 * Covers the two staff maintenance screens, the site admin's and the super admin's, which show
 * idle cars and cars in maintenance on two tabs of a ViewPager. tab selects a page, idles the main
 * looper, and returns that page's inner list; rows, row, confirm and state then wait on and read
 * what the screens and server show. Door commands are checked through the last entry of the
 * controlRecords table. State changes are checked through the cars and maintOrders tables.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Both admin screens list a site's idle and maintained cars in two tabs; a car goes into
 * maintenance after a confirm, doors open and lock with a record, maintenance ends with at least
 * one item, and charging opens the staff pile list for the car and its order.
 */
public class WeiHuCarListAdminActivityTest extends OperationsTest {

    /**
     * Switches the pager to the page and idles the main looper before getPage is asked for its
     * fragment's view, then unwraps the pull-to-refresh list.
     */
    static ListView tab(Activity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position)
                .getView().findViewById(R.id.fragment_weihu_car_operation_lv)).getRefreshableView();
    }

    /**
     * Returns the newest control record; callers first wait until the table has grown or the
     * command has succeeded.
     */
    private JsonObject lastRecord() {
        return server.table("controlRecords").get(server.table("controlRecords").size() - 1).getAsJsonObject();
    }

    @Test
    public void siteAdminMaintainsOpensChargesAndEnds() throws Exception {
        loginAs("U2001");
        Activity screen = Robolectric.buildActivity(WeiHuCarListNormalAdminActivity.class).setup().get();
        assertEquals("东湖网点", ((TextView) screen.findViewById(R.id.title_tv_title)).getText().toString());
        // Both tabs are fetched up front, so both lists can be counted after each action.
        ListView idle = tab(screen, 0);
        ListView maintained = tab(screen, 1);
        // The site admin starts with 3 idle and 4 maintained cars.
        rows(idle, 3);
        assertEquals("鲁A10001", text(row(idle, 0), R.id.adapter_weihu_car_normal_kongxian_item_tv_number));
        assertEquals("12.6V", text(row(idle, 0), R.id.adapter_weihu_car_normal_kongxian_item_tv_dianya));
        rows(maintained, 4);

        // After the confirm, the first idle car moves across, idle going from 3 to 2 and
        // maintained from 4 to 5, and CAR1's state becomes CAR0104.
        row(idle, 0).findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_weihu).performClick();
        confirm();
        rows(idle, 2);
        rows(maintained, 5);
        assertEquals("CAR0104", state("cars", "CAR_ID", "CAR1", "CAR_STATE"));
        View mine = row(maintained, 0);
        // The newly maintained car is listed first, its plate followed by the maintaining admin's
        // name.
        assertEquals("鲁A10001  ---赵站长维护", text(mine, R.id.adapter_weihu_car_weihuzhong_item_tv_number));
        // Row 2's action bar is hidden, so not every maintained row offers the buttons.
        assertEquals(View.GONE, row(maintained, 2).findViewById(R.id.adapter_weihu_car_weihuzhong_item_lv_bottom).getVisibility());

        // Open and close each add one record, so the table reaches 1 and then 2; the close is
        // stored with CONTROL_TYPE 2.
        mine.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_opendoor).performClick();
        until(() -> server.table("controlRecords").size() == 1);
        mine.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_closedoor).performClick();
        until(() -> server.table("controlRecords").size() == 2);
        assertEquals("CAR1", lastRecord().get("CAR_ID").getAsString());
        assertEquals("2", lastRecord().get("CONTROL_TYPE").getAsString());

        mine.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_chongdian).performClick();
        Intent charge = nextActivity();
        assertEquals(WeiHuChongDianZhuangListActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("东湖网点", charge.getStringExtra("siteName"));
        assertEquals("CAR1", charge.getStringExtra("carId"));
        // M1019 is the maintenance order of the car put into maintenance above, the same order
        // ended below.
        assertEquals("M1019", charge.getStringExtra("orderId"));

        mine.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_jieshuweihu).performClick();
        GridView items = (GridView) popupView(screen, R.id.gv_popup);
        // A commit with no item ticked leaves the order at MAINT0101, so ending needs at least one
        // item.
        popupView(screen, R.id.popup_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MAINT0101", state("maintOrders", "ORDER_ID", "M1019", "ORDER_STATUS"));
        // Items 0 and 3 are ticked; their texts are stored joined by a comma, in grid order.
        items.performItemClick(row(items, 0), 0, 0);
        items.performItemClick(row(items, 3), 3, 0);
        popupView(screen, R.id.popup_commit).performClick();
        // Ending brings the car back to the idle list, 3 rows again, and its state to CAR0101.
        rows(idle, 3);
        assertEquals("维护已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("CAR0101", state("cars", "CAR_ID", "CAR1", "CAR_STATE"));
        assertEquals("车辆清洁,故障维修", state("maintOrders", "ORDER_ID", "M1019", "ITEMS"));

        // The site change is read on the next login, and the empty idle tab then shows the no-data
        // image.
        server.find("users", "empId", "U2001").addProperty("sites", "C1"); // a site without cars
        loginAs("U2001");
        Activity none = Robolectric.buildActivity(WeiHuCarListNormalAdminActivity.class).setup().get();
        tab(none, 0);
        assertTrue(until(() -> noDataShows(none.findViewById(R.id.fragment_weihu_car_operation_iv_nodata))));
    }

    @Test
    public void superAdminOpensDoorsAndMaintains() throws Exception {
        loginAs("U2002");
        Activity screen = Robolectric.buildActivity(WeiHuCarListSuperAdminActivity.class).setup().get();
        ListView idle = tab(screen, 0);
        ListView maintained = tab(screen, 1);
        // The super admin starts with 4 idle and 7 maintained cars.
        rows(idle, 4);
        rows(maintained, 7);
        row(idle, 2).findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_opendoor).performClick();
        // The open is confirmed by its success toast before the record is read; the open is stored
        // with CONTROL_TYPE 1 for CAR4.
        until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CAR4", lastRecord().get("CAR_ID").getAsString());
        assertEquals("1", lastRecord().get("CONTROL_TYPE").getAsString());

        // Maintenance moves CAR4 to the top of the maintained list, 7 going to 8 and 4 to 3,
        // labelled with this admin's name.
        row(idle, 2).findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_weihu).performClick();
        confirm();
        rows(maintained, 8);
        rows(idle, 3);
        assertEquals("鲁A10004  ---钱经理维护", text(row(maintained, 0), R.id.adapter_weihu_car_weihuzhong_item_tv_number));
    }
}
