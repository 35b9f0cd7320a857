package com.gartabex.customer.photopicker;

import android.content.Context;

/**
 * dp to pixel conversions for the screen's density.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
