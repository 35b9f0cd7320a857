/*
 * Lists the cars currently under maintenance and gives the employee who maintains a car row
 * actions to unlock or lock its doors, open the charging-pile list for its site, and finish its
 * maintenance. Door commands go through openCarDoor, and a reply containing "suc" makes
 * recordRemoteControl log the action. Finishing first fetches the maintenance-item codes, then
 * builds a popup whose grid is driven by the nested CheckItemAdapter, and on commit joins the
 * chosen items and the remark and posts them through finishMaintenance. The popup views and
 * selection lists are instance fields shared by these steps, so they always belong to the most
 * recently opened popup.
 */
package com.gartabex.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.SysCode;
import com.gartabex.customer.model.WeiHuDingDan;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 维护中车辆列表Adapter
 */
public class WeihuCarAdapter2 extends BaseAdapter {

    /**
     * Must be an Activity: the constructor casts it, and the popup is shown over its window's
     * decor view.
     */
    private Context context;
    private List<WeihuCarBean> cars;
    private Activity activity;

    /**
     * The popup fields below are reassigned every time the maintenance-item request in
     * showFinishPopup succeeds.
     */
    public GridView popupGrid; //结束维护事项表格
    private CheckItemAdapter popupAdapter; //展示列表的数据适配器 （中间一个表格）
    /**
     * One map per option, holding the label under "item_tv" and false under "item_cb".
     */
    private List<HashMap<String, Object>> popupData = null; //结束维护表单栏目数据
    private EditText popupInput;  //下部输入框
    private LinearLayout popupCommit; //提交button

    /**表格数据中的各项**/
    String[] items = null;
    /**选中的选项的文字数据组**/
    ArrayList<String> selectedItems = null;
    /**选中的选项的文字**/
    private String selectedItemsText = "";
    /**
     * Both remark and selectedItemsText are cleared and rebuilt on every commit click, so a value
     * from an earlier attempt never leaks into the next request.
     */
    private String remark = ""; // 备注

