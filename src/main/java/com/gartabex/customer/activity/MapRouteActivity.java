package com.gartabex.customer.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.gartabex.customer.R;

/**
 * 路线: the way from my position (latitude2, longitude2) to the target (latitude1, longitude1),
 * both marked on the map, with the distance between them.
 */
public class MapRouteActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route);
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);
        LatLng start = new LatLng(getIntent().getDoubleExtra("latitude2", 0), getIntent().getDoubleExtra("longitude2", 0));
        LatLng end = new LatLng(getIntent().getDoubleExtra("latitude1", 0), getIntent().getDoubleExtra("longitude1", 0));
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(start).title("我的位置"));
        aMap.addMarker(new MarkerOptions().position(end).title("目的地"));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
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
