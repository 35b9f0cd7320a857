/*
 * Checks the user's coupon list in three modes, chosen by the fromPage extra. Opened plainly, it
 * pages through every coupon, with the coupon won by charging among them, and a tap on a row does
 * not close it. Opened from a charge order, it offers only the charge coupon and returns the
 * tapped one. Opened from a rental, it offers the coupons for that order and can return no coupon
 * through the no-select bar. The side CouponListActivity lists the same coupons with their brand
 * text.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.CouponListActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.model.YouhuiquanBean;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

/** The user's coupons, those won by charging among them, paged; picked for an order or none. */
public class YouhuiquanListActivityTest extends AppTest {

    /**
     * Builds the row afresh from the adapter with no recycled view, so rows off screen, such as
     * 12, can be read too.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** A coupon won by charging, as the charge endpoint gives it. */
    private void winChargeCoupon() {
        JsonObject won = new JsonObject();
        won.addProperty("COUPON_ID", "CP1103");
        won.addProperty("COUPON_MONEY", "5");
        won.addProperty("COUPON_TYPE", "充电代金券");
        won.addProperty("UC_ID", "UC1001");
        won.addProperty("USER_ID", "U1001");
        won.addProperty("UC_STATUS", "未使用");
        // Validity runs from today for 15 days, so the coupon stays current whenever the test
        // runs.
        won.addProperty("UC_DATE_S", LocalDate.now().toString());
        won.addProperty("UC_DATE_E", LocalDate.now().plusDays(15).toString());
        server.table("chargeCoupons").add(won);
    }

    private static ListView open(Intent intent) throws Exception {
        YouhuiquanListActivity activity = Robolectric.buildActivity(YouhuiquanListActivity.class, intent).setup().get();
        return ((PullToRefreshListView) activity.findViewById(R.id.activity_youhuiquan_list_lv)).getRefreshableView();
    }

    @Test
    public void browsesAllCouponsPageByPage() throws Exception {
        loginAs("U1001");
        winChargeCoupon();
        // Ten copies of UC0801 push the list past one page. The first load shows 10 rows and a
        // pull brings the total to 13.
        for (int i = 0; i < 10; i++) {
            JsonObject coupon = server.find("coupons", "UC_ID", "UC0801").deepCopy();
            coupon.addProperty("UC_ID", "UC09" + i);
            // String concatenation gives end dates 2031-01-10 through 2031-01-19 for i = 0 to 9.
            // This works only while i stays a single digit.
            coupon.addProperty("UC_DATE_E", "2031-01-1" + i);
            server.table("coupons").add(coupon);
        }
        YouhuiquanListActivity activity = Robolectric.buildActivity(YouhuiquanListActivity.class).setup().get();
        // With no fromPage, nothing is waiting for a pick, so the no-select bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_youhuiquan_list_rv_noselect).getVisibility());
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.activity_youhuiquan_list_lv);
        ListView list = pull.getRefreshableView();
        until(() -> list.getCount() == 10);
        assertEquals("充电代金券", text(list, 0, R.id.adapter_youhuiquan_list_item_tv_type));
        // A COUPON_MONEY of "5" is shown as "¥ 5元".
        assertEquals("¥ 5元", text(list, 0, R.id.adapter_youhuiquan_list_item_tv_money));
        assertEquals("车型券", text(list, 2, R.id.adapter_youhuiquan_list_item_tv_type));
        assertEquals("租车可用,满100元可用", text(list, 2, R.id.adapter_youhuiquan_list_item_tv_brand));
        assertEquals("有效期至2030-12-31", text(list, 2, R.id.adapter_youhuiquan_list_item_tv_time));

        pull(pull, list, true);
        until(() -> list.getCount() == 13);
        // Row 12 is the last row and carries 2031-01-19, the end date of the copy with i = 9.
        assertEquals("有效期至2031-01-19", text(list, 12, R.id.adapter_youhuiquan_list_item_tv_time));
        // In the plain list a tap selects nothing, so the activity must stay open.
        list.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());

        ListView side = (ListView) Robolectric.buildActivity(CouponListActivity.class).setup().get().findViewById(R.id.list);
        // The side list is ready only once its adapter exists and holds more than ten coupons, the
        // ten copies plus the others.
        until(() -> side.getAdapter() != null && side.getAdapter().getCount() > 10);
        assertEquals("适用于各种品牌类型", text(side, 1, R.id.couponbrand));
        assertEquals("适用于比亚迪E5车型", text(side, 2, R.id.couponbrand));
    }

    @Test
    public void picksACouponForTheOrderOrNone() throws Exception {
        loginAs("U1001");
        winChargeCoupon();
        // For charge order CO1002 only the charge coupon UC1001 applies, so the list has exactly
        // one row.
        Intent charging = new Intent().putExtra(YouhuiquanListActivity.fromPage, YouhuiquanListActivity.fromChongdian)
                .putExtra("chargeOrderId", "CO1002");
        YouhuiquanListActivity activity = Robolectric.buildActivity(YouhuiquanListActivity.class, charging).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_youhuiquan_list_lv)).getRefreshableView();
        until(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The pick comes back as a Serializable YouhuiquanBean under "youhuiquan", and its UC_ID
        // identifies the coupon.
        assertEquals("UC1001", ((YouhuiquanBean) shadow.getResultIntent().getSerializableExtra("youhuiquan")).getUC_ID());

        // From rental order O0902, UC0801 is passed under ucIdKey. The list then shows a single
        // general coupon.
        Intent rental = new Intent().putExtra(YouhuiquanListActivity.fromPage, YouhuiquanListActivity.fromZuche)
                .putExtra("orderId", "O0902").putExtra(YouhuiquanListActivity.ucIdKey, "UC0801");
        YouhuiquanListActivity zuche = Robolectric.buildActivity(YouhuiquanListActivity.class, rental).setup().get();
        ListView rentalList = ((PullToRefreshListView) zuche.findViewById(R.id.activity_youhuiquan_list_lv)).getRefreshableView();
        until(() -> rentalList.getCount() == 1);
        assertEquals("通用券", text(rentalList, 0, R.id.adapter_youhuiquan_list_item_tv_type));
        // Tapping no-select still returns RESULT_OK, but with no "youhuiquan" extra, which stands
        // for no coupon on the order.
        zuche.findViewById(R.id.activity_youhuiquan_list_rv_noselect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(zuche).getResultCode());
        assertFalse(shadowOf(zuche).getResultIntent().hasExtra("youhuiquan"));
    }
}
