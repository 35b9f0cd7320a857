// Stand-in for the AMap location SDK's LocationManagerProxy (no registry serves the old 1.x SDK):
// location is a device, so this wraps Android's own LocationManager and hands its fixes on as
// AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests location updates from the platform LocationManager. The provider "lbs"
 * ({@link LocationProviderProxy#AMapNetwork}) listens to both the network and the GPS provider, as
 * AMap's mixed location does; "gps" or "network" listen to that provider only. Each fix reaches
 * the listener as an {@link AMapLocation} on the main thread, and the newest last known fix is
 * delivered at once after a request, if the device has one.
 */
public class LocationManagerProxy {

    private static final String TAG = "LocationManagerProxy";

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, PlatformListener> listeners =
            new HashMap<AMapLocationListener, PlatformListener>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        if (listener == null || locationManager == null) {
            return;
        }
        removeUpdates(listener);
        final PlatformListener platformListener = new PlatformListener(listener);
        listeners.put(listener, platformListener);
        Location lastKnown = null;
        for (String platformProvider : platformProviders(provider)) {
            try {
                locationManager.requestLocationUpdates(platformProvider, minTime, minDistance,
                        platformListener, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(platformProvider);
                if (location != null
                        && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission for " + platformProvider);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "no location provider " + platformProvider);
            }
        }
        if (lastKnown != null) {
            final Location first = lastKnown;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    platformListener.onLocationChanged(first);
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        PlatformListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            platformListener.removed = true;
            locationManager.removeUpdates(platformListener);
        }
    }

    /** Stops every request made through this proxy (the SDK's own spelling). */
    public void destory() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
            removeUpdates(listener);
        }
    }

    private List<String> platformProviders(String provider) {
        List<String> wanted = new ArrayList<String>();
        if (LocationManager.GPS_PROVIDER.equals(provider)
                || LocationManager.NETWORK_PROVIDER.equals(provider)) {
            wanted.add(provider);
        } else {
            wanted.add(LocationManager.NETWORK_PROVIDER);
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        return wanted;
    }

    /** Forwards the platform callbacks to the code's listener. */
    private static class PlatformListener implements LocationListener {
        private final AMapLocationListener listener;
        private boolean removed;

        PlatformListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!removed && location != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (!removed) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (!removed) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!removed) {
                listener.onProviderDisabled(provider);
            }
        }
    }
}
