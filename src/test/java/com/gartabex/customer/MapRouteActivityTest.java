package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.activity.MapRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J22: the route from my position to the car type's site, on the map. */
public class MapRouteActivityTest extends AppTest {

    @Test
    public void showsMyPositionAndTheSiteWithTheDistance() throws Exception {
        loginAs("U1001");
        locate(36.6512, 117.1201);
        CartypeInfoActivity type = CartypeInfoActivityTest.openType();
        type.findViewById(R.id.rl_carTypeInfo_loaction).performClick();
        Intent route = nextActivity();
        assertEquals(MapRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(36.6530, route.getDoubleExtra("latitude1", 0), 1e-9);
        assertEquals(117.1201, route.getDoubleExtra("longitude2", 0), 1e-9);

        MapRouteActivity screen = Robolectric.buildActivity(MapRouteActivity.class, route).setup().get();
        MapView map = (MapView) screen.findViewById(R.id.route_map);
        view(map, "我的位置");
        view(map, "目的地");
        assertEquals("距离 0.26 公里", ((TextView) screen.findViewById(R.id.route_distance)).getText().toString());
    }
}
