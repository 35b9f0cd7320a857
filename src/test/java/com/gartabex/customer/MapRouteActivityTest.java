/*
 * Checks that tapping a car type's site row opens the route screen with the site's coordinates in
 * its extras, and that the route map places both markers on screen and prints the distance.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.gartabex.customer.activity.CartypeInfoActivity;
import com.gartabex.customer.activity.MapRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The route from my position to the car type's site 10 km away, both on the map. */
public class MapRouteActivityTest extends AppTest {

    @Test
    public void showsMyPositionAndTheSiteWithTheDistance() throws Exception {
        loginAs("U1001");
        // My position and the site share a longitude and differ by 0.0948 degrees of latitude,
        // about 10.5 km, which the screen shows to two decimals as 10.52.
        locate(36.5582, 117.1201);
        CartypeInfoActivity type = CartypeInfoActivityTest.openType();
        type.findViewById(R.id.rl_carTypeInfo_loaction).performClick();
        Intent route = nextActivity();
        assertEquals(MapRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(36.6530, route.getDoubleExtra("latitude1", 0), 1e-9);
        assertEquals(117.1201, route.getDoubleExtra("longitude2", 0), 1e-9);

        MapRouteActivity screen = Robolectric.buildActivity(MapRouteActivity.class, route).setup().get();
        MapView map = (MapView) screen.findViewById(R.id.route_map);
        View me = view(map, "我的位置");
        View site = view(map, "目的地");
        // Markers can be laid out after setup, so this waits until both have a size and lie within
        // the map.
        assertTrue(until(() -> inside(map, me) && inside(map, site)));
        assertEquals("距离 10.52 公里", ((TextView) screen.findViewById(R.id.route_distance)).getText().toString());
    }

    /**
     * A marker counts only once laid out with a positive width and with its bounds, taken relative
     * to its parent, inside a rectangle of the map's size; Rect.contains is false when that
     * rectangle is empty.
     */
    private static boolean inside(View map, View marker) {
        return marker.getWidth() > 0 && new Rect(0, 0, map.getWidth(), map.getHeight())
                .contains(marker.getLeft(), marker.getTop(), marker.getRight(), marker.getBottom());
    }
}
