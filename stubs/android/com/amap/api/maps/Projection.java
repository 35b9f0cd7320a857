// Stand-in for the AMap SDK's Projection (no registry serves it): converts between positions and
// pixels of the map stand-in's view at its current camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Got from AMap.getProjection(). Uses a Web Mercator projection of 256-dp tiles around the
 * camera target, which sits at the centre of the map view.
 */
public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toScreenLocation(LatLng latLng) {
        return mapView.toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return mapView.fromScreenLocation(point.x, point.y);
    }
}
