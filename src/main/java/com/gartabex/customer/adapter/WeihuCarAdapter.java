/*
 * Lists cars for maintenance staff. Each row shows the car's number, site, remaining range,
 * voltage and start time, plus action controls whose visibility depends on the car's state string
 * and the signed-in account. The door buttons call the door-control endpoint over xUtils HTTP; if
 * the reply text contains "suc", a second request records the command. The maintain buttons ask
 * for confirmation through the shared PromptDialog, then register a maintenance entry and, on
 * success, send the site-change action of one of two list activities through
 * LocalBroadcastManager. The charge button opens the charging-pile list. Each request shows
 * LoadingOverlay on the host activity and hides it in onFinished.
 */
package com.gartabex.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.PromptDialog;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeihuCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. Click handlers read it again at click time using the position captured
     * when the row was bound, so the list should only change together with a call to
     * notifyDataSetChanged.
     */
    private ArrayList<WeihuCarBean> cars;
    /**
     * A single dialog, built in the constructor and shared by every row's maintain buttons.
     */
    private PromptDialog dialog;
    private Activity activity;

    public WeihuCarAdapter(Context context, ArrayList<WeihuCarBean> cars) {
        this.context = context;
        this.cars = cars;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        dialog = new PromptDialog(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeihuCarBean bean = null;
        // bean stays null only for a null or empty list. The row is then returned with no texts or
        // listeners set.
        if (cars != null && cars.size() > 0) bean = cars.get(position);

        CarViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CarViewHolder();
            convertView = View.inflate(context, R.layout.adapter_weihu_car_list_search_item, null);

            viewHolder.numberView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_number);
            viewHolder.remainingView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_sylc);
            viewHolder.siteView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_site);
            viewHolder.maintainView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_weihu);
            viewHolder.openDoorView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_opendoor);
            viewHolder.closeDoorView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_closedoor);
            viewHolder.maintainAltView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_weihu);
            viewHolder.startTimeView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_starttime);
            viewHolder.chargeView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_chongdian);
            viewHolder.endMaintainView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_tv_jieshuweihu);
            viewHolder.maintainLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_weihu_super);
            viewHolder.remainLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_shengyulicheng);
            viewHolder.startTimeLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_start_time);
            viewHolder.chargeLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_chongdian);
            viewHolder.endMaintainLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_jieshuweihu);
            viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_bottom);
            viewHolder.openDoorLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_opendoor);
            viewHolder.closeDoorLayout = (LinearLayout) convertView.findViewById(R.id.adapter_weihu_car_list_search_item_lv_closedoor);
            viewHolder.voltageView = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_weihuzhong_item_tv_dianya);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) convertView.getTag();
        }

        // Every view is made visible first because rows are recycled and the state branches below
        // only ever hide views. Without this reset, a view hidden for one car would stay hidden on
        // the next car shown in the same row.
        viewHolder.numberView.setVisibility(View.VISIBLE);
        viewHolder.remainingView.setVisibility(View.VISIBLE);
        viewHolder.siteView.setVisibility(View.VISIBLE);
        viewHolder.maintainView.setVisibility(View.VISIBLE);
        viewHolder.openDoorView.setVisibility(View.VISIBLE);
        viewHolder.closeDoorView.setVisibility(View.VISIBLE);
        viewHolder.maintainAltView.setVisibility(View.VISIBLE);
        viewHolder.startTimeView.setVisibility(View.VISIBLE);
        viewHolder.chargeView.setVisibility(View.VISIBLE);
        viewHolder.endMaintainView.setVisibility(View.VISIBLE);
        viewHolder.maintainLayout.setVisibility(View.VISIBLE);
        viewHolder.remainLayout.setVisibility(View.VISIBLE);
        viewHolder.startTimeLayout.setVisibility(View.VISIBLE);
        viewHolder.chargeLayout.setVisibility(View.VISIBLE);
        viewHolder.endMaintainLayout.setVisibility(View.VISIBLE);
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);

        if (bean != null) {
            // In state CAR0104 the number line also names the employee. The action bar appears
            // only when the signed-in account's empId equals the car's USER_ID. The maintain text,
            // the maintain layout and the remaining-range row are hidden.
            if ("CAR0104".equals(bean.getCAR_STATE())) {
                viewHolder.numberView.setText(bean.getCAR_NUM() + "  ---" + bean.getEMP_NAME() + "维护");

                // equals is called on the loaded empId, so a null empId throws a
                // NullPointerException here.
                if (AccountData.loadAccount(context).empId.equals(bean.getUSER_ID())) {
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }
                viewHolder.maintainView.setVisibility(View.GONE);
                viewHolder.maintainLayout.setVisibility(View.GONE);
                viewHolder.remainLayout.setVisibility(View.GONE);
            } else if ("CAR0101".equals(bean.getCAR_STATE())) {
                viewHolder.numberView.setText(bean.getCAR_NUM() + "");

                if ("USER3801".equals(AccountData.loadAccount(context).userLevel)) {
                    viewHolder.startTimeLayout.setVisibility(View.GONE);
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.maintainView.setVisibility(View.GONE);
                    viewHolder.startTimeLayout.setVisibility(View.GONE);
                    viewHolder.chargeLayout.setVisibility(View.GONE);
                    viewHolder.endMaintainLayout.setVisibility(View.GONE);
                }
            }
            // Any other CAR_STATE leaves every view visible. These texts are set in every state,
            // and concatenation shows null fields as "null"; a null SURPLUS_DISTANCE, for example,
            // reads "nullkm".
            viewHolder.startTimeView.setText(bean.getORDER_S_TIME() + "");
            viewHolder.remainingView.setText(bean.getSURPLUS_DISTANCE()+"km");
            viewHolder.siteView.setText(bean.getSITE_NAME() + "");
            viewHolder.voltageView.setText(bean.getCAR_VOLTAGE() + "V");

            // Listeners are attached again on every bind, so a recycled row acts on the position
            // it now shows rather than the one it showed before.
            viewHolder.maintainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.showConfirm("确定要维护该辆车吗？", "确定", "取消",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_prompt_btn_ok:
                                    // The car is read again when the user confirms, not taken from
                                    // the bean of the bind, so it reflects whatever the list holds
                                    // at that position by then.
                                    WeihuCarBean bean = cars.get(position);
                                    addMaintenance(AccountData.loadAccount(context).empId,bean.getCAR_ID(),bean.getSITE_ID());
                                    break;
                            }
                        }
                    });
                }
            });

            viewHolder.openDoorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeihuCarBean bean = cars.get(position);
                    // The open button sends option "1" and the close button sends "2"; the same
                    // value is stored as controlType when the command is recorded.
                    controlDoor(bean.getCAR_ID(), bean.getGPS_NUM(), "1");
                }
            });
            viewHolder.closeDoorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.getInstance(context).showToast("锁车门");
                    WeihuCarBean bean = cars.get(position);
                    controlDoor(bean.getCAR_ID(), bean.getGPS_NUM(), "2");
                }
            });
            viewHolder.maintainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.showConfirm("确定要维护该辆车吗？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_prompt_btn_ok:
                                    WeihuCarBean bean = cars.get(position);
                                    addMaintenance(AccountData.loadAccount(context).empId, bean.getCAR_ID(), bean.getSITE_ID());
                                    break;
                            }
                        }
                    });
                }
            });

            viewHolder.chargeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WeiHuChongDianZhuangListActivity.class);
                    // Opens the charging-pile list for this car's site, car and maintenance order.
                    intent.putExtra("siteId", cars.get(position).getSITE_ID());
                    intent.putExtra("siteName", cars.get(position).getSITE_NAME());
                    intent.putExtra("carId", cars.get(position).getCAR_ID());
                    intent.putExtra("orderId", cars.get(position).getORDER_ID());
                    // The context is the host Activity, guaranteed by the constructor's cast, so
                    // startActivity works without adding FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(intent);
                }
            });

            viewHolder.endMaintainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the views of a row, looked up once when the row is inflated. maintainView and
     * maintainAltView are found by the same id, so both refer to the same TextView.
     */
    class CarViewHolder {
        TextView numberView;
        TextView remainingView;
        TextView siteView;
        TextView maintainView;//维护
        TextView openDoorView;
        TextView closeDoorView;
        TextView maintainAltView;//维护
        TextView startTimeView;
        TextView chargeView;
        TextView endMaintainView;
        TextView voltageView;

        LinearLayout bottomLayout;//底部布局
        LinearLayout remainLayout;//剩余里程布局
        LinearLayout startTimeLayout;
        LinearLayout openDoorLayout;
        LinearLayout closeDoorLayout;
        LinearLayout maintainLayout;
        LinearLayout chargeLayout;
        LinearLayout endMaintainLayout;
    }

    /*------------------------------- 后台请求 -------------------------------*/

    /*控制车门*/
    private void controlDoor(final String carid, final String gpsNum, final String option) {
        // Shown before the request is sent. onFinished hides it after success, error or
        // cancellation.
        LoadingOverlay.showLoading(activity);
        // The GPS number and the option are added as raw path segments without encoding, so a null
        // gpsNum becomes the segment "null".
        RequestParams params = new RequestParams("https://api.example/gz-broker/car/control/openDoor/" + gpsNum + "/"
                + option);
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                String gbk = "";
                if (result != null) {
                    // The body is decoded with the platform's default charset; a null body leaves
                    // the empty string.
                    gbk = new String(result);
                }
                Log.e("carapp", "returns ==" + gbk);
                // Success is decided by a substring match, so any reply containing "suc", such as
                // "success", counts. An empty body counts as failure.
                int index = gbk.indexOf("suc");
                if (index >= 0) {//说明gbk包含suc,success
                    // A command is recorded only after a success reply. The record request then
                    // shows its own success or failure toast.
                    addRemoteControlRecord(carid, gpsNum, option, AccountData.loadAccount(context).empId);
                    ToastHelper.getInstance(context).showToast("操作成功");
                } else {
                    ToastHelper.getInstance(context).showToast("操作失败");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e("carapp", "onError");
                ToastHelper.getInstance(context).showToast("操作失败");
            }

            @Override
            public void onFinished() {
                // Runs after onSuccess or onError has already chosen its toast, so the overlay
                // stays up while the reply is checked.
                LoadingOverlay.dismissLoading();
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }
        });
    }

    private void addRemoteControlRecord(final String carId, final String gpsNum, final String status, final String empId) {
        LoadingOverlay.showLoading(activity);
        RequestParams params = new RequestParams("https://api.example/svc/maintenance/app/addCarRemoteControlRecord.app");
        // Concatenation sends a null argument as the text "null".
        params.addQueryStringParameter("carId", carId + "");
        params.addQueryStringParameter("gpsNum", gpsNum + "");
        params.addQueryStringParameter("controlType", status + "");
        params.addQueryStringParameter("userId", empId + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject rtn = new JSONObject(s);
                    // A missing code defaults to "1", so a JSON reply without a code counts as
                    // success. A reply that is not JSON makes the JSONObject constructor throw;
                    // the exception is printed and no toast appears.
                    String code = rtn.optString("code", "1");
                    rtn.optString("message", "");
                    rtn.optString("result", "");

                    if ("1".equals(code)) {
                        ToastHelper.getInstance(context).showToast("操作成功");
                    } else {
                        ToastHelper.getInstance(context).showToast("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // A failed request shows no toast here; the only visible sign is the overlay
                // closing.
                LoadingOverlay.dismissLoading();
            }
        });
    }

    private void addMaintenance(final String userId, final String carId, final String siteId) {
        LoadingOverlay.showLoading(activity);
        RequestParams params = new RequestParams("https://api.example/svc/maintenance/app/addCarMaintenacelist.app");
        // Concatenation sends a null argument as the text "null".
        params.addQueryStringParameter("userId", "" + userId);
        params.addQueryStringParameter("carId", "" + carId);
        params.addQueryStringParameter("siteId", "" + siteId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing code counts as success. Any other code toasts the server's
                    // message, which is empty when the reply has none.
                    String code = jsonObject.optString("code", "1");
                    String message = jsonObject.optString("message", "");
                    jsonObject.optString("result", "");
                    if ("1".equals(code)) {
                        ToastHelper.getInstance(context).showToast("维护成功");

                        // The target depends on userLevel: USER3801 gets the normal-admin list's
                        // action, USER3802 the super-admin list's action, and any other level gets
                        // no broadcast. The broadcast reaches only receivers registered with
                        // LocalBroadcastManager in this process.
                        if ("USER3801".equals(AccountData.loadAccount(context).userLevel)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WeiHuCarListNormalAdminActivity.siteChangeAction));
                        } else if ("USER3802".equals(AccountData.loadAccount(context).userLevel)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WeiHuCarListSuperAdminActivity.siteChangeAction));
                        }

                    } else {
                        ToastHelper.getInstance(context).showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and HTTP failures end up here. A reply that is not JSON goes through the
                // catch in onSuccess instead and shows no toast.
                ToastHelper.getInstance(context).showToast("维护失败");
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
}
