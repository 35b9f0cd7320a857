// Stand-in for the AMap SDK's UiSettings (no registry serves it): switches for the map stand-in's
// zoom buttons, my-location button and rotate gestures.
package com.amap.api.maps;

/**
 * Got from AMap.getUiSettings(). Zoom buttons are shown by default, the my-location button is
 * not. The stand-in has no rotate gesture, so that switch is only kept.
 */
public final class UiSettings {

    private final MapView mapView;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled = false;
    boolean rotateGesturesEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        mapView.updateControls();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        mapView.updateControls();
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
