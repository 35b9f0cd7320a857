/*
 * Shows the charge piles of one site or one order, loaded page by page from the server with
 * pull-to-refresh, and starts charging on a pile. initData reads the intent extras and builds the
 * adapter around pileList and the handler. initView wires up the list and loads page 1. Messages
 * that reach the handler carry a pile id. For charge type "CHARGE1102" the flow is openDoor, then
 * finishOrder, then charge; other types go straight to charge. A successful charge reloads page 1
 * and then shows either a time-reminder popup or a coupon popup. pileList, currentPage, pileId and
 * orders are shared between these steps.
 */
package com.gartabex.customer.activity.charge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.activity.OrderInfoActivity;
import com.gartabex.customer.adapter2.ChargePileAdapter;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.charge.ChargeResultBean;
import com.gartabex.customer.model.charge.ChongdianzhuangBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.PopupHelper;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.ProgressDashboardView;
import com.gartabex.customer.view.ScrollerNumberPicker;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.gartabex.customer.wxapi.HttpUtil;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充电桩列表
 */
public class ChargeChongdianzhuangActivity extends BaseActivity {

    /**
     * Set only when type equals TYPE_SITE; siteName becomes the title and siteId is sent with each
     * list request.
     */
    private String siteName;
    private String siteId;
    /**
     * calendar, hour and minute start at the current time in initData, change through
     * timeChangedListener, and are shown by the OK button of dialogClickListener.
     */
    private Calendar calendar;
    private int hour = 0;
    private int minute = 0;

    /**
     * The adapter is built on this same instance in initData, so the list is changed in place with
     * clear and addAll instead of being reassigned; this keeps the list view in step with the
     * data.
     */
    private ArrayList<ChongdianzhuangBean> pileList = new ArrayList<ChongdianzhuangBean>();
    private ChargePileAdapter adapter;
    /**
     * Compared with TYPE_SITE ("1") and TYPE_ORDER ("2"); this decides which id goes with the list
     * request and where the title comes from.
     */
    private String type = "";
    /**
     * Taken from the "charge_type" extra. "CHARGE1102" routes a pile click through openDoor, and
     * "CHARGE1104" picks the time-reminder popup after charging.
     */
    private String chargeType = "";
    private String carId = "";
    private String orderId;
    private String gpsNum;
    /**
     * Set by the handler. finishOrder's callback reads it later, so the pile that starts a
     * "CHARGE1102" chain is also the pile that gets charged.
     */
    private String pileId = "";
    private String empId = "";
    /**
     * The next page to request, starting at 1. It is reset to 1 on pull-down and after a
     * successful charge.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; it stays empty
     * when the request returns null.
     */
    private String openDoorResult = "";
    ProgressDialog progressDialog;

    /**
     * Stays null until finishOrder's result arrives; the coupon button reads it for "CHARGE1102".
     */
    private List<Order> orders = null;

    public static String TYPE_SITE = "1";
    public static String TYPE_ORDER = "2";

    private TextView titleText;
    private PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * Passed to the adapter in initData. Each message is read for a pile id under the key
     * "piplId", which defaults to an empty string.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            pileId = bundle.getString("piplId","");

            // The employee id is reloaded from the saved account on each message instead of taken
            // from the empId field.
            String user = AccountData.loadAccount(ChargeChongdianzhuangActivity.this).empId;

