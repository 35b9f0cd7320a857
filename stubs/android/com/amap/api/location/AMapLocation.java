// Stand-in for the AMap location SDK's AMapLocation (no registry serves the old 1.x SDK): a fix as
// delivered by LocationManagerProxy, which copies it from Android's own LocationManager.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix handed to {@link AMapLocationListener#onLocationChanged(AMapLocation)}. The
 * stand-in takes every value (latitude, longitude, accuracy, time, provider...) from the platform
 * fix it wraps.
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
