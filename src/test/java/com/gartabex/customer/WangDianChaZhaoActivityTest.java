/*
 * Opens the charging-site map for a user with a car in use and finds site C1's marker among the
 * map view's children. It then checks the site's popup counts and the three actions the popup
 * offers. The order and car ids from the start intent must reach the pile list and the scanner
 * unchanged. The route screen receives both the site's coordinates and the located position.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.gartabex.customer.activity.MapRouteActivity;
import com.gartabex.customer.activity.WangDianChaZhaoActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The charging sites' map for a car in use; a site's popup with pile counts opens the piles, the scanner or the route. */
public class WangDianChaZhaoActivityTest extends ChargingTest {

    /**
     * Fields are looked up from the popup's root, since the view returned by popupView is only one
     * part of it.
     */
    private static String text(View popup, int id) {
        return ((TextView) popup.getRootView().findViewById(id)).getText().toString();
    }

    @Test
    public void sitePopupShowsPileCountsAndOpensPilesScanAndRoute() throws Exception {
        loginAs("U1003");
        // This position is the one later passed to the route as latitude2.
        locate(36.6512, 117.1201);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WangDianChaZhaoActivity.class)
                .putExtra("orderId", "O1001").putExtra("car_id", "CAR3");
        WangDianChaZhaoActivity activity = Robolectric.buildActivity(WangDianChaZhaoActivity.class, start).setup().get();
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
        // Markers appear as map children tagged with a Marker; only one whose object is a Zcwd
        // with siteId C1 is returned, and untagged or other children are skipped.
        View marker = until(() -> {
            for (int i = 0; i < map.getChildCount(); i++) {
                Object tag = map.getChildAt(i).getTag();
                if (tag instanceof Marker && ((Marker) tag).getObject() != null
                        && "C1".equals(((Zcwd) ((Marker) tag).getObject()).siteId)) return map.getChildAt(i);
            }
            return null;
        });
        marker.performClick();

        View popup = popupView(activity, R.id.tv_zhuang_lie_biao);
        assertEquals("东湖充电站充电网点", text(popup, R.id.textView2));
        // Slow and fast piles are counted apart, each with its own idle count: 1 slow with 1 idle,
        // and 2 fast with 1 idle.
        assertEquals("慢充1个", text(popup, R.id.tv_man_chong));
        assertEquals("空闲1个", text(popup, R.id.tv_man_chong_kong_xian));
        assertEquals("快充2个", text(popup, R.id.tv_kuai_chong));
        assertEquals("空闲1个", text(popup, R.id.tv_kuai_chong_kong_xian));

        // Clicking the popup itself opens the pile list for the site.
        popup.performClick();
        Intent piles = nextActivity();
        assertEquals(ChargeChongdianzhuangListActivity.class.getName(), piles.getComponent().getClassName());
        assertEquals("C1", piles.getStringExtra("site_id"));
        assertEquals("O1001", piles.getStringExtra("orderId"));
        // The charge type is absent from the start intent; CHARGE1101 is added by the screen.
        assertEquals("CHARGE1101", piles.getStringExtra("charge_type"));
        assertEquals("CAR3", piles.getStringExtra("car_id"));

        // The scanner receives the order under the key order_id, not orderId.
        popup.getRootView().findViewById(R.id.tv_sao_ma_chong_dian).performClick();
        Intent scan = nextActivity();
        assertEquals(SaoMaChargeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("O1001", scan.getStringExtra("order_id"));

        popup.getRootView().findViewById(R.id.ll_dao_hang).performClick();
        Intent route = nextActivity();
        assertEquals(MapRouteActivity.class.getName(), route.getComponent().getClassName());
        // latitude1 is the site's latitude and latitude2 the located one, each compared within
        // 1e-6.
        assertEquals(36.6505, route.getDoubleExtra("latitude1", 0), 1e-6);
        assertEquals(36.6512, route.getDoubleExtra("latitude2", 0), 1e-6);
    }
}
