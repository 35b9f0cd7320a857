/*
 * Sends broadcasts to the app's push receiver as the push service would, then checks what the app
 * does with them: storing the bound channel on the user's server row, flagging the order list for
 * refresh, opening the order screen, speaking the message, and showing a details dialog on a
 * click. The preferences file is the one the app reads.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.baidu.android.pushservice.PushConstants;
import com.gartabex.customer.activity.OrderGetInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

/** Push binds again at login and stores the channel for the user; pushes refresh, open and speak; a click shows details. */
public class MyPushMessageReceiverTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("zizicar", Context.MODE_PRIVATE);

    /** What the push service sends the app's receiver. */
    private void push(String method, String description, String customContent) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE).setPackage(app.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContent);
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it makes the broadcast handled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindStoresChannelAndPushesAreSpoken() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // push started with the app binds with no one logged in
        JsonObject user = server.find("users", "empId", "U1001");
        logIn(new Intent(), "13800000001", true); // a later login binds again
        // The bind finishes later, so this waits for the server row to gain a channel id; the
        // device type stored with it is "3".
        assertTrue(until(() -> user.has("channelId")));
        assertEquals("3", user.get("deviceType").getAsString());

        push(PushConstants.METHOD_NOTIFICATION_ARRIVED, "您预约的车辆已派发", "{\"pushType\":\"0\"}");
        // A pushType of "0" sets the order list's refresh flag to 1 and starts
        // OrderGetInfoActivity.
        assertEquals(1, prefs.getInt("orderlistrefresh", 0));
        assertEquals(OrderGetInfoActivity.class.getName(), nextActivity().getComponent().getClassName());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful init to the app's listener itself; the spoken list below
        // shows the first message was spoken once it did.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        prefs.edit().putInt("13800000001", 0).commit(); // the user's voice switch off
        push(PushConstants.METHOD_NOTIFICATION_ARRIVED, "车辆已到达网点", "{\"pushType\":\"0\"}");
        assertEquals(OrderGetInfoActivity.class.getName(), nextActivity().getComponent().getClassName());
        push(PushConstants.METHOD_NOTIFICATION_ARRIVED, "车辆电量低于20%", "{\"pushType\":1}");
        // With the switch off, the second pushType "0" message is not spoken, while the pushType 1
        // one, sent as a JSON number, still is.
        assertEquals(Arrays.asList("您预约的车辆已派发", "车辆电量低于20%"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void clickedNotificationShowsDetails() {
        push(PushConstants.METHOD_NOTIFICATION_CLICKED, "您的订单已结算", "");
        // An empty custom content is accepted: the click still shows a dialog with the pushed
        // description as its message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的订单已结算", shadowOf(dialog).getMessage().toString());
        assertEquals("详情信息", shadowOf(dialog).getTitle().toString());
    }
}
