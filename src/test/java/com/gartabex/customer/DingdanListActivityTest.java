/*
 * Covers the current-orders screen for a rental and for a charge. The test's server records are
 * edited in place before each screen is built, and the fragments' views are read afterwards. open
 * picks the starting page from an extra. pickCoupon stands in for the coupon list by handing its
 * result straight back to the host. Each flow ends at the payment screen, whose extras must carry
 * the order, the picked coupon's id and the amount left to pay.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.OrderFinishPayActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.YouhuiquanListActivity;
import com.gartabex.customer.fragment.ChongDianFragment;
import com.gartabex.customer.fragment.ZuCheFragment;
import com.gartabex.customer.model.ChongDianDingDan;
import com.gartabex.customer.model.Order;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Current orders; the rental with its cost so far, coupon and payment; the charge, stopped and paid; parking. */
public class DingdanListActivityTest extends OrdersTest {

    /**
     * Each call builds a fresh activity, so a screen that finished itself can be opened again with
     * the server's changed records. The extra's name and value choose the start page.
     */
    private DingdanListActivity open(String extra, int value) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DingdanListActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(DingdanListActivity.class, start).setup().get();
    }

    /** Picks the coupon in the coupon list started by the tap, as the list returns it. */
    private static Intent pickCoupon(Activity host, View row, String money, String ucId) throws Exception {
        row.performClick();
        Intent list = nextActivity();
        assertEquals(YouhuiquanListActivity.class.getName(), list.getComponent().getClassName());
        // receiveResult delivers the result to the host as if the started list had finished with
        // RESULT_OK and the coupon in its youhuiquan extra. No coupon-list activity is ever built.
        shadowOf(host).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("youhuiquan", coupon(money, ucId)));
        // The started intent is returned so callers can check which order and current coupon it
        // was opened with.
        return list;
    }

    @Test
    public void rentalShowsTheCostSoFarThenTheAmountToPayWithTheCouponPicked() throws Exception {
        loginAs("U1003");
        JsonObject order = server.find("orders", "ORDER_ID", "O1001");
        // Sets a status and a start time 95 minutes back; the test expects a running cost of
        // ¥60.00 at the shown ¥30.0 an hour.
        order.addProperty("ORDER_STATUS", "USER0704");
        order.addProperty("UCAR_TIME_S", minutesAgo(95));
        DingdanListActivity activity = open("comefrom", 1);
        // comefrom 1 leaves the pager on its first page, the rental one.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_order_menu)).getCurrentItem());
        View rental = fragment(activity, ZuCheFragment.class).getView();
        shows(rental, R.id.tv_zhong_henbg, "计费中");
        shows(rental, R.id.tv_feiyong, "¥60.00元");
        assertEquals("鲁A12345", text(rental, R.id.tv_chexiang_currentFragment));
        assertEquals("¥30.0元/时   ¥1.5元/km", text(rental, R.id.tv_shenqingren_currentFragment));
        rental.findViewById(R.id.tv_touch).performClick();
        Intent use = nextActivity();
        assertEquals(UseCarActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("O1001", ((Order) use.getSerializableExtra("order")).ORDER_ID);
        // Tapping through to the car screen also finishes this list, so the next part opens a new
        // one.
        assertTrue(activity.isFinishing());

        // These fields give the ended rental its totals: 60.00 + 12.50 = 72.50 before the coupon,
        // and 72.50 − 10 = 62.5 after coupon UC0901.
        order.addProperty("ORDER_STATUS", "USER0707");
        order.addProperty("ORDER_COST", "60.00");
        order.addProperty("CHARGE_ORDER_COST", "12.50");
        order.addProperty("COUPON_MONEY", "10");
        order.addProperty("UC_ID", "UC0901");
        activity = open("comefrom", 1);
        View ended = fragment(activity, ZuCheFragment.class).getView();
        shows(ended, R.id.tv_zhong_henbg, "已结束待支付");
        assertEquals("¥72.50元", text(ended, R.id.tv_feiyong));
        // The strings use two different currency signs, ¥ and ￥, so each assertion pins the sign
        // its view uses.
        assertEquals("-￥10.0元", text(ended, R.id.tv_shou_youhui));
        assertEquals("￥62.5元", text(ended, R.id.tv_shiji_money));
        assertEquals("￥72.5元", text(ended, R.id.tv_old_money));
        // Swapping in a 20 coupon must recompute from the pre-coupon total, 72.5 − 20 = 52.5, and
        // not from the earlier 62.5.
        Intent list = pickCoupon(activity, ended.findViewById(R.id.rl_youhuiquan), "20", "UC0902");
        assertEquals("O1001", list.getStringExtra("orderId"));
        // The list is told which coupon is already on the order, under the key the list class
        // defines.
        assertEquals("UC0901", list.getStringExtra(YouhuiquanListActivity.ucIdKey));
        assertEquals("-￥20元", text(ended, R.id.tv_shou_youhui));
        assertEquals("￥52.5元", text(ended, R.id.tv_shiji_money));
        ended.findViewById(R.id.im_fast_pay).performClick();
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O1001", ((Order) pay.getSerializableExtra("order")).ORDER_ID);
        // The payment screen gets the new coupon's id and the amount as the string 52.5.
        assertEquals("UC0902", pay.getStringExtra("ucId"));
        assertEquals("52.5", pay.getStringExtra("money"));
    }

    @Test
    public void chargeIsStoppedThenPaidWithACouponAndParkingIsNotOpen() throws Exception {
        loginAs("U1002");
        // The start time is 90 minutes back, which the screen shows as 1 hour 30 minutes charged.
        server.find("chargeOrders", "CHARGE_ORDER_ID", "CO1001").addProperty("CHARGE_START_TIME", minutesAgo(90));
        // page 1 opens the pager on its second page, the charge one.
        DingdanListActivity activity = open("page", 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_order_menu);
        assertEquals(1, pager.getCurrentItem());
        View charge = fragment(activity, ChongDianFragment.class).getView();
        shows(charge, R.id.tv_wancheng, "充电中");
        assertEquals("已充：1小时30分钟", text(charge, R.id.tv_chongdianshijian));
        assertEquals("10.50度", text(charge, R.id.tv_chongdiandushu_conent));

        // Stopping the charge goes through the test's server. The screen switches to done, and the
        // server's records change: the first gun status of pile P002 and the order's status, which
        // the following asserts read back.
        charge.findViewById(R.id.tv_jieshuchongdian).performClick();
        shows(charge, R.id.tv_wancheng, "充电完成");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10.50度", text(charge, R.id.tv_chongdiandushu));
        assertEquals("14.7元", text(charge, R.id.tv_zhifuqian));
        assertEquals("CHARGE0701", server.find("chargePiles", "PILE_ID", "P002").getAsJsonArray("GUNS").get(0).getAsJsonObject().get("STATUS").getAsString());
        assertEquals("CHARGE0803", server.find("chargeOrders", "CHARGE_ORDER_ID", "CO1001").get("ORDER_STATUS").getAsString());

        // A 5 coupon takes the 14.7 to pay down to 9.7.
        Intent list = pickCoupon(activity, charge.findViewById(R.id.rl_youhuiquan), "5", "UC0903");
        assertEquals("CO1001", list.getStringExtra("chargeOrderId"));
        assertEquals("9.7元", text(charge, R.id.tv_zhifuqian));
        charge.findViewById(R.id.ll_zhifu).performClick();
        Intent pay = nextActivity();
        assertEquals(OrderFinishPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("CO1001", ((ChongDianDingDan.ResultBean) pay.getSerializableExtra("changeOrder")).getCHARGE_ORDER_ID());
        assertEquals("UC0903", pay.getStringExtra("ucId"));
        assertEquals("9.7", pay.getStringExtra("money"));

        // The parking tab is found by its title inside the tab strip. Selecting it moves the pager
        // to its third page, which shows the not-open notice.
        view(activity.findViewById(R.id.tpi_order_menu), "停车").performClick();
        view(activity.getWindow().getDecorView(), "停车功能暂未开放");
        assertEquals(2, pager.getCurrentItem());
    }
}