    /**
     * The cast throws ClassCastException if the context is not an Activity.
     */
    public WeihuCarAdapter2(Context context, ArrayList<WeihuCarBean> cars) {
        this.context = context;
        this.cars = cars;
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return cars != null ? cars.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are looked up by position in cars, so getItem and getItemId return placeholders.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WeihuCarHolder holder = null;
        // Only a new view is inflated and has its child views cached in a holder; a recycled view
        // reuses the holder stored in its tag.
        if (view == null) {
            holder = new WeihuCarHolder();
            view = View.inflate(context, R.layout.adapter_weihu_car_weihuzhong_item, null);
            holder.numberText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_number);
            holder.startTimeText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_starttime);
            holder.siteText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_site);
            holder.openDoorText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_opendoor);
            holder.closeDoorText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_closedoor);
            holder.chargeText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_chongdian);
            holder.finishText = (TextView) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_tv_jieshuweihu);
            holder.bottomLayout = (LinearLayout) view.findViewById(R.id.adapter_weihu_car_weihuzhong_item_lv_bottom);
            holder.voltageText = (TextView)view.findViewById(R.id.adapter_weihu_car_normal_weihuzhong_item_tv_dianya);
            view.setTag(holder);
        } else {
            holder = (WeihuCarHolder) view.getTag();

        }
        if (cars != null) {
            final WeihuCarBean bean = cars.get(position);
            if (bean != null) {
                String account = AccountData.loadAccount(context).empId;
                String userId = bean.getUSER_ID(); //userId是与维护车辆有关的员工id
                // The bottom action bar is visible only when the logged-in employee's id equals
                // the row's USER_ID. GONE must be set explicitly, because a recycled view may
                // still be visible from another row.
                if (account.equals(userId)) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                // For example, a car number and an employee name show as the number, two spaces,
                // "---", the name, then the maintenance suffix.
                holder.numberText.setText(bean.getCAR_NUM() + "  ---" + bean.getEMP_NAME() + "维护");
                holder.startTimeText.setText(bean.getORDER_S_TIME());
                holder.siteText.setText(bean.getSITE_NAME());
                // A voltage of 72 is shown as "72V".
                holder.voltageText.setText(bean.getCAR_VOLTAGE() + "V");
            }
        }

        //开车门
        holder.openDoorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.getInstance(context).showToast("开车门");
                WeihuCarBean bean = cars.get(position);
                openCarDoor(bean.getCAR_ID(), bean.getGPS_NUM(), "1");
            }
        });

        //锁车门
        holder.closeDoorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.getInstance(context).showToast("锁车门");
                WeihuCarBean bean = cars.get(position);
                openCarDoor(bean.getCAR_ID(), bean.getGPS_NUM(), "2");
            }
        });

        //充电
        holder.chargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the site id, site name, car id and order id of this row to the
                // charging-pile list screen.
                Intent intent = new Intent(context, WeiHuChongDianZhuangListActivity.class);
                intent.putExtra("siteId", cars.get(position).getSITE_ID());
                intent.putExtra("siteName", cars.get(position).getSITE_NAME());
                intent.putExtra("carId", cars.get(position).getCAR_ID());
                intent.putExtra("orderId", cars.get(position).getORDER_ID());
                context.startActivity(intent);
            }
        });

        //结束维护
        holder.finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built only after the item codes arrive, so a failed request shows
                // nothing.
                showFinishPopup(position);
            }
        });
        return view;
    }

    /**
     * 结束维护事项填写pop框
     */
    private void showFinishPopup(final int position) {

        // Asks for the code values of code id MAINT06. Each returned CODE_VALUE_DESC becomes one
        // selectable option in the grid.
        RequestParams params = new RequestParams(
                "https://server.carshare.example/api/sysCode/app/querySysCodeValues.app");
        params.addBodyParameter("codeId", "MAINT06");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Errors are only printed, and no popup appears.
                System.out.println("维护事项-出错了" + arg0.getMessage());
            }

            @Override
            public void onFinished() {


                LoadingOverlay.dismissLoading();

            }

            @Override
            public void onSuccess(String arg0) {
                System.out.println("维护事项：" + arg0);
                SysCode sysCode = new Gson().fromJson(arg0, SysCode.class);
                // Code "1" means success. The popup is built only when the result is non-empty and
                // its first description is non-null. Otherwise the server message is toasted.
                if ("1".equals(sysCode.getCode())) {
                    if (sysCode.getResult().size() > 0) {
                        if (sysCode.getResult().get(0).getCODE_VALUE_DESC() != null) {
                            View contentView = View.inflate(context, R.layout.wei_hu_shi_xiang, null);
                            // -1 is MATCH_PARENT for both width and height, so the popup covers
                            // the whole window.
                            final PopupWindow window = new PopupWindow(contentView, -1, -1);
                            popupGrid = (GridView) contentView.findViewById(R.id.gv_popup);
                            popupCommit = (LinearLayout) contentView.findViewById(R.id.popup_commit);
                            popupInput = (EditText) contentView.findViewById(R.id.ed_popup);

                            //关闭按钮
                            ImageView close_popup = (ImageView) contentView.findViewById(R.id.pop_charge_shehui_tixing_iv_dismiss);

                            //设置popup的属性
                            window.setFocusable(true);
                            window.setOutsideTouchable(true);
                            // A translucent background drawable. With outside-touchable set, this
                            // lets a touch outside the content dismiss the popup.
                            window.setBackgroundDrawable(new ColorDrawable(0x7776746F));
                            //显示Popup
                            window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });

                            //填充表数据
                            items = new String[sysCode.getResult().size()];
                            // Later descriptions are copied even if null, because only the first
                            // one was checked.
                            for (int i = 0; i < sysCode.getResult().size(); i++) {
                                items[i] = sysCode.getResult().get(i).getCODE_VALUE_DESC();
                            }
                            if (items.length > 0) {
                                fillPopupGrid(popupGrid, items);
                            }
                            popupCommit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 每次提交时重新拼接选中项和备注
                                    selectedItemsText = "";
                                    remark = "";
                                    // Joins the selected labels with commas, so selecting "A" and
                                    // then "B" gives "A,B".
                                    if (!selectedItems.isEmpty()) {
                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            selectedItemsText += (i == 0 ? "" : ",") + selectedItems.get(i).toString();
                                        }
                                    }
                                    // The remark is optional and stays "" when the input is empty.
                                    if (!"".equals(popupInput.getText().toString())) {
                                        remark = popupInput.getText().toString();
                                        System.out.println(popupInput.getText().toString());
                                    }
                                    // A commit with no item selected does nothing. The window is
                                    // passed along so that a successful finish can dismiss it.
                                    if (!"".equals(selectedItemsText.toString())) {
                                        WeihuCarBean bean = cars.get(position);
                                        finishMaintenance(bean.getORDER_ID(), bean.getCAR_ID(), bean.getSITE_ID(), selectedItemsText, remark, window);
                                    }
                                }
                            });

                            close_popup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The window is a final local that is always non-null here, so
                                    // the close button always dismisses it.
                                    if (window != null) {
                                        window.dismiss();
                                    }
                                }
                            });

                        }
                    }
                } else {
                    ToastHelper.getInstance(context).showToast(sysCode.getMessage());
                }
            }
        });
    }

    /**
     * 填充结束维护表格里的数据
     */
    private final void fillPopupGrid(GridView grid, final String[] items) {
        //设置表格里数据
        popupData = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> itemMap = null;
        // Inside the loop, the adapter, the selection list and the click listener are created
        // again on each pass, so the ones left after the last pass cover all rows and start with
        // nothing selected.
        for (int i = 0; i < items.length; i++) {
            itemMap = new HashMap<String, Object>();
            itemMap.put("item_tv", items[i]);
            itemMap.put("item_cb", false);
            popupData.add(itemMap);
            //设置CheckAdapter处理表格选项被选中的情况
            popupAdapter = new CheckItemAdapter(context, popupData, R.layout.fragment_usercar_popuop,
                    new String[]{"item_tv", "item_cb"},
                    new int[]{R.id.item_cb, R.id.item_cb});

            grid.setAdapter(popupAdapter);
            selectedItems = new ArrayList<String>();
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The row's CheckBox is found through the holder stored in its tag. Its new
                    // state is written into the static checkedStates so that rebinding keeps it,
                    // and the label is added to or removed from selectedItems.
                    CheckItemAdapter.CheckHolder checkHolder = (CheckItemAdapter.CheckHolder) view.getTag();
                    checkHolder.checkBox.toggle();
                    CheckItemAdapter.checkedStates.put(position, checkHolder.checkBox.isChecked());

                    if (checkHolder.checkBox.isChecked() == true) {

                        selectedItems.add(items[position]);
                        // notifyDataSetChanged rebinds the rows, and getView restores each checked
                        // state from checkedStates.
                        popupAdapter.notifyDataSetChanged();
                        checkHolder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao_green);
                        checkHolder.checkBox.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        selectedItems.remove(items[position]);
                        popupAdapter.notifyDataSetChanged();
                        checkHolder.checkBox.setBackgroundResource(R.drawable.biankuang_yuanjiao);
                        checkHolder.checkBox.setTextColor(Color.parseColor("#4a4a4a"));
                    }

                }
            });
        }
    }



    /**
     * 开车门、锁车门
     */
    private void openCarDoor(final String carId, final String gpsNum, final String type) {
        // The overlay is dismissed in onFinished, which runs after success, error or cancel.
        LoadingOverlay.showLoading(activity);
        // The GPS number and the command type are appended as the last two path segments.
        String url = "https://server.carshare.example/gz-broker/car/control/openDoor/" + gpsNum + "/" + type;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                String res = "";
                if (result != null) {
                    // The bytes are decoded with the platform default charset. A null body leaves
                    // res as "", which counts as failure.
                    res = new String(result);
                }
                // Success means the substring "suc" appears anywhere in the reply. Only then is
                // the command logged and reported as successful.
                if (res.indexOf("suc") >= 0) {
                    recordRemoteControl(carId, gpsNum, type, AccountData.loadAccount(context).empId);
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
                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * 记录车辆远程遥控操作日志
     */
    private void recordRemoteControl(String carId, String gpsNum, String type, String userId) {
        LoadingOverlay.showLoading(activity);
        String url = "https://server.carshare.example/api/maintenance/app/addCarRemoteControlRecord.app";
        RequestParams params = new RequestParams(url);
        // Concatenating with "" turns a null argument into the text "null" rather than omitting
        // the parameter.
        params.addQueryStringParameter("carId", carId + "");
        params.addQueryStringParameter("gpsNum", gpsNum + "");
        params.addQueryStringParameter("controlType", type + "");
        params.addQueryStringParameter("userId", userId + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a "code" field defaults to "1" and is therefore reported as
                    // success. A reply that is not JSON only prints a stack trace.
                    String code = jsonObject.optString("code", "1");
                    String message = jsonObject.optString("message", "");
                    String subCode = jsonObject.optString("result", "");
                    if ("1".equals(code)) {
                        ToastHelper.getInstance(context).showToast("操作成功");
                    } else {
                        ToastHelper.getInstance(context).showToast("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are silent, and the overlay is still dismissed in onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingOverlay.dismissLoading();
            }
        });
    }



    /**
     * 结束车辆维护
     */
    private void finishMaintenance(String orderId, String carId, String siteId,
                                   String items, String remark, final PopupWindow popupWindow) {
        LoadingOverlay.showLoading(activity);
        RequestParams params = new RequestParams(
                "https://server.carshare.example/api/maintenance/app/finishCarMaintenacelist.app");

        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("carId", carId);
        // items is the comma-joined label list built in the commit listener, for example "A,B".
        params.addBodyParameter("items", items);
        params.addBodyParameter("remark", remark);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                System.out.println("结束维护订单-出错了" + arg0.getMessage());
            }

            @Override
            public void onFinished() {


                LoadingOverlay.dismissLoading();

            }

            @Override
            public void onSuccess(String arg0) {
                System.out.println("结束维护订单：" + arg0);
                WeiHuDingDan weiHuDingDan = new Gson().fromJson(arg0, WeiHuDingDan.class);
                // On success the server message is shown, the popup closes, and a local broadcast
                // on WeiHuCarListNormalAdminActivity.siteChangeAction reaches any in-process
                // receivers registered for that action. On failure, only the message is shown and
                // the popup stays open for another try.
                if ("1".equals(weiHuDingDan.getCode())) {
                    ToastHelper.getInstance(context).showToast(weiHuDingDan.getMessage());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WeiHuCarListNormalAdminActivity.siteChangeAction));
                } else {
                    ToastHelper.getInstance(context).showToast(weiHuDingDan.getMessage());
                }
            }
        });
    }

    /**
     * Cached child views of one row, stored in the row view's tag.
     */
    class WeihuCarHolder {
        TextView numberText;
        TextView startTimeText;
        TextView siteText;
        TextView openDoorText;
        TextView closeDoorText;
        TextView chargeText;
        TextView finishText;
        TextView voltageText;  //电压值
        LinearLayout bottomLayout;
    }


    /**
     * Binds the option maps to CheckBox rows. Checked states live in a static map keyed by
     * position, so all instances share it and each new instance resets it.
     */
    public static class CheckItemAdapter extends BaseAdapter {
        //其中的键值的类型为Integer-Boolean哈希表来存储checkbox的状态
        public static HashMap<Integer, Boolean> checkedStates;
        private Context context = null;
        private LayoutInflater inflater = null; //设置LayoutInflater来加载布局
        private List<HashMap<String, Object>> data = null;
        private String[] keys = null;
        private String text = null;
        private int[] ids = null;

        //绑定数据
        public CheckItemAdapter(Context context, List<HashMap<String, Object>> data,
                                int resources, String[] from, int[] to) {
            this.context = context;
            this.data = data;
            // The arrays are copied, so later changes to the caller's arrays do not affect the
            // adapter.
            this.keys = new String[from.length];
            this.ids = new int[to.length];
            System.arraycopy(from, 0, this.keys, 0, from.length);//将from，to分别复制到内部的keys与ids中
            System.arraycopy(to, 0, this.ids, 0, to.length);
            inflater = LayoutInflater.from(context);
            initCheckStates();
        }

        /**
         * Every position present at construction starts unchecked.
         */
        private void initCheckStates() {
            checkedStates = new HashMap<Integer, Boolean>();
            for (int pos = 0; pos < data.size(); pos++) {
                checkedStates.put(pos, false);
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckHolder holder = null;
            // holder is always null at this point, so a new holder is created and set as the tag
            // on every call, for fresh and recycled views alike.
            if (holder == null) {
                holder = new CheckHolder();

                if (convertView == null) {
                    //CheckBox 加载表格布局
                    convertView = inflater.inflate(R.layout.fragment_usercar_popuop, null);
                }

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
                //为视图设置标签
                convertView.setTag(holder);
            } else {
                holder = (CheckHolder) convertView.getTag();
            }

            final HashMap<String, Object> rowData = data.get(position);
            if (null != rowData) {
                //为每个项目设置名字
                text = (String) rowData.get(keys[0]);
                holder.checkBox.setText(text);
            }

            //根据position设置CheckBox的选中状态
            holder.checkBox.setChecked(checkedStates.get(position));
            return convertView;
        }

        //持有CheckBox的类
        public class CheckHolder {
            public CheckBox checkBox = null;
        }
    }
}
