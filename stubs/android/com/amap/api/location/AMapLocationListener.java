// Stand-in for the AMap location SDK's AMapLocationListener (no registry serves the old 1.x SDK):
// an Android LocationListener that also receives AMapLocation fixes.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Listener given to {@link LocationManagerProxy#requestLocationUpdates}. Fixes arrive through
 * {@link #onLocationChanged(AMapLocation)}; provider state changes through the inherited
 * LocationListener methods.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
