/*
 * Drives the home screen's map from a set location and checks which markers, info windows and next
 * screens appear. openHomeAt builds the activity and places the user; it must run before
 * openSiteWindow or hasText, which read the map field it sets. openSiteWindow taps a marker by its
 * title, climbs from the address text to get the info window, checks that its texts fit, and taps
 * it. Login state and server records are set before each screen opens. One test changes an order
 * and broadcasts a refresh to hide the use-car button.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.gartabex.customer.activity.CarSelectActivity;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.UseCarActivity;
import com.gartabex.customer.activity.UserAuthActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Zcwd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen's map, its tabs, the user's status banner and open order. */
public class HomeFragmentTest extends AppTest {
    /**
     * Replaced on every openHomeAt call, so a later call in the same test works on a new activity.
     */
    private NewMainActivity home;
    private MapView map;

    private void openHomeAt(double lat, double lng) throws Exception {
        home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        map = (MapView) home.findViewById(R.id.map);
        locate(lat, lng);
    }

    /** Taps the site's marker, then its info window (the map's child holding the address), whose texts show whole. */
    private Intent openSiteWindow(String name, String address) throws Exception {
        view(map, name).performClick();
        View window = view(map, address);
        ViewParent parent = window.getParent();
        // Climbing stops at the view whose parent is the map, which is the whole info window
        // rather than one of its texts.
        while (parent != map) {
            window = (View) parent;
            parent = parent.getParent();
        }
        TextView jl = (TextView) window.findViewById(R.id.jl), dz = (TextView) window.findViewById(R.id.dz);
        // The distance is either whole metres, as in 262米, or kilometres with two decimals.
        assertTrue(jl.getText().toString().matches("\\d+米|\\d+\\.\\d\\d公里"));
        // Waits until both texts are at least as wide as their measured text, so neither is cut
        // off.
        assertTrue("distance and address whole", until(() -> whole(jl) && whole(dz)));
        window.performClick();
        return nextActivity();
    }

    @Test
    public void rentalSitesNearMeOpenTheirCars() throws Exception {
        openHomeAt(36.6512, 117.1201);
        view(map, "泉城广场网点");
        view(map, "高新区网点");
        Intent next = openSiteWindow("东湖网点", "历下区东湖路1号");
        assertEquals(CarSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1", ((Zcwd) next.getSerializableExtra("zcwd")).siteId);
        // The distance view is still found in the map after the tap, and it reads 262 metres from
        // the set location.
        assertEquals("262米", ((TextView) map.findViewById(R.id.jl)).getText().toString());
    }

    @Test
    public void chargingTabNeedsLoginThenShowsChargingSites() throws Exception {
        openHomeAt(36.6512, 117.1201);
        // Waits for the rental markers to show before the charging tab is tapped.
        view(map, "东湖网点");
        // Without a login, the charging tab starts the login screen with comefrom 1.
        home.findViewById(R.id.main2).performClick();
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("comefrom", 0));

        loginAs("U1001");
        // After login the same tab shows the charging sites; 东湖充电站 opens the pile list for site
        // C1.
        home.findViewById(R.id.main2).performClick();
        Intent next = openSiteWindow("东湖充电站", "历下区东湖路9号");
        assertEquals(ChargeChongdianzhuangListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1", next.getStringExtra("site_id"));
        assertEquals("CHARGE1104", next.getStringExtra("charge_type"));
        assertEquals("1", next.getStringExtra("type"));
    }

    @Test
    public void parkingIsClosedAndOrdersNeedLogin() throws Exception {
        openHomeAt(36.6512, 117.1201);
        home.findViewById(R.id.main3).performClick();
        assertEquals("停车功能暂未开放", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.main4).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        loginAs("U1001");
        home.findViewById(R.id.main4).performClick();
        assertEquals(DingdanListActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void statusBannerOpenOrderAndClusters() throws Exception {
        loginAs("U1002");
        openHomeAt(36.6512, 117.1201);
        // U1002's banner asks for personal verification, and tapping it opens the verification
        // screen.
        view(home.findViewById(R.id.empstatus), "请尽快认证个人信息，以免影响您租车服务");
        home.findViewById(R.id.empstatus).performClick();
        assertEquals(UserAuthActivity.class.getName(), nextActivity().getComponent().getClassName());

        loginAs("U1003");
        openHomeAt(36.6512, 117.1201);
        View useCar = home.findViewById(R.id.usecar);
        assertTrue(until(() -> useCar.getVisibility() == View.VISIBLE));
        // The button has an image, which is what carries its word.
        assertTrue("the button shows its word", ((ImageView) useCar).getDrawable() != null);
        useCar.performClick();
        Intent use = nextActivity();
        assertEquals(UseCarActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("O1001", ((Order) use.getSerializableExtra("order")).ORDER_ID);
        assertEquals("2", use.getStringExtra("flag"));

        view(map, "东湖网点");
        // At zoom 8 the sites merge into one cluster marker labelled 3. Both the site title and
        // any info window disappear.
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(8));
        view(map, "3");
        assertTrue(until(() -> map.findViewById(R.id.jl) == null && !hasText("东湖网点")));
        view(map, "3").performClick(); // a cluster zooms in, opening no site window
        // The cluster tap zooms to 10, where the site marker shows again, and still no info window
        // opens.
        assertTrue(until(() -> map.getMap().getCameraPosition().zoom == 10 && hasText("东湖网点")));
        assertTrue(map.findViewById(R.id.jl) == null);

        // The order's status is changed on the server; after the local refresh broadcast, the test
        // expects the use-car button to hide.
        server.find("orders", "ORDER_ID", "O1001").addProperty("ORDER_STATUS", "USER0706");
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("refresh"));
        assertTrue(until(() -> useCar.getVisibility() == View.GONE));
    }

    /**
     * Compares the view's width with its text measured on one line. An empty text measures 0 and
     * always passes.
     */
    private static boolean whole(TextView text) {
        return text.getWidth() >= text.getPaint().measureText(text.getText().toString());
    }

    /**
     * Matches content descriptions as well as texts, so a marker counts whichever of the two
     * carries its title.
     */
    private boolean hasText(String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        map.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return !views.isEmpty();
    }
}
