// Stand-in for the AMap location SDK's LocationProviderProxy (no registry serves the old 1.x SDK):
// the provider name constant the code passes to LocationManagerProxy.
package com.amap.api.location;

/**
 * Provider names understood by {@link LocationManagerProxy#requestLocationUpdates}.
 */
public class LocationProviderProxy {

    /** AMap's mixed network location ("lbs"); the stand-in serves it from GPS and network. */
    public static final String AMapNetwork = "lbs";
}
