/*
 * Shows a charging pile's details and its list of guns, lets the user pick one gun and start
 * charging, and then opens the next screen based on the server reply. Setup waits for the first
 * location fix. The location listener stores latitude and longitude, binds the views, reads the
 * intent extras (which also starts the pile-detail request) and registers click handlers, in that
 * order. Pressing charge runs checkGun. For charge type CHARGE1102 it goes through openDoor before
 * startCharge; for any other type it calls startCharge directly. After a successful charge,
 * CHARGE1102 continues to finishOrderFast, CHARGE1101 and CHARGE1104 open a time-reminder popup
 * that ends in setTimeReminder, and any other type shows an optional coupon popup before returning
 * to the main screen. The fields hold IDs, coordinates, the selected gun, the loaded pile detail
 * and the charge results, and the request callbacks read and write them.
 */
package com.gartabex.customer.activity.charge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.activity.DingdanListActivity;
import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.activity.MapRouteActivity;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongDianZhuangXiangQing;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.model.charge.ChargeResultBean;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.ProgressDashboardView;
import com.gartabex.customer.view.ScrollerNumberPicker;
import com.gartabex.customer.wxapi.HttpUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChargeChongdianzhuangXiangQingActivity extends BaseActivity {

    /**
     * One listener instance is used both to register and to unregister location updates, so the
     * same reference must be passed to removeUpdates.
     */
    private LoactionListener locactionListener;
    /**
     * Non-null only while location updates are active; both the first usable fix and onDestroy
     * release it and set it to null.
     */
    private LocationManagerProxy aMapLocationManager;

    /**
     * Both coordinates stay 0 until the first fix arrives; they are sent with the pile-detail
     * request and checked by the navigation click.
     */
    private double longitude;
    private double latitude;

    /**
     * 接收Intent传递过来的数据
     */
    private String pileId;
    /**
     * Filled from the stored account rather than the intent, and sent as the charging user and as
     * the userId when finishing the order.
     */
    private String empId;
    /**
     * Selects the flow: CHARGE1102 opens the car door first and finishes the order fast,
     * CHARGE1103 sends taskId, CHARGE1101/CHARGE1102 send carOrderId, and CHARGE1101/CHARGE1104
     * get the time-reminder popup.
     */
    private String chargeType;
    private String carId;
    /**
     * Inserted into the open-door request path, so it matters only for the CHARGE1102 flow.
     */
    private String gpsNum;
    /**
     * Sent as carOrderId for CHARGE1101 and CHARGE1102 and as orderId to finishOrderFast.
     */
    private String orderId;
    /**
     * Sent to the charge endpoint only when chargeType is CHARGE1103.
     */
    private String taskId;

    private TextView pileNoText;
    private TextView pileTypeText;
    private TextView gunCountText;
    private TextView addressText;
    private TextView distanceText;
    private TextView energyFeeText;
    private TextView serviceFeeText;
    private TextView parkingFeeText;

    private ImageView pileImage;//充电桩图片
    private ImageView typeImage;//桩类型
    private ImageView statusImage;//桩状态
    private ImageView navImage;//导航
    /**
     * Rows come from GunAdapter; its height is fixed by setListViewHeight after each adapter
     * change.
     */
    private ListView gunListView;
    private Button chargeButton;//充电按钮
    /**
     * Shown in place of chargeButton while a charge attempt is in flight. The failure paths swap
     * the two back so the user can try again.
     */
    private Button chargeEnableButton;
    private LinearLayout navLayout;

    /**
     * Empty until a gun's radio button is checked; the charge click refuses to proceed while it is
     * empty.
     */
    private String selectedGunId;//选中的充电枪的ID

    /**
     * Created lazily by the first openDoor call and reused for later calls.
     */
    ProgressDialog progressDialog;
    /**
     * 充电结果
     */

    ChargeResultBean result;

    /**
     * Parsed from the charge reply; finishOrderFast reads it again, so it must be set before that
     * call.
     */
    List<ChargeResultBean> chargeResults;

    /**
     * Day offset picked in the reminder popup, added to today's date when the reminder time is
     * built; reset to 0 each time the popup opens.
     */
    private int dayOffset = 0;
    /**
     * Hour and minute of the reminder. readIntentExtras sets them to the current time, so
     * confirming without touching the time picker uses now.
     */
    private int hour = 0;
    private int minute = 0;
    /**
     * Last reminder time as formatted text, kept only for logging and for the request.
     */
    private String time_tixing = "";


    private Calendar calendar;

    /**
     * Stays "" until a charge reply carries a charge order ID; setTimeReminder sends whatever
     * value it holds.
     */
    private String chargeOrderId = "";

    /**
     * Orders returned by finishOrderFast; the first one is passed to OrderInfoActivity.
     */
    private List<Order> orders = null;

    /**
     * Reply text of the open-door request, written by the background task and read in
     * onPostExecute.
     */
    private String openDoorResult = "";
    /**
     * Stays null until readIntentExtras runs, so every popup call depends on the location-driven
     * setup having happened.
     */
    PopupHelper popupHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_chongdianzhuang_xiang_qing);

        // Asks the location proxy for updates with a 5000 ms interval and a 10 m minimum distance;
        // all screen setup waits for the first fix.
        locactionListener = new LoactionListener();
        aMapLocationManager = LocationManagerProxy.getInstance(this);
        aMapLocationManager.requestLocationUpdates("lbs", 5000, 10, locactionListener);

    }

    @Override
    protected void onDestroy() {
        // The listener may already have released the manager after the first fix, so the null
        // check keeps this from running twice.
        if (aMapLocationManager != null) {
            aMapLocationManager.removeUpdates(locactionListener);
            aMapLocationManager.destory();
            aMapLocationManager = null;
        }
        super.onDestroy();
    }

    /**
     * Only the AMapLocation overload does any work; the plain Location and provider callbacks are
     * left empty.
     */
    class LoactionListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(Location arg0) {

        }

        @Override
        public void onProviderDisabled(String arg0) {

        }

        @Override
        public void onProviderEnabled(String arg0) {

        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null fix is ignored, so setup waits for a later callback with a real location.
            if (amapLocation != null) {
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();

                //显示等待框
                LoadingOverlay.showLoading(ChargeChongdianzhuangXiangQingActivity.this);
                //初始化界面
                bindViews();
                //读取前一个页面传递过来的数据
                readIntentExtras();
                //控件监听
                setListeners();

                // Updates stop after the first fix so the setup above runs only once. Setting the
                // field to null makes onDestroy skip a second release.
                aMapLocationManager.removeUpdates(locactionListener);
                aMapLocationManager.destory();
                aMapLocationManager = null;
            }
        }
    }

    /**
     * 显示时间提醒
     *
     * @param gunListener
     * @param view
     * @param timeChangedListener
     * @param popupListener
     */
    private void showTimeReminder(Context context, ScrollerNumberPicker.OnSelectListener gunListener, View view, TimePicker.OnTimeChangedListener timeChangedListener, View.OnClickListener popupListener) {
        // Clears any day chosen in an earlier popup so an untouched picker means today.
        dayOffset = 0;
        popupHelper.showTimeReminderPopup(gunListener, timeChangedListener, popupListener);
    }

    /**
     * The picker's selected index is stored directly as the number of days to add, so index 0 is
     * today and index 1 is tomorrow.
     */
    ScrollerNumberPicker.OnSelectListener gunPickerListener = new ScrollerNumberPicker.OnSelectListener() {
        @Override
        public void onSelect(int id, String text) {
            dayOffset = id;
        }

        @Override
        public void onScrollEnd(int id, String text) {

        }
    };
    /**
     * 时间改变
     */
    TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
            ChargeChongdianzhuangXiangQingActivity.this.hour = hour;
            ChargeChongdianzhuangXiangQingActivity.this.minute = minute;
        }
    };

    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_charge_shehui_tixing_tv_ok:
                    // Starts from the current moment and replaces only the hour and minute, so
                    // seconds come from the clock. For example, dayOffset 1, hour 8 and minute 30
                    // give tomorrow at 08:30 plus the current seconds.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.add(Calendar.DATE, dayOffset);
                    time_tixing = DateFormatter.format2(calendar, "yyyy-MM-dd HH:mm:ss");
                    Log.e("evcharge", "time_tixing=" + time_tixing);
                    // Sends the reminder for the charge order set by startCharge; on success that
                    // request moves to the main screen.
                    setTimeReminder(chargeOrderId, time_tixing);
                    break;
                case R.id.pop_charge_shehui_tixing_iv_dismiss:
                    // Dismissal only shows a toast; no reminder request is sent.
                    ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("取消");
                    break;
            }
        }
    };

    ProgressDashboardView.OnChangeValueListener valueChangeListener = new ProgressDashboardView.OnChangeValueListener() {
        @Override
        public void onValueChanged(int value) {
        }
    };

    /**
     * 检查充电枪的状态--选中的枪是否插入
     *
     * @param pileId
     * @param gunId
     */
    private void checkGun(String pileId, String gunId) {

        // The loading overlay is dismissed in onFinished, which runs after success or error.
        LoadingOverlay.showLoading(this);

        RequestParams params = new RequestParams("https://server.evcharge.example/api/v1/app/isInsertGun.app");
        params.addQueryStringParameter("pileId", "" + pileId);
        params.addQueryStringParameter("gunId", "" + gunId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {

                    JSONObject json = new JSONObject(s);
                    // A reply without a code field defaults to "1" and is treated as success.
                    String code = json.optString("code", "1");
                    String message = json.optString("message", "");
                    String result = json.optString("result", "");


                    // Gun check passed. CHARGE1102 must unlock the car before charging, and every
                    // other type charges immediately with the current field values.
                    if ("1".equals(code)) {
                        //调用开锁接口看是否成功
                        if ("CHARGE1102".equals(chargeType)) {
                            openDoor();
                        } else {
                            //选中的枪成功插入--开始充电
                            startCharge(orderId, taskId, chargeType, selectedGunId, empId, ChargeChongdianzhuangXiangQingActivity.this.pileId, carId);
                        }
                    } else {


                        // The popup's click listener does nothing, so the user restarts by
                        // pressing charge again.
                        popupHelper.showChargePopup(R.drawable.ic_failure_linkgun,
                                getResources().getString(R.string.tips_charge_error_gun) + "", "已重新操作，点击继续", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                        // Restores the charge button, which the click handler had hidden, so a
                        // retry is possible.
                        chargeButton.setVisibility(View.VISIBLE);
                        chargeEnableButton.setVisibility(View.GONE);
                        ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast(message + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error also restores the buttons and reports the failure.
                chargeButton.setVisibility(View.VISIBLE);
                chargeEnableButton.setVisibility(View.GONE);
                ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("检测充电枪失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * 充电接口
     *
     * @param orderId
     * @param taskId 任务ID
     * @param chargeType
     * @param gunId
     * @param empId
     * @param pileId
     * @param carId
     */
    private void startCharge(String orderId, String taskId, String chargeType, String gunId, String empId, String pileId, String carId) {

        // Dismissed in onFinished. A success path that calls loadPileInfo relies on that request's
        // onFinished as well.
        LoadingOverlay.showLoading(this);

        RequestParams params = new RequestParams("https://server.evcharge.example/api/v1/app/charge.app");
        params.addQueryStringParameter("chargeType", "" + chargeType);
        params.addQueryStringParameter("rechargeUser", "" + empId);
        params.addQueryStringParameter("chargePileId", "" + pileId);
        params.addQueryStringParameter("carId", "" + carId);
        params.addQueryStringParameter("chargeGunId", "" + gunId);

        // Only CHARGE1103 sends taskId and only CHARGE1101/CHARGE1102 send carOrderId; CHARGE1104
        // sends neither.
        if ("CHARGE1103".equals(chargeType)) {
            params.addQueryStringParameter("taskId", "" + taskId);
        }
        if ("CHARGE1101".equals(chargeType) || "CHARGE1102".equals(chargeType)) {
            params.addQueryStringParameter("carOrderId", "" + orderId);
        }

        x.http().get(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String s) {
                try {

                    JSONObject json = new JSONObject(s);
                    String code = json.optString("code", "1");
                    String message = json.optString("message", "");
                    String resultJson = json.optString("result", "");

                    // Logs the raw reply before it is parsed.
                    Log.e("evcharge", "charge_result" + s);

                    if ("1".equals(code)) {
                        // A TypeToken keeps the generic List element type so the result array is
                        // parsed into ChargeResultBean objects.
                        Type type = new TypeToken<List<ChargeResultBean>>() {
                        }.getType();
                        chargeResults = GsonHelper.getInstance().fromJson(resultJson, type);
                        ToastHelper.getInstance(getBaseContext()).showToast("充电成功");

                        // Branches on the activity field; both callers pass that same field as the
                        // chargeType argument, so the two values match.
                        if ("CHARGE1102".equals(ChargeChongdianzhuangXiangQingActivity.this.chargeType)) {
                            finishOrderFast();
                        } else {
                            if (chargeResults != null && chargeResults.size() > 0) {
                                result = chargeResults.get(0);
                                chargeOrderId = result.getCHARGE_ORDER_ID();

                                // The first result's charge order ID was stored just above, so the
                                // reminder popup can later attach a time to it.
                                if ("CHARGE1101".equals(ChargeChongdianzhuangXiangQingActivity.this.chargeType) || "CHARGE1104".equals(ChargeChongdianzhuangXiangQingActivity.this.chargeType)) {
                                    showTimeReminder(ChargeChongdianzhuangXiangQingActivity.this, gunPickerListener, getWindow().getDecorView(), timeChangedListener, popupClickListener);
                                } else {
                                    // A non-null coupon amount shows the coupon popup first; the
                                    // main screen opens only when the user clicks it.
                                    if (result.getCOUPON_MONEY() != null) {
                                        popupHelper.showCouponPopup(result.getCOUPON_MONEY() + "", result.getCOUPON_TYPE() + "",
                                                result.getUC_DATE_S() + "至" + result.getUC_DATE_E(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //跳转主页面
                                                        Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, NewMainActivity.class);
                                                        startActivity(i);
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, NewMainActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                                // Runs after either branch, refreshing the pile and gun display
                                // from the server.
                                loadPileInfo(ChargeChongdianzhuangXiangQingActivity.this.pileId);
                            } else {
                                //返回首页并提示用户
                                Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, NewMainActivity.class);
                                startActivity(i);
                                ToastHelper.getInstance(getBaseContext()).showToast(message);
                            }
                        }
                    } else if ("200701".equals(code)) {
                        ToastHelper.getInstance(getBaseContext()).showToast(message);
                        //跳转至订单列表
                        Intent intent = new Intent(ChargeChongdianzhuangXiangQingActivity.this, DingdanListActivity.class);
                        int tabIndex = 1;
                        intent.putExtra("page", tabIndex);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code only shows the server message; the charge buttons are
                        // left as they are.
                        ToastHelper.getInstance(getBaseContext()).showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only shows a toast.
                ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("充电失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * Stays null until the first successful pile-detail reply; the gun rows and navigation read
     * it.
     */
    ChongDianZhuangXiangQing.ResultBean pileDetail;

    /**
     * 获取桩详情
     *
     * @param pileId
     */
    private void loadPileInfo(String pileId) {

        // POSTs the pile ID with the stored coordinates as text. The location listener calls this
        // only after setting them.
        RequestParams params = new RequestParams("https://server.evcharge.example/api/v1/app/getChargePileInfo.app");
        params.addBodyParameter("pileId", pileId);
        params.addBodyParameter("lng", String.valueOf(longitude));
        params.addBodyParameter("lat", String.valueOf(latitude));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String pileJSON) {

                System.out.println("充电桩详情：" + pileJSON);

                // Parsed with Gson into the detail model; only the first result entry is used.
                ChongDianZhuangXiangQing xiangQing = new Gson().fromJson(pileJSON, ChongDianZhuangXiangQing.class);
                if ("1".equals(xiangQing.getCode())) {
                    // pileDetail must be assigned before the adapter is set, because every gun row
                    // reads getPILE_TYPE_CN from it. The nav button also reads LAT and LON from
                    // it.
                    pileDetail = xiangQing.getResult().get(0);
                    //充电桩编号和枪数
                    pileNoText.setText(pileDetail.getPILE_NO());
                    pileTypeText.setText(pileDetail.getPILE_TYPE_CN());
                    gunCountText.setText(pileDetail.getCHARGE_GUN_CN());
                    addressText.setText(pileDetail.getSITE_ADDR());

                    String jl_text;
                    // Distances above 1000 show as kilometres with two decimals, so 1500 becomes
                    // "1.50公里". Exactly 1000 stays in metres as "1000.0米", because the value is
                    // converted to double before being appended.
                    if (pileDetail.getDISTANCE() > 1000) {
                        double distance_km = pileDetail.getDISTANCE() / 1000.0;
                        DecimalFormat decimalFormat = new DecimalFormat("#.00");
                        jl_text = decimalFormat.format(distance_km) + "公里";
                    } else {
                        jl_text = (double) pileDetail.getDISTANCE() + "米";
                    }
                    distanceText.setText(jl_text);

                    // Fees are shown as returned, with the unit appended.
                    energyFeeText.setText(pileDetail.getENERGY_FEE() + "元/度");
                    serviceFeeText.setText(pileDetail.getSERVICE_FEE() + "元/度");
                    parkingFeeText.setText(pileDetail.getPARKING_FEE() + "元/时");

                    //充电桩图标和充电桩状态（快慢）
                    ImageLoader.getInstance().displayImage(pileDetail.getATTA_PATH(), pileImage, ImageOptions2.getOptions());

                    // The type icon changes only for the "慢" type, and the status icon only for
                    // CHARGE0203; otherwise the icons from the layout stay.
                    if ("慢".equals(pileDetail.getPILE_TYPE_CN())) {
                        typeImage.setImageResource(R.drawable.xiangqing_man);
                    }

                    if ("CHARGE0203".equals(pileDetail.getPILE_STATUS())) {
                        statusImage.setImageResource(R.drawable.xiangqing_chongdianzhong);
                    }

                    //bind充电枪
                    List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> guns = pileDetail.getGUNS();
                    // A new adapter is created on every load. The list height is then set to the
                    // sum of all rows so each row is laid out.
                    gunListView.setAdapter(new GunAdapter(guns));
                    setListViewHeight(gunListView);
                } else {

                    // A non-"1" code shows the server message and leaves the fields empty.
                    ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast(xiangQing.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only printed; the overlay is still dismissed in onFinished.
                System.out.println("充电桩详情-出错了" + ex.getMessage());

            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the overlay shown by the location listener or by startCharge.
                LoadingOverlay.dismissLoading();

            }
        });
    }


    /**
     * 设置时间提醒
     *
     * @param chargeOrderId
     * @param chargeTime
     */
    private void setTimeReminder(String chargeOrderId, String chargeTime) {

        LoadingOverlay.showLoading(this);

        // The time is sent as "yyyy-MM-dd HH:mm:ss" text built in the popup handler.
        RequestParams params = new RequestParams("https://server.evcharge.example/api/v1/app/chargeTimeRemind.app");
        params.addQueryStringParameter("chargeOrderId", "" + chargeOrderId);
        params.addQueryStringParameter("chargeTime", chargeTime);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject json = new JSONObject(result);
                    String message = json.optString("message", "");
                    String code1 = json.optString("code", "1");

                    // Only code "1", or a missing code, counts as success. It then opens the main
                    // screen and closes this one, while any other code keeps the user here with
                    // the message.
                    if ("1".equals(code1)) {
                        ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("设置时间提醒成功");
                        //跳转主页面
                        Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, NewMainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("设置时间提醒失败");
            }

            @Override
            public void onFinished() {
                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * Renders one row per gun and keeps a single checked radio button across the rows.
     */
    class GunAdapter extends BaseAdapter {
        private List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> gunList;
        /**
         * Holder of the row being bound, reloaded from the row's tag when a view is recycled.
         */
        private ViewHolder holder = null;
        /**
         * Position of the checked row; -1 means none is checked yet.
         */
        private int selectedPosition = -1;

        class ViewHolder {
            public TextView nameText;
            public TextView gunModelText;
            public TextView typeText;
            public RadioButton radioButton;
            public ImageView statusImage;
        }

        public GunAdapter(List<ChongDianZhuangXiangQing.ResultBean.GUNSBean> gunList) {
            this.gunList = gunList;
        }

        @Override
        public int getCount() {
            // getCount, getItem and getView read the list passed to the constructor.
            return gunList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return gunList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the item ID.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse that cache.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChargeChongdianzhuangXiangQingActivity.this, R.layout.item_chong_dian_jie_kou, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.gunModelText = (TextView) convertView.findViewById(R.id.tv_gunmodel);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
                holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ChongDianZhuangXiangQing.ResultBean.GUNSBean gun = gunList.get(position);
            holder.nameText.setText(gun.getNAME());
            holder.gunModelText.setText(gun.getGUN_MODEL());
            holder.typeText.setText(pileDetail.getPILE_TYPE_CN());

            // CHARGE0704 shows the charging icon and hides the radio button so that gun cannot be
            // chosen. CHARGE0701, CHARGE0702 and CHARGE0703 each set their own status icon.
            if ("CHARGE0704".equals(gun.getSTATUS())) {
                holder.statusImage.setImageResource(R.drawable.xiangqing_chongdianzhong);
                holder.radioButton.setVisibility(View.GONE);
            } else if ("CHARGE0701".equals(gun.getSTATUS())) {
                holder.statusImage.setImageResource(R.drawable.wei_chai_ru);
            } else if ("CHARGE0702".equals(gun.getSTATUS())) {
                holder.statusImage.setImageResource(R.drawable.yi_chai_ru);
            } else if ("CHARGE0703".equals(gun.getSTATUS())) {
                holder.statusImage.setImageResource(R.drawable.wei_shi_bie);
            }

            // The radio button's view ID becomes the row position, so findViewById can find the
            // previously checked button later.
            holder.radioButton.setId(position);
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The rows are not in one RadioGroup, so checking a new button unchecks
                        // the old one by looking it up through its position ID.
                        if (selectedPosition != -1) {
                            RadioButton rb = (RadioButton) findViewById(selectedPosition);
                            if (rb != null) {
                                rb.setChecked(false);
                            }
                        }
                        // Records the new selection, which is used the next time a row is checked.
                        selectedPosition = buttonView.getId();

                        // The gun ID stored here is what checkGun and startCharge send.
                        selectedGunId = gun.getID();

                        // Choosing a gun shows the active charge button again after an earlier
                        // failed attempt.
                        chargeButton.setVisibility(View.VISIBLE);
                        chargeEnableButton.setVisibility(View.GONE);
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * 初始化界面
     */
    private void bindViews() {

        // Must run before loadPileInfo returns, because that callback writes into these views.
        pileNoText = (TextView) this.findViewById(R.id.tv_dianzhuangbianma);
        pileTypeText = (TextView) this.findViewById(R.id.tv_zhongduanleixing);
        gunCountText = (TextView) this.findViewById(R.id.tv_chongdianqianggeshu);
        addressText = (TextView) this.findViewById(R.id.tv_dizhi);
        distanceText = (TextView) this.findViewById(R.id.tv_juli);
        energyFeeText = (TextView) this.findViewById(R.id.tv_dianfeidanjia);
        serviceFeeText = (TextView) this.findViewById(R.id.tv_fuwufei);
        parkingFeeText = (TextView) this.findViewById(R.id.tv_tingchefei);

        //桩图片
        pileImage = (ImageView) this.findViewById(R.id.iv_chongdianzhuang);
        //桩类型
        typeImage = (ImageView) this.findViewById(R.id.iv_zhuangleixing);
        //桩状态
        statusImage = (ImageView) this.findViewById(R.id.iv_dianzhuangzhuangtai);
        //导航
        navImage = (ImageView) this.findViewById(R.id.iv_daohang);
        gunListView = (ListView) this.findViewById(R.id.lv_chongdianjiekou);
        chargeButton = (Button) this.findViewById(R.id.bt_chongdian);
        chargeEnableButton = (Button) this.findViewById(R.id.bt_chongdian_enable);
        navLayout = (LinearLayout) this.findViewById(R.id.ll_daohang);

    }

    /**
     * 读取前一个页面传递过来的数据
     */
    private void readIntentExtras() {

        // Popups are attached to the window's decor view; every later popup call depends on this
        // assignment.
        popupHelper = new PopupHelper(this, getWindow().getDecorView());

        // Defaults the reminder to the current hour and minute.
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);

        minute = calendar.get(Calendar.MINUTE);

        Intent i = getIntent();
        // The local copy and the field read the same extra; the local one is the argument for the
        // pile-detail request below.
        String pileId = i.getStringExtra("PILE_ID");
        this.pileId = i.getStringExtra("PILE_ID");
        // The charging user comes from the stored account, not from the caller.
        this.empId = AccountData.loadAccount(this).empId;
        this.chargeType = i.getStringExtra("CHARGE_TYPE");
        this.carId = i.getStringExtra("CAR_ID");
        this.gpsNum = i.getStringExtra("GPS_NUM");
        this.orderId = i.getStringExtra("ORDER_ID");
        this.taskId = i.getStringExtra("TASK_ID");
        Log.e("evcharge", "CHARGE_TYPE==" + chargeType);
        Log.e("evcharge", "CHARGE_PILE_ID==" + pileId);
        Log.e("evcharge", "CAR_ID==" + carId);
        Log.e("evcharge", "GPS_NUM==" + gpsNum);
        // After logging, loadPileInfo starts the detail request that fills the views bound
        // earlier.
        Log.e("evcharge", "TASK_ID==" + taskId);

        // 根据桩ID获取桩详情
        loadPileInfo(pileId);
    }

    /**
     * Called last in the setup sequence, after the views and intent fields are ready.
     */
    private void setListeners() {

        //点击图标跳转到地图导航路线规划
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Navigation starts only after a positive latitude and longitude have been stored
                // and the pile detail has loaded. Until then it only shows a toast.
                if (longitude > 0 && latitude > 0 && pileDetail != null) {
                    // The user's position goes in latitude2/longitude2 and the pile's in
                    // latitude1/longitude1; the pile coordinates arrive as text and are parsed to
                    // doubles.
                    Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, MapRouteActivity.class);
                    i.putExtra("latitude2", latitude);
                    i.putExtra("longitude2", longitude);
                    i.putExtra("latitude1", Double.parseDouble(pileDetail.getLAT()));//充电桩地址的lat
                    i.putExtra("longitude1", Double.parseDouble(pileDetail.getLON()));
                    startActivity(i);
                } else {
                    Toast.makeText(ChargeChongdianzhuangXiangQingActivity.this, "未获得当前经纬度，请稍候再试。", Toast.LENGTH_SHORT).show();
                }
            }
        });


        /**
         * 立即充电
         */
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The buttons are swapped first, so the same press cannot start a second attempt
                // while this one runs.
                chargeButton.setVisibility(View.GONE);
                chargeEnableButton.setVisibility(View.VISIBLE);

                //检测是否登录客户
                UserTable accountData = AccountData.loadAccount(ChargeChongdianzhuangXiangQingActivity.this);
                String empId = accountData.empId;
                // A missing employee ID means nobody is logged in. The screen closes and the login
                // screen opens with the comefrom marker 1.
                if (empId == null) {
                    Toast.makeText(ChargeChongdianzhuangXiangQingActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, LoginActivity.class);
                    // 用于跳转之后返回回来的页面
                    i.putExtra("comefrom", 1);
                    startActivity(i);//启动登录页面
                } else {
                    // No gun chosen means no request is sent; the buttons stay swapped until the
                    // user checks a gun.
                    if (TextUtils.isEmpty(selectedGunId)) {
                        Toast.makeText(ChargeChongdianzhuangXiangQingActivity.this, "请选择充电枪!", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("-------------------" + selectedGunId);
                        // Passes the field pileId, not an intent value, because this click can
                        // come long after setup.
                        checkGun(pileId, selectedGunId);
                    }
                }
            }
        });
    }

    /**
     * 远程开车门，成功后开始充电
     */
    private void openDoor() {
        // The dialog is shown only if it is not already visible, so repeated calls reuse the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("努力加载中...");
            progressDialog.show();
        }

        // The HTTP call runs on a background thread through AsyncTask; the result is handled in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The GPS number from the intent is part of the request path.
                String url = "https://server.evcharge.example/gz-broker/car/control/openDoor/" + gpsNum + "/2";
                byte[] replyBytes = HttpUtil.download(url);
                // Reset before each attempt so an old reply cannot count as success.
                openDoorResult = "";
                if (replyBytes != null) {
                    // The reply bytes become a String using the platform's default charset.
                    openDoorResult = new String(replyBytes);
                }
                // The dialog is cancelled as soon as the download returns, before the reply is
                // checked.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // openDoorResult is written on the background thread and read here on the main thread.
                // startCharge runs only when "suc" occurs in the reply. A null download
                // leaves openDoorResult as "", so no charge starts.
                int successIndex = openDoorResult.indexOf("suc");
                if (successIndex >= 0) {
                    //开门成功，开始充电
                    startCharge(orderId, taskId, chargeType, selectedGunId, empId, pileId, carId);
                } else {
                    // A failed door request restores the charge button and asks the user to retry.
                    chargeButton.setVisibility(View.VISIBLE);
                    chargeEnableButton.setVisibility(View.GONE);
                    ToastHelper.getInstance(ChargeChongdianzhuangXiangQingActivity.this).showToast("开门失败，请重试");
                }
            }

        }.execute();
    }

    /**
     * 提交充电结束
     */
    private void finishOrderFast() {
        Log.e("evcharge", "finishorder==");
        // Ion posts the user and order IDs and parses the reply as DataResult<Order>; SimpleIon
        // delivers the parsed data to the callback below.
        SimpleIon.execute(this, Ion.with(this).load("POST", "https://server.evcharge.example/api/v1/app/finishOrderFast.app")
                .setLogging("Login", Log.VERBOSE).setBodyParameter("userId", empId)
                .setBodyParameter("orderId", orderId).as(new TypeToken<DataResult<Order>>() {
        }), new SimpleIon.ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object object) {

                //标记需要刷新订单状态
                SharedPreferences share = getSharedPreferences("zizicar", MODE_PRIVATE);
                // Stores 1 under orderstatusrefresh in the zizicar preferences, so other screens
                // can see that the order status needs a reload; commit writes it synchronously.
                int orderstatusrefresh = 1;
                share.edit().putInt("orderstatusrefresh", orderstatusrefresh).commit();

                // The callback object is cast to List<Order>, and the first order is opened below.
                orders = (List<Order>) object;

                Log.e("evcharge", new Gson().toJson(orders));
                // Uses the results saved by startCharge. With a coupon, the order screen opens
                // only after the popup is clicked.
                if (chargeResults != null && chargeResults.size() > 0) {
                    result = chargeResults.get(0);
                    chargeOrderId = result.getCHARGE_ORDER_ID();
                    if (result.getCOUPON_MONEY() != null) {
                        popupHelper.showCouponPopup(result.getCOUPON_MONEY() + "", result.getCOUPON_TYPE() + "",
                                result.getUC_DATE_S() + "至" + result.getUC_DATE_E(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With no orders returned, the click does nothing and the
                                        // user stays on this screen.
                                        if (orders.size() > 0) {
                                            Order order = orders.get(0);
                                            Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, OrderInfoActivity.class);
                                            i.putExtra("order", order);
                                            startActivity(i);
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        // No coupon: open the first order immediately, if there is one.
                        if (orders.size() > 0) {
                            Order order = orders.get(0);
                            Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, OrderInfoActivity.class);
                            i.putExtra("order", order);
                            startActivity(i);
                            finish();
                        }
                    }
                } else {
                    //跳转主页面
                    Intent i = new Intent(ChargeChongdianzhuangXiangQingActivity.this, NewMainActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Sets a fixed height equal to all rows plus the dividers between them, so every row is laid
     * out at once.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row view is built fresh through the adapter only to measure it.
            View listItem = listAdapter.getView(i, null, listView);
            // Arguments of 0 are unspecified measure specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With three rows of 100 px and a 2 px divider, the height is 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
