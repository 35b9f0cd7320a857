/*
 * Shows one spinning ProgressBar centred over an activity's content and removes it again. The bar
 * lives in a static field, so at most one exists across the app: showLoading reuses it for the
 * same activity and rebuilds it for a different one, and dismissLoading detaches it and clears the
 * field so the next show creates a fresh bar.
 */
package com.gartabex.customer.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gartabex.customer.R;
import com.gartabex.customer.photopicker.DensityUtils;

public class LoadingOverlay {
    private static ProgressBar loadingBar = null;

    private static ProgressBar createLoadingBar(Activity activity, Drawable progressDrawable) {
        // android.R.id.content is the activity's root FrameLayout, so a bar added here sits above
        // all of its views.
        FrameLayout view = (FrameLayout) activity.findViewById(android.R.id.content);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;
        // A fixed 100dp square, converted to pixels for the screen density.
        layoutParams.width = DensityUtils.dipToPx(activity, 100.0F);
        layoutParams.height = DensityUtils.dipToPx(activity, 100.0F);


        ProgressBar pb = new ProgressBar(activity);
        // Added hidden; showLoading makes it visible after creating it.
        pb.setVisibility(View.GONE);
        pb.setLayoutParams(layoutParams);

        if (progressDrawable != null) {
            pb.setIndeterminateDrawable(progressDrawable);
        } else {
            // showLoading always passes null, so this default drawable is the one used.
            pb.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.progress_rotate));
        }
        view.addView(pb);

        return pb;
    }

    public static void dismissLoading() {
        Log.e("zizi","dismissLoading==========================");
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) loadingBar.getParent();
            if (parent != null) {
                parent.removeView(loadingBar);
            }
            // Clearing the field makes the next showLoading build and attach a new bar.
            loadingBar = null;
        }
    }

    public static void showLoading(Activity activity) {
        Log.e("zizi","showLoading==========================");
        // A bar built for another activity belongs to that activity's view tree, so it is removed
        // before a new one is created here.
        if (loadingBar != null && loadingBar.getContext() != activity) {
            dismissLoading();
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar = LoadingOverlay.createLoadingBar(activity, null);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
