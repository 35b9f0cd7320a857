/*
 * Builds Universal Image Loader settings from one base that caches in memory and on disk.
 * createConfig installs that base as the loader's default display options. The no-argument getters
 * return the same base, and the drawable variants copy it and add a single drawable for loading,
 * empty address and failure. Each call builds a fresh object, so callers never share an options
 * instance.
 */
package com.gartabex.customer.photopicker;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader settings: images are cached in memory and on disk; a drawable given
 * shows while loading, for an empty address and on failure.
 */
public class ImageOptions2 {

    public static ImageLoaderConfiguration createConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions())
                .build();
    }

    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getOptions() {
        return defaultOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return defaultOptions();
    }

    /**
     * cloneFrom copies the caching flags first, so the drawable variants keep memory and disk
     * caching.
     */
    public static DisplayImageOptions getOptions(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions())
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .build();
    }

    public static DisplayImageOptions withPlaceholder(int drawableRes) {
        return getOptions(drawableRes);
    }

    public static DisplayImageOptions withDefaultImage(int drawableRes) {
        return getOptions(drawableRes);
    }
}
