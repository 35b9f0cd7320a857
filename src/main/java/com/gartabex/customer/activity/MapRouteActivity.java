/*
 * Shows two points from intent extras on a map with a marker each, frames both once the map has
 * loaded, and prints the straight-line distance between them in kilometres. The map view's
 * lifecycle is forwarded from the activity's own.
 */
package com.gartabex.customer.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.gartabex.customer.R;

/**
 * 路线: the way from my position (latitude2, longitude2) to the target (latitude1, longitude1),
 * both marked on the map, which shows them both once loaded, with the distance between them.
 */
public class MapRouteActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route);
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);
        // A missing extra reads as 0, so its marker lands at latitude 0, longitude 0.
        LatLng start = new LatLng(getIntent().getDoubleExtra("latitude2", 0), getIntent().getDoubleExtra("longitude2", 0));
        LatLng end = new LatLng(getIntent().getDoubleExtra("latitude1", 0), getIntent().getDoubleExtra("longitude1", 0));
        final AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(start).title("我的位置"));
        aMap.addMarker(new MarkerOptions().position(end).title("目的地"));
        final LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
        // The bounds are applied only once the map has loaded, since fitting them needs the map
        // view's size; 100 is the padding around both markers.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        });
        // distanceBetween writes metres into meters[0]; dividing by 1000 gives kilometres, so
        // 1234.5 m shows as 距离 1.23 公里.
        float[] meters = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, meters);
        ((TextView) findViewById(R.id.route_distance)).setText(String.format("距离 %.2f 公里", meters[0] / 1000));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
