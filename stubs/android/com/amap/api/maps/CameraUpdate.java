// Stand-in for the AMap SDK's CameraUpdate (no registry serves it): a camera move made by
// CameraUpdateFactory and applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * A new target and/or a new zoom; a part left null keeps the camera's current value.
 */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
