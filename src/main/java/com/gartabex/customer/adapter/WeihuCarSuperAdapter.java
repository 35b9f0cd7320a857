/*
 * Lists car records with number, site, remaining distance and voltage, and gives each row three
 * actions: open door, close door and maintain. The open and close buttons first record the action
 * with the car id, GPS number, control type ("1" for open, "2" for close) and user id. Only when
 * that record call returns code "1" does sendControlCommand send the command itself to a second
 * endpoint keyed by GPS number and type. Maintain goes through a confirm dialog to
 * submitMaintenance, which on success broadcasts the super-admin list's siteChangeAction. Each
 * request shows the loading overlay first and removes it in onFinished, and each outcome is
 * reported by toast.
 */
package com.gartabex.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.PromptDialog;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeihuCarSuperAdapter extends BaseAdapter {
    private Context context;
    private List<WeihuCarBean> cars;
    private Activity activity;
    private PromptDialog promptDialog;

    /**
     * The context must be an Activity, because it is cast for the loading overlay. The list is
     * held by reference, so later changes need notifyDataSetChanged.
     */
    public WeihuCarSuperAdapter(Context context, ArrayList<WeihuCarBean> cars) {
        this.context = context;
        this.cars = cars;
        activity = (Activity) context;
        promptDialog = new PromptDialog(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return cars != null ? cars.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        WeihuCarSuperViewHolder weihuCarSuperViewHolder;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            weihuCarSuperViewHolder = new WeihuCarSuperViewHolder();
            convertView = View.inflate(context, R.layout.adapter_weihu_car_super_kongxian_item, null);
            weihuCarSuperViewHolder.numberText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_number);
            weihuCarSuperViewHolder.remainingMileageText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_sylc);
            weihuCarSuperViewHolder.siteText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_site);
            weihuCarSuperViewHolder.openDoorButton = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_opendoor);
            weihuCarSuperViewHolder.closeDoorButton = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_closedoor);
            weihuCarSuperViewHolder.maintainButton = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_weihu);
            weihuCarSuperViewHolder.voltageText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_super_kongxian_item_tv_dianya);
            convertView.setTag(weihuCarSuperViewHolder);
        } else {
            weihuCarSuperViewHolder = (WeihuCarSuperViewHolder) convertView.getTag();
        }
        if (cars != null) {
            WeihuCarBean item = cars.get(position);
            if (item != null) {
                weihuCarSuperViewHolder.numberText.setText(item.getCAR_NUM());
                weihuCarSuperViewHolder.siteText.setText(item.getSITE_NAME());
                // Values are concatenated with their units, e.g. 35 becomes "35km" and 12 becomes
                // "12V".
                weihuCarSuperViewHolder.remainingMileageText.setText(item.getSURPLUS_DISTANCE() + "km");//剩余里程
                weihuCarSuperViewHolder.voltageText.setText(item.getCAR_VOLTAGE() + "V");//电压
            }
        }
        // All three listeners are reattached on every call because a recycled row may now show a
        // different position; each captures the current position.
        weihuCarSuperViewHolder.openDoorButton.setOnClickListener(new View.OnClickListener() {//开车门
            @Override
            public void onClick(View view) {

                // The toast appears at once, before either request is sent, so it only
                // acknowledges the tap.
                ToastHelper.getInstance(context).showToast("开车门");
                WeihuCarBean weihuCarBean = cars.get(position);
                // Type "1" is passed for this button; the user id is read from the stored account
                // at click time.
                recordRemoteControl(weihuCarBean.getCAR_ID(), weihuCarBean.getGPS_NUM(), "1", AccountData.loadAccount(context).empId);
            }
        });
        weihuCarSuperViewHolder.closeDoorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.getInstance(context).showToast("锁车门");
                WeihuCarBean weihuCarBean = cars.get(position);
                // Type "2" is passed for this button; otherwise it follows the same two-step path
                // as opening.
                recordRemoteControl(weihuCarBean.getCAR_ID(), weihuCarBean.getGPS_NUM(), "2", AccountData.loadAccount(context).empId);
            }
        });
        weihuCarSuperViewHolder.maintainButton.setOnClickListener(new View.OnClickListener() {//提交维护
            @Override
            public void onClick(View view) {
                promptDialog.showConfirm("确定要维护该辆车吗？", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the OK button id leads to a submit; other ids fall through.
                                switch (v.getId()) {
                                    case R.id.dialog_prompt_btn_ok:
                                        WeihuCarBean weihuCarBean = cars.get(position);
                                        submitMaintenance(AccountData.loadAccount(context).empId,weihuCarBean.getCAR_ID(),weihuCarBean.getSITE_ID());
                                        break;
                                }
                            }
                        });
            }
        });
        return convertView;
    }


    /**
     * One holder per inflated row, stored in its tag, so recycled rows skip the findViewById
     * lookups.
     */
    class WeihuCarSuperViewHolder {
        TextView numberText, remainingMileageText, siteText, openDoorButton, closeDoorButton, maintainButton,voltageText;
    }

    //记录远程用车记录
    private void recordRemoteControl(String carId, String gpsNum, String controlType, String userId) {
        // The action is recorded before any command goes out; the command request starts from
        // onSuccess, so it never runs unless this call returns code "1".
        LoadingOverlay.showLoading(activity);
        RequestParams requestParams = new RequestParams("https://fleet.example/fleet/maintenance/app/addCarRemoteControlRecord.app");
        requestParams.addQueryStringParameter("carId", "" + carId);
        requestParams.addQueryStringParameter("gpsNum", "" + gpsNum);
        requestParams.addQueryStringParameter("controlType", "" + controlType);
        // Each value is concatenated with "", so a null id or GPS number is sent as the text
        // "null".
        requestParams.addQueryStringParameter("userId", "" + userId);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code", "1");
                    json.optString("message", "");
                    json.optString("result", "");

                    if ("1".equals(code)) {//记录成功
                        // Chains the second request; any other code, or a reply that is not JSON,
                        // stops here with a failure toast.
                        sendControlCommand(gpsNum, controlType);
                    } else {

                        ToastHelper.getInstance(context).showToast("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(context).showToast("操作失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastHelper.getInstance(context).showToast("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after each outcome of the record request and removes the overlay shown at
                // its start.
                LoadingOverlay.dismissLoading();
            }
        });
    }

    //发送远程用车命令
    private void sendControlCommand(String gpsNum, final String controlType) {
        LoadingOverlay.showLoading(activity);
        // The GPS number and control type become path segments, e.g. GPS number 8600 and type 1
        // give a path ending in openDoor/8600/1. The same path serves opening and closing, and the
        // type selects the action.
        String sendCommandUrl = "https://fleet.example/gz-broker/car/control/openDoor/" + gpsNum + "/" + controlType;
        RequestParams requestParams = new RequestParams(sendCommandUrl);
        // The reply is taken as raw bytes, since success is judged only by its text content.
        x.http().get(requestParams, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                String result1 = "";
                if (result != null) {
                    // Bytes are decoded with the platform default charset; a null body leaves an
                    // empty string, which counts as failure.
                    result1 = new String(result);
                }

                // Any reply containing "suc" anywhere counts as success, e.g. "success"; the match
                // is case-sensitive, so "SUCCESS" fails.
                if (result1.indexOf("suc") >= 0) {
                    ToastHelper.getInstance(context).showToast("操作成功");
                } else {
                    ToastHelper.getInstance(context).showToast("操作失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastHelper.getInstance(context).showToast("操作失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Removes the overlay shown at the start of sendControlCommand after any outcome.
                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * Builds a GET with the user, car and site ids; as elsewhere, a null id is sent as "null".
     */
    private void submitMaintenance(String userId,String carId,String siteId){
        LoadingOverlay.showLoading(activity);
        RequestParams requestParams = new RequestParams("https://fleet.example/fleet/maintenance/app/addCarMaintenacelist.app");
        requestParams.addQueryStringParameter("userId",""+userId);
        requestParams.addQueryStringParameter("carId",""+carId);
        requestParams.addQueryStringParameter("siteId",""+siteId);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "1" is a success; any other code shows the server's message as the
                    // toast text.
                    String code = json.optString("code","1");
                    String message = json.optString("message","");
                    json.optString("result","");

                    if("1".equals(code)){//维护成功，发送广播
                        ToastHelper.getInstance(context).showToast("维护成功");
                        // Only receivers registered for
                        // WeiHuCarListSuperAdminActivity.siteChangeAction are notified.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WeiHuCarListSuperAdminActivity.siteChangeAction));
                    }else{
                        ToastHelper.getInstance(context).showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastHelper.getInstance(context).showToast("维护失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Removes the overlay after any outcome of the maintenance request.
                LoadingOverlay.dismissLoading();
            }
        });
    }
}
