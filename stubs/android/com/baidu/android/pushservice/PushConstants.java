// Stand-in for the Baidu push SDK's PushConstants (no registry serves it): the login type the
// code passes to PushManager.startWork, and the broadcast the stand-in uses to call the app's
// PushMessageReceiver.
package com.baidu.android.pushservice;

/**
 * Constants of the push stand-in. Every callback reaches the app's receiver as a broadcast with
 * action {@link #ACTION_RECEIVE} (the manifest registers the receiver for it), limited to the
 * app's package, whose extra {@link #EXTRA_METHOD} names the callback.
 */
public class PushConstants {

    /** startWork's login type: bind with the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_SET_TAGS = "method_set_tags";
    public static final String METHOD_DEL_TAGS = "method_del_tags";
    public static final String METHOD_LIST_TAGS = "method_list_tags";
    public static final String METHOD_MESSAGE = "method_message";
    public static final String METHOD_NOTIFICATION_CLICKED = "method_notification_clicked";
    public static final String METHOD_NOTIFICATION_ARRIVED = "method_notification_arrived";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
}
