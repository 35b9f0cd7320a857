/*
 * Lists car records, showing each car's number, site, remaining distance and voltage, with one
 * maintain button per row that asks for confirmation before submitting the car. getView fills
 * rows, reusing recycled views through a holder kept in the view tag, and wires the button. The
 * confirm listener calls submitMaintenance, which sends a GET with the user, car and site ids and
 * reports the reply by toast. On a success code it sends a local broadcast for listeners of the
 * list screen's action. The loading overlay shown before the request is removed in onFinished.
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
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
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

public class WeihuCarNormalAdapter extends BaseAdapter {

    private Context context;
    private List<WeihuCarBean> cars;
    private PromptDialog promptDialog;
    private Activity activity;
    /**
     * The context must be an Activity, because it is cast for the loading overlay; any other
     * context throws ClassCastException here. The list is kept by reference, so callers that
     * change it must call notifyDataSetChanged.
     */
    public WeihuCarNormalAdapter(Context context, ArrayList<WeihuCarBean> cars){
        this.context = context;
        this.cars = cars;
        promptDialog = new PromptDialog(context);
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return cars!=null ? cars.size() : 0;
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
        WeihuCarNormalViewHolder weihuCarNormalViewHolder ;
        // Views are inflated and looked up only for new rows; a recycled convertView brings its
        // holder back through the tag set below.
        if(convertView==null){
            weihuCarNormalViewHolder  = new WeihuCarNormalViewHolder();
            convertView = View.inflate(context, R.layout.adapter_weihu_car_normal_kongxian_item,null);
            weihuCarNormalViewHolder.numberText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_number);
            weihuCarNormalViewHolder.remainingMileageText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_sylc);
            weihuCarNormalViewHolder.siteText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_site);
            weihuCarNormalViewHolder.maintainButton = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_weihu);
            weihuCarNormalViewHolder.voltageText = (TextView) convertView.findViewById(R.id.adapter_weihu_car_normal_kongxian_item_tv_dianya);
            convertView.setTag(weihuCarNormalViewHolder) ;
        }else{
            weihuCarNormalViewHolder = (WeihuCarNormalViewHolder) convertView.getTag();
        }
        if(cars!=null){
            WeihuCarBean item = cars.get(position);
            if(item!=null){
                weihuCarNormalViewHolder.numberText.setText(item.getCAR_NUM());
                weihuCarNormalViewHolder.siteText.setText(item.getSITE_NAME());
                // Values are concatenated with their units, e.g. a distance of 35 shows as "35km"
                // and a voltage of 12 as "12V".
                weihuCarNormalViewHolder.remainingMileageText.setText(item.getSURPLUS_DISTANCE()+"km");//剩余里程
                weihuCarNormalViewHolder.voltageText.setText(item.getCAR_VOLTAGE()+"V");//电压
            }
        }
        // The listener is set again on every call because the row may have been recycled from
        // another position; each new listener captures the current position.
        weihuCarNormalViewHolder.maintainButton.setOnClickListener(new View.OnClickListener() {//提交维护
            @Override
            public void onClick(View view) {
                promptDialog.showConfirm("确定要维护该辆车吗？", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the OK button id leads to a submit; any other view id falls
                                // through and does nothing.
                                switch (v.getId()) {
                                    case R.id.dialog_prompt_btn_ok:
                                        // The car is read from the list when the dialog is
                                        // confirmed, so it is whatever element sits at that
                                        // position then.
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
    class WeihuCarNormalViewHolder{
        TextView numberText,remainingMileageText,siteText,maintainButton,voltageText;
    }

    private void submitMaintenance(String userId,String carId,String siteId){
        LoadingOverlay.showLoading(activity);
        RequestParams requestParams = new RequestParams("https://fleet.example/fleet/maintenance/app/addCarMaintenacelist.app");
        // Each value is concatenated with "", so a null id is sent as the text "null".
        requestParams.addQueryStringParameter("userId",""+userId);
        requestParams.addQueryStringParameter("carId",""+carId);
        requestParams.addQueryStringParameter("siteId",""+siteId);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a code of "1" counts as success; any other code shows the server's
                    // message as the toast text.
                    String code = json.optString("code","1");
                    String message = json.optString("message","");
                    json.optString("result","");

                    if("1".equals(code)){//维护成功，发送广播
                        ToastHelper.getInstance(context).showToast("维护成功");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WeiHuCarListNormalAdminActivity.siteChangeAction));
                    }else{
                        ToastHelper.getInstance(context).showToast(message);
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON ends here and is reported as a failed
                    // maintenance.
                    e.printStackTrace();
                    ToastHelper.getInstance(context).showToast("维护失败");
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
                // Runs after each outcome of the request, so the overlay shown at the start of
                // submitMaintenance is removed.
                LoadingOverlay.dismissLoading();
            }
        });
    }
}