            // On this path charge runs only after the door-open response contains "suc" and
            // finishOrder returns, and it uses the same pileId.
            if ("CHARGE1102".equals(chargeType)) {
                openDoor();
            } else {
                charge(chargeType, user, pileId, carId);
            }
        }
    };

    /**
     * Must run before initView, because initView reads type and siteName and attaches the adapter
     * built here.
     */
    protected void initData() {

        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        empId = AccountData.loadAccount(this).empId;

        // A missing extra gives null. A null type matches neither branch, so no site id or order
        // id is read or sent.
        type = getIntent().getStringExtra("type");
        chargeType = getIntent().getStringExtra("charge_type");
        carId = getIntent().getStringExtra("car_id");
        if (TYPE_ORDER.equals(type)) {
            orderId = getIntent().getStringExtra("orderId");
            gpsNum = getIntent().getStringExtra("gps_num");
        } else if (TYPE_SITE.equals(type)) {
            siteName = getIntent().getStringExtra("site_name");
            siteId = getIntent().getStringExtra("site_id");
        }

        Log.e("demo", "TYPE==" + type);

        adapter = new ChargePileAdapter(this, pileList, handler);
    }

    protected void initView() {

        titleText = (TextView) findViewById(R.id.activity_charge_chongdianzhuang_tv_name);
        pullListView = (PullToRefreshListView) findViewById(R.id.activity_charge_chongdianzhuang_lv);

        // Only site lists get a title here; order lists take theirs later from the first loaded
        // pile's site name.
        if (TYPE_SITE.equals(type)) {
            titleText.setText("" + siteName);
        }

        // Enables pull-up, which loads the next page and appends it.
        pullListView.setPullLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down starts over: it resets to page 1 and clears the list first, so the
                // reload replaces the contents instead of adding to them.
                currentPage = 1;
                if (pileList != null) {
                    pileList.clear();
                }
                String timeText = DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                pullListView.setLastUpdatedLabel(timeText);
                loadPileList(currentPage, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                Log.e("demo", "onPullUpToRefresh");
                // Pull-up requests currentPage, which the last successful load has already
                // advanced; after pages 1 and 2 have loaded, it asks for page 3.
                if (pileList == null) {
                    pileList = new ArrayList<ChongdianzhuangBean>();
                }
                loadPileList(currentPage, pageSize);
            }
        });
        // Initial load of page 1, once the refresh listener is in place.
        loadPileList(currentPage, pageSize);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i is used directly as the index into pileList.
                ChongdianzhuangBean bean = pileList.get(i);

                // Opens the pile detail screen with the pile id and the current charge context;
                // for site lists, gpsNum and orderId were never set and go as null.
                Intent intent = new Intent(ChargeChongdianzhuangActivity.this, ChargeChongdianzhuangXiangQingActivity.class);
                intent.putExtra("PILE_ID",bean.getPILE_ID());
                intent.putExtra("CHARGE_TYPE",chargeType);
                intent.putExtra("CAR_ID",carId);
                intent.putExtra("GPS_NUM",gpsNum);
                intent.putExtra("ORDER_ID",orderId);
                startActivity(intent);

            }
        });

    }


    /**
     * Sends a GET with type, siteId or orderId, the page number and the page size. On code "1" it
     * appends the parsed piles and advances currentPage; on any other code it shows the server
     * message. Both refresh indicators are stopped on success and on error.
     */
    private void loadPileList(int pageNum, int pageSize) {

        RequestParams params = new RequestParams("https://server.example/demo/v1/app/getChargePileList.app");
        params.addQueryStringParameter("type", type);

        if (TYPE_SITE.equals(type)) {
            params.addQueryStringParameter("siteId", "" + siteId);
        } else if (TYPE_ORDER.equals(type)) {
            params.addQueryStringParameter("orderId", orderId);
        }

        params.addQueryStringParameter("currentPage", "" + pageNum);
        // The page size travels under the parameter name "pageIndex".
        params.addQueryStringParameter("pageIndex", "" + pageSize);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                try {
                    JSONObject jb = new JSONObject(result);
                    // A missing "code" defaults to "1", so a response without one is handled as
                    // success.
                    String code = jb.optString("code", "1");
                    String message = jb.optString("message", "");
                    // "result" holds the pile array as a JSON string, which is parsed below with
                    // Gson.
                    String data = jb.optString("result", "");

                    if ("1".equals(code)) {
                        // Advances only when the code is "1". After the first load of page 1,
                        // currentPage is 2.
                        currentPage++;
                        Type t = new TypeToken<List<ChongdianzhuangBean>>() {
                        }.getType();
                        GsonHelper gson = GsonHelper.getInstance();
                        List<ChongdianzhuangBean> list = (List<ChongdianzhuangBean>) gson.fromJson(data, t);

                        pileList.addAll(list);
                        adapter.notifyDataSetChanged();

                        // For order lists the title comes from the first pile; when the list is
                        // empty, the title is left unchanged.
                        if (TYPE_ORDER.equals(type) && pileList != null && pileList.size() > 0) {
                            //订单的标题
                            titleText.setText("" + pileList.get(0).getSITE_NAME());
                        }


                    } else {
                        ToastHelper.getInstance(getBaseContext()).showToast(message);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed: the list and currentPage stay as they were,
                    // and the refresh indicators have already stopped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // currentPage does not advance on a network error, so the next pull-up asks for
                // the same page again.
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                ToastHelper.getInstance(ChargeChongdianzhuangActivity.this).showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Selecting a number has no effect; the listener is only handed to the time-reminder popup.
     */
    ScrollerNumberPicker.OnSelectListener numberPickerListener = new ScrollerNumberPicker.OnSelectListener() {
        @Override
        public void onSelecting(int id, String text) {

        }

        @Override
        public void onSelected(int id, String text) {

        }
    };

    /**
     * Keeps the chosen hour and minute so the popup's OK button can echo them.
     */
    TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int i, int i1) {
            hour = i;
            minute = i1;
        }
    };

    /**
     * Both popup buttons only show a toast; OK shows the time as hour:minute without zero padding,
     * for example "确定9:5".
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pop_charge_shehui_tixing_iv_dismiss:
                    ToastHelper.getInstance(ChargeChongdianzhuangActivity.this).showToast("取消");
                    break;
                case R.id.pop_charge_shehui_tixing_tv_ok:
                    ToastHelper.getInstance(ChargeChongdianzhuangActivity.this).showToast("确定" + hour + ":" + minute);
                    break;
            }
        }
    };

    ProgressDashboardView.OnChangeValueListener dashboardListener = new ProgressDashboardView.OnChangeValueListener() {
        @Override
        public void onValueChanged(int value) {

        }
    };

    /**
     * Creates a PopupHelper anchored on decorView and shows the time-reminder popup with value and
     * the four listeners.
     */
    private void showCouponDialog(Context context, String value, View decorView,
                                  ScrollerNumberPicker.OnSelectListener numberPickerListener,
                                  TimePicker.OnTimeChangedListener timeChangedListener,
                                  View.OnClickListener dialogClickListener,
                                  ProgressDashboardView.OnChangeValueListener dashboardListener) {
        PopupHelper popupHelper = new PopupHelper(context, decorView);
        popupHelper.showTimeReminderPopupWithValue(value, numberPickerListener, timeChangedListener, dialogClickListener, dashboardListener);
    }

    /**
     * 充电
     */
    private void charge(String chargeType, String rechargeUer, String chargePileId, String carId) {

        // Sends a GET with the charge type, user, pile and car. Each is prefixed with "", so a
        // null is sent as the text "null".
        RequestParams params = new RequestParams("https://server.example/demo/v1/app/charge.app");
        params.addQueryStringParameter("chargeType", "" + chargeType);
        params.addQueryStringParameter("rechargeUser", "" + rechargeUer);
        params.addQueryStringParameter("chargePileId", "" + chargePileId);
        params.addQueryStringParameter("carId", "" + carId);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    String code = jb.optString("code", "1");
                    String message = jb.optString("message", "");
                    String data = jb.optString("result", "");

                    Log.e("demo", "charge_result" + result);

                    if ("1".equals(code)) {
                        // After a charge succeeds, the list reloads from page 1 so the pile states
                        // shown are current; this happens before the result is parsed.
                        currentPage = 1;
                        if (pileList != null) {
                            pileList.clear();
                        }

                        String timeText = DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                        pullListView.setLastUpdatedLabel(timeText);

                        loadPileList(currentPage, pageSize);


                        Type t = new TypeToken<List<ChargeResultBean>>() {
                        }.getType();
                        GsonHelper gson = GsonHelper.getInstance();
                        List<ChargeResultBean> list = (List<ChargeResultBean>) gson.fromJson(data, t);

                        // A success toast and a popup appear only when the result parses to a
                        // non-empty list; otherwise the server message is shown, even though the
                        // code was "1".
                        if (list != null && list.size() > 0) {

                            ToastHelper.getInstance(getBaseContext()).showToast("充电成功");

                            ChargeResultBean bean = list.get(0);

                            // "CHARGE1104" shows the time-reminder popup with the fixed value
                            // "30%"; every other type goes to the coupon branch.
                            if ("CHARGE1104".equals(ChargeChongdianzhuangActivity.this.chargeType)) {
                                //显示社会化dialog
                                showCouponDialog(ChargeChongdianzhuangActivity.this,
                                        "30%",
                                        getWindow().getDecorView(),
                                        numberPickerListener,
                                        timeChangedListener,
                                        dialogClickListener,
                                        dashboardListener);

                            } else {
                                //显示优惠券dialog
                                PopupHelper popupHelper = new PopupHelper(ChargeChongdianzhuangActivity.this, getWindow().getDecorView());
                                View.OnClickListener couponListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // The coupon button acts only for "CHARGE1102": it
                                                // opens OrderInfoActivity with the first order
                                                // returned by finishOrder and closes this screen.
                                                // For other types it does nothing.
                                                if ("CHARGE1102".equals(ChargeChongdianzhuangActivity.this.chargeType)) {
                                                    //充电页面
                                                    if (orders.size() > 0) {
                                                        Order order = orders.get(0);
                                                        Intent intent = new Intent(ChargeChongdianzhuangActivity.this, OrderInfoActivity.class);
                                                        intent.putExtra("order", order);//传递订单对象
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }

                                            }
                                        };
                                // With no coupon won, the popup is skipped and its button's action runs at once.
                                if (bean.getCOUPON_MONEY() == null) {
                                    couponListener.onClick(null);
                                } else {
                                    // The popup shows the coupon amount, the coupon type, and the
                                    // validity range as "start至end".
                                    popupHelper.showCouponPopup(
                                            "" + bean.getCOUPON_MONEY(),
                                            "" + bean.getCOUPON_TYPE(),
                                            "" + bean.getUC_DATE_S() + "至" + bean.getUC_DATE_E(),
                                            couponListener);
                                }
                            }

                        } else {
                            ToastHelper.getInstance(getBaseContext()).showToast(message);
                        }

                    } else {
                        // A code other than "1" shows the server message, and the list is not
                        // reloaded.
                        ToastHelper.getInstance(getBaseContext()).showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastHelper.getInstance(ChargeChongdianzhuangActivity.this).showToast("充电失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 打开车门
     */
    private void openDoor() {

        // The dialog is created once and reused, and it is shown only if it is not already
        // showing, so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("努力加载中...");
            progressDialog.show();
        }
        // The blocking HttpUtil.httpGet call runs in doInBackground, off the main thread.
        AsyncTask<Void, Void, Void> locationTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // The path carries gpsNum followed by a constant segment "2".
                byte[] result = HttpUtil.httpGet("https://server.example/gz-broker/car/control/openDoor/" + gpsNum + "/" + "2");
                // Cleared before each request so an earlier response cannot decide this one.
                openDoorResult = "";
                if (result != null) {
                    openDoorResult = new String(result);
                }

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                // Success means the response contains "suc" anywhere. Otherwise the chain stops
                // here without a message, and no order is finished or charge started.
                if (openDoorResult.indexOf("suc") >= 0) {
                    finishOrder();
                }
            }

        };
        locationTask.execute();
    }

    /**
     * 结束订单 开始充电
     */
    private void finishOrder() {

        // Posts userId and orderId, with request logging under the tag "Login" at level 2,
        // expecting an Order list in the result.
        SimpleIon.execute(this, Ion.with(this)
                .load("POST", "https://server.example/demo/v1/app/finishOrderFast.app")
                .setLogging("Login", Log.VERBOSE)
                .setBodyParameter("userId", empId)
                .setBodyParameter("orderId", orderId)
                .as(new TypeToken<DataResult<Order>>() {
                }), new SimpleIon.ResultCallback() {
            // Sets the integer flag "orderstatusrefresh" to 1 in a private preferences file,
            // stores the returned orders, and then charges the pile chosen earlier.
            @Override
            public void onResult(Object result) {

                SharedPreferences preferences = getSharedPreferences("zizicar",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("orderstatusrefresh", 1);
                // commit writes synchronously, so the flag is saved before charge is called.
                editor.commit();

                // The result is cast to a List of Order; the coupon button reads it later.
                orders = (List<Order>) result;
                Log.e("demo",new Gson().toJson(orders));
                charge(chargeType, empId, pileId, carId);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_chongdianzhuang_layout);

        initData();
        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chongdianzhuang_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The scan-to-charge action passes the charge type, car, order and GPS number on to
        // SaoMaChargeActivity.
        if (id == R.id.action_saoma_chongdian) {

            startActivity(new Intent(this,SaoMaChargeActivity.class).putExtra("charge_type", chargeType)
                    .putExtra("car_id", carId).putExtra("order_id", orderId).putExtra("gps_num", gpsNum));
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
