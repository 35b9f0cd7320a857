/*
 * Walks from the current-orders screen to the history screen and checks its two lists, finished
 * rentals and finished charges, row by row and through their detail screens. row waits for the
 * data, then reads a row's view straight from the adapter, adding the header count so that row 0
 * is the first order. costs repeats the rental path from history to the cost breakdown for a given
 * row and returns the breakdown screen's views. Each detail screen is built from the intent that
 * the previous tap started.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gartabex.customer.activity.ChaKanMingXiActivity;
import com.gartabex.customer.activity.ChongDianDingDanXiangQingActivity;
import com.gartabex.customer.activity.DingDanXiangQingActivity;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.LiShiDingDanActivity;
import com.gartabex.customer.fragment.ChongDianLiShiFragment;
import com.gartabex.customer.fragment.ZuCheLiShiFragment;
import com.gartabex.customer.model.Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** History; finished rentals with their time of use, detail and cost breakdown; finished charges and their detail. */
public class LiShiDingDanActivityTest extends OrdersTest {

    /** The list's row (after the pull header) shows the text in the view with the id. */
    private static void row(ListView list, int row, int id, String text) throws Exception {
        // Waits until the list holds more than row data rows, since the adapter has no such
        // position before that.
        until(() -> rows(list) > row);
        // Building the view through getView also reads rows that are not laid out on screen.
        assertEquals(text, text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), id));
    }

    /** 历史订单 → the rental row → its detail → 查看明细: the screen with the amount and the breakdown. */
    static View costs(int row) throws Exception {
        LiShiDingDanActivity history = Robolectric.buildActivity(LiShiDingDanActivity.class).setup().get();
        ListView rentals = ((PullToRefreshListView) fragment(history, ZuCheLiShiFragment.class).getView().findViewById(R.id.lv_xxzx)).getRefreshableView();
        until(() -> rows(rentals) > row);
        // Item positions include header views, so the row index is shifted by their count.
        rentals.performItemClick(null, row + rentals.getHeaderViewsCount(), 0);
        DingDanXiangQingActivity order = Robolectric.buildActivity(DingDanXiangQingActivity.class, nextActivity()).setup().get();
        order.findViewById(R.id.tv_ming_xi).performClick();
        // Each screen is built from the intent its predecessor started, ending with the breakdown
        // screen's decor view.
        return Robolectric.buildActivity(ChaKanMingXiActivity.class, nextActivity()).setup().get().getWindow().getDecorView();
    }

    @Test
    public void finishedRentalsAndChargesOpenTheirDetails() throws Exception {
        loginAs("U1006");
        DingdanListActivity orders = Robolectric.buildActivity(DingdanListActivity.class).setup().get();
        orders.findViewById(R.id.tv_lishi_dingdan).performClick();
        Intent start = nextActivity();
        assertEquals(LiShiDingDanActivity.class.getName(), start.getComponent().getClassName());
        LiShiDingDanActivity history = Robolectric.buildActivity(LiShiDingDanActivity.class, start).setup().get();

        ListView rentals = ((PullToRefreshListView) fragment(history, ZuCheLiShiFragment.class).getView().findViewById(R.id.lv_xxzx)).getRefreshableView();
        row(rentals, 0, R.id.tv_use, "2小时30分钟");
        // The car plate is expected in the view with id ordercost.
        row(rentals, 0, R.id.ordercost, "鲁A10001");
        row(rentals, 0, R.id.tv_pay, "99.80元");
        row(rentals, 0, R.id.tv_state, "已结算");
        row(rentals, 1, R.id.tv_use, "1天2小时5分钟");
        row(rentals, 2, R.id.tv_state, "已取消");
        // Position 1, one past the pull header, is row 0, and its detail repeats that row's state
        // and amount.
        rentals.performItemClick(null, 1, 0);
        Intent detail = nextActivity();
        assertEquals(DingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        DingDanXiangQingActivity order = Robolectric.buildActivity(DingDanXiangQingActivity.class, detail).setup().get();
        View root = order.getWindow().getDecorView();
        assertEquals("已结算", text(root, R.id.tv_state));
        assertEquals("99.80元", text(root, R.id.tv_pay));
        assertEquals("2026-12-10 12:20:00", text(root, R.id.tv_yong_che_shi_jian_content));
        root.findViewById(R.id.tv_ming_xi).performClick();
        Intent costs = nextActivity();
        // The order passed on is O0911, whose breakdown follows.
        assertEquals("O0911", ((Order) costs.getSerializableExtra("order")).ORDER_ID);
        root = Robolectric.buildActivity(ChaKanMingXiActivity.class, costs).setup().get().getWindow().getDecorView();
        assertEquals("99.80", text(root, R.id.tv_cost));
        // The breakdown lines add up to the total: 30.00 + 60.00 + 9.80 = 99.80.
        assertEquals("时租套餐1小时：30.00元\n超出2小时：60.00元\n充电费用：9.80元", text(root, R.id.tv_state));

        // The charges list is in the other fragment of the same history screen, so no new activity
        // is built.
        ListView charges = ((PullToRefreshListView) fragment(history, ChongDianLiShiFragment.class).getView().findViewById(R.id.lv_chongdianlishi)).getRefreshableView();
        row(charges, 0, R.id.tv_dizhuangno, "电桩AT-CD-06");
        row(charges, 0, R.id.tv_feiyongjiesua, "19.6元");
        row(charges, 1, R.id.tv_dushu, "20.00度");
        row(charges, 1, R.id.tv_zhuangtai, "已完成");
        // Position 2 is row 1 after the header, the charge order CO0901.
        charges.performItemClick(null, 2, 0);
        Intent charge = nextActivity();
        assertEquals("CO0901", charge.getStringExtra("chargeOrderId"));
        root = Robolectric.buildActivity(ChongDianDingDanXiangQingActivity.class, charge).setup().get().getWindow().getDecorView();
        shows(root, R.id.tv_dianzhuangbianma, "DH-CD-01");
        assertEquals("东湖充电站", text(root, R.id.tv_didian));
        assertEquals("1号枪 国标直流  快", text(root, R.id.tv_chongdianjiekou));
        // The detail shows 40.0 paid, with the 5 coupon shown as -5元.
        assertEquals("40.0元", text(root, R.id.tv_zhifufeiyong));
        assertEquals("-5元", text(root, R.id.tv_youhuifeiyong));
        assertEquals("2026-12-12 19:40:00", text(root, R.id.tv_jieshushijian));
    }
}
