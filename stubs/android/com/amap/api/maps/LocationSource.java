// Stand-in for the AMap SDK's LocationSource (no registry serves it): the source of fixes for the
// map's my-location layer, which the code implements.
package com.amap.api.maps;

import android.location.Location;

/**
 * The map calls {@link #activate} when its my-location layer starts (setMyLocationEnabled(true),
 * MapView.onResume) and {@link #deactivate} when it stops (MapView.onPause, onDestroy). The source
 * passes each fix to the listener it was given.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
