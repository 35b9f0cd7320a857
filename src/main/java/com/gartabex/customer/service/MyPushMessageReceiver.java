/*
 * Handles push-service callbacks. Bind, unbind and tag results are only logged. A successful bind
 * with a stored employee id also starts the speech engine and sends the channel id to the server.
 * Pass-through messages and arrived notifications carry JSON with a pushType. Only an arrived
 * notification acts on that type: it either flags and opens the order screen and reads the
 * description aloud, or reads a warning aloud. A clicked notification shows its description in a
 * dialog. Every callback but onBind ends by handing its log text to logContent.
 */
package com.gartabex.customer.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.activity.OrderGetInfoActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.utils.AlarmSpeaker;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    
    /**
     * Tag for every Log call in this class. It is the simple class name, so log lines read
     * MyPushMessageReceiver.
     */
    public static final String logTag = MyPushMessageReceiver.class.getSimpleName();


    /**
     * Ignores the content and logs only a fixed marker. The detailed strings callers build reach
     * the log only through their own Log.d calls.
     */
    private void logContent(Context context, String content) {
        Log.d(logTag,"updateContent");
    }

    // 上传baidu channelId
    private void uploadChannelId(Context context,String empId,String channelId){

        // Success only logs. A result code other than 1 or a failed request is reported by
        // SimpleIon as a toast, and no retry is made. A receiver can't show a progress dialog.
        SimpleIon.executeWithProgress(context,
                Ion.with(context).load("POST","https://server.carshare.example/api/v1/app/updateBaiduChannelId.app")
                .setBodyParameter("userId",empId)
                .setBodyParameter("channelId",channelId)
                .setBodyParameter("deviceType","3")
                .as(new TypeToken<DataResult<Order>>(){}),
                new SimpleIon.ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        Log.d(logTag,"更新通道id成功");
                    }
                }, false);
    }

    /**
     * 解绑定的回调
     * @param context
     * @param errorCode 错误码。 0 解绑定成功
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;

        Log.d(logTag,responseString);

        // Only errorCode 0 counts as success. Any other value is logged and nothing is retried or
        // reset.
        if (errorCode == 0) {
            // 解绑定成功
            Log.d(logTag,"解绑成功");
        }
        logContent(context, responseString);
        
    }

    /**
     * 绑定的回调
     * @param context 上下文
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;

        Log.d(logTag,responseString);

        // All checks must pass before anything runs: a bind result of 0, a stored employee id that
        // is neither empty nor null, and a channel id that is neither empty nor null. A failed
        // bind or a missing employee id therefore neither starts speech nor uploads the channel.
        if (errorCode == 0) {
            // 绑定成功
            Log.d(logTag,"绑定成功");
            String empId = AccountData.loadAccount(context).empId;
            if(!"".equals(empId)){
                if(empId != null){
                    if(!("".equals(channelId))){
                        if(channelId != null){
                            // 讯飞语音初始化
                            SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APPID");
                            uploadChannelId(context,empId,channelId);
                        }
                    }
                }
            }
        }
        
    }

    /**
     * 列出tag的回调
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            设置的tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // Tag listings are only logged; the list is not stored or acted on.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;

        
        Log.d(logTag,responseString);

        logContent(context, responseString);
    }
    
    /**
     * 接收服务器推送的透传消息
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                                      String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;

        Log.d(logTag,messageString);

        try {
            // The message must itself be JSON with a custom_content object. A plain-text message
            // throws JSONException, which is printed and otherwise ignored.
            JSONObject jo = new JSONObject(message);
            JSONObject js;
            Integer pushType;
            if(!jo.isNull("custom_content")) {
                js = jo.getJSONObject("custom_content");
                Log.d(logTag, js.toString());
                if (!js.isNull("pushType")) {
                    // getString turns a numeric field into text, so a pushType sent as 0 or as "0"
                    // both parse to 0. A non-numeric value throws NumberFormatException, which the
                    // general handler below catches.
                    pushType = Integer.valueOf(js.getString("pushType"));
                    // Type 0 only logs here. The refresh and the speech for it happen in
                    // onNotificationArrived.
                    switch (pushType) {
                        case 0:
                            Log.d(logTag, "系统发车了，请刷新订单吧");
                            break;
                        default:
                            break;
                    }
                    Log.d(logTag, "pushType:" + pushType);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        logContent(context, messageString);
    }

    /**
     * 通知点击的回调
     *
     * @param context
     *
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;

        // The dialog appears only for a non-empty description; a click with an empty or null
        // description just logs.
        Log.d(logTag,notifyString);

        // 获得通知描述信息
        if(!TextUtils.isEmpty(description)){
            // 弹出alertdialog 显示描述信息
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // 设置对话框的标题
            builder.setTitle("详情信息");
            // 设置对话框的信息
            builder.setMessage(description);
            // 设置对话框不能按返回键取消
            builder.setCancelable(false);
            // 设置确定按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                // AlertDialog buttons dismiss their dialog on their own, so this handler needs no
                // body.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 创建对话框
            AlertDialog dialog = builder.create();

            // 以系统窗口显示对话框
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // A receiver context has no activity window token, which an ordinary dialog needs; the
            // system-alert window type set above lets the dialog show without one.
            dialog.show();
        }

        logContent(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Successful and failed tags alike are only logged; failed tags are not retried.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;

        Log.d(logTag,responseString);

        logContent(context, responseString);
    }

    /**
     *  delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            失败删除的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Deletion results are only logged; tags that failed to delete stay as they are.
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;

        Log.d(logTag,responseString);

        logContent(context, responseString);
    }

    /**
     * 通知到达的回调
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，json字符串
     *
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;

        Log.d(logTag,notifyString);

        // Unlike onMessage, the payload here is customContentString itself, with pushType at its
        // top level. An empty or null string skips all handling.
        if(!TextUtils.isEmpty(customContentString)){
            try {
                JSONObject jo = new JSONObject(customContentString);
                Integer pushType;
                Log.d(logTag,jo.toString());
                if (!jo.isNull("pushType")) {
                    pushType = Integer.valueOf(jo.getString("pushType"));
                    switch (pushType) {
                        case 0:
                            Log.d(logTag, "系统发车了，请刷新订单吧a");
                            // 刷新订单
                            SharedPreferences preferences = context.getSharedPreferences("zizicar",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("orderlistrefresh",1);
                            // commit writes synchronously, so the refresh flag is stored before
                            // the order screen below is started and reads it.
                            editor.commit();
                            // The start comes from the application context, not from an activity,
                            // so FLAG_ACTIVITY_NEW_TASK is required.
                            Intent mintent = new Intent(context.getApplicationContext() , OrderGetInfoActivity.class);
                            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(mintent);
                            try{
                                String phoneNumber = AccountData.loadAccount(context.getApplicationContext()).mobileNo;
                                if(phoneNumber != null){
                                    // The per-user voice switch is stored under the phone number,
                                    // with 1 as the default. With no stored value the description
                                    // is spoken; a stored 0 keeps this arrival silent. Any speech
                                    // error is swallowed, after the order screen has already been
                                    // opened.
                                    int ret = preferences.getInt(phoneNumber,1);
                                    if(ret == 1){
                                        AlarmSpeaker speaker = AlarmSpeaker.getInstance(context);
                                        speaker.stop();
                                        speaker.speak(description);
                                    }
                                }
                            }catch(Exception ex){
                            }
                            break;
                        case 1:
                            // Warnings are spoken without checking the per-user switch used for
                            // type 0. Speech errors are swallowed here too.
                            Log.d(logTag, "有预警信息了");
                            try{
                                AlarmSpeaker speaker = AlarmSpeaker.getInstance(context);
                                speaker.stop();
                                speaker.speak(description);
                            }catch(Exception ex){
                            }
                            break;
                        default:
                            break;
                    }
                    Log.d(logTag, "pushType:" + pushType);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        logContent(context, notifyString);

    }

}
