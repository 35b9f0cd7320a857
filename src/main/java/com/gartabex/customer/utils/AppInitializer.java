package com.gartabex.customer.utils;

import android.app.Application;

/**
 * App-wide start-up work that needs the Application, run once from ZIZIApplication.onCreate.
 */
public class AppInitializer {

    public static void init(Application application, String packageName) {
    }
}
