// Stand-in for the AMap SDK's CameraPosition (no registry serves it): the map camera's target,
// zoom, tilt and bearing.
package com.amap.api.maps.model;

/**
 * An immutable camera state, as returned by AMap.getCameraPosition() and passed to the camera
 * change listener.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
