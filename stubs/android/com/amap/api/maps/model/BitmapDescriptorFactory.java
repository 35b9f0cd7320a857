// Stand-in for the AMap SDK's BitmapDescriptorFactory (no registry serves it): makes marker icons
// from a drawable resource or a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Factory for {@link BitmapDescriptor}.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(0, bitmap);
    }
}
