package com.gartabex.customer.utils;

import android.app.Application;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/**
 * App-wide start-up work that needs the Application, run once from ZIZIApplication.onCreate:
 * starts push, whose bind reaches MyPushMessageReceiver.
 */
public class AppInitializer {
    /** Push's API key, a placeholder: the stand-in binds with any. */
    public static final String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    public static void init(Application application, String packageName) {
        PushManager.startWork(application, PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
    }
}
