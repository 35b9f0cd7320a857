/*
 * Shows a pull-to-refresh list of orders loaded from the server, lets the user search it, and lets
 * the user cancel or settle one order through a popup form. loadFeeOrders asks for one page at a
 * time and appends the answer to orderList. searchOrders replaces the list with every match for
 * the typed keyword. orderList, page and keyword are shared by the listeners and the network
 * callbacks, and those callbacks run later, in whatever order the answers come back. After a
 * successful cancel or settle, the list is cleared and page 1 is loaded again. Each request shows
 * LoadingOverlay and hides it in onFinished, whatever the outcome.
 */
package com.gartabex.customer.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongdianJieshu;
import com.gartabex.customer.model.QuXiaoOrJieSuan;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuXiaoOrJieSuanDingDanActivity extends Activity {

    private PullToRefreshListView listView;
    private OrderListAdapter adapter;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * The adapter holds this same list object, so clear() followed by notifyDataSetChanged empties
     * the rows on screen. A new list is only shown once an answer builds a new adapter over it.
     */
    private List<QuXiaoOrJieSuan.ResultBean> orderList;
    /**
     * Holds the item list from the latest successful list or search answer, and is only read
     * inside those callbacks.
     */
    private List<QuXiaoOrJieSuan.ResultBean> results;
    /**
     * Keeps the most recently shown popup so that the cancel and settle callbacks can dismiss it
     * after a successful answer.
     */
    PopupWindow popupWindow;
    private ImageView backImage;
    private ImageView noDataImage;
    /**
     * Last page of the order list that was asked for. Pull-up raises it, an empty or failed page
     * lowers it again, and a refresh or a successful action resets it to 1. Example: pages 1 and 2
     * are shown and pull-up sets 3; an empty answer drops it back to 2, so the next pull-up asks
     * for 3 again.
     */
    private int page = 1;
    /**
     * Trimmed search text. While it is non-empty, pull-up loads nothing; searchOrders also uses it
     * to drop answers to older searches.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_xiao_or_jie_suan_ding_dan);
        initViews();
        // orderList must exist before initListeners attaches the text watcher, which calls clear()
        // on it without a null check. initViews must also run first, because the callbacks use the
        // views it binds.
        resetAndLoad(1);
        initListeners();
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current date and time as the "last updated" text of the loading header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down starts over with a fresh list and page 1. Pull-up asks for the next
                // page and appends it, unless a search is shown.
                if (PullToRefreshBase.Mode.PULL_FROM_START == listView.getCurrentMode()) {
                    // The rows already shown stay on screen until the page-1 answer arrives with a
                    // new adapter over this fresh list.
                    orderList = new ArrayList<>();
                    loadFeeOrders(1);
                    // Setting page after the call is fine: the answer comes back in a later
                    // callback, which then sees page as 1.
                    page = 1;
                } else if (!keyword.isEmpty()) {
                    // A search answers all its orders at once: nothing more to load.
                    listView.onRefreshComplete();
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == listView.getCurrentMode()) {
                    // Example: after page 1 is shown, pull-up asks for page 2, and the answer is
                    // appended below the first ten.
                    page++;
                    loadFeeOrders(page);
                }
            }
        });


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke clears the list and sends a new search; an emptied field lists
                // all orders.
                orderList.clear();
                // adapter stays null until the first non-empty answer arrives, so the null check
                // covers keystrokes typed before that.
                if (adapter != null) adapter.notifyDataSetChanged();
                // Each keystroke sends its own request, and a slow answer for an older keyword is
                // dropped when it no longer matches this field.
                keyword = searchEdit.getText().toString().trim();
                searchOrders(keyword);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Pressing the keyboard's search key does the same as typing, after hiding the
                    // keyboard.
                    if (null != orderList) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    keyword = searchEdit.getText().toString().trim();
                    searchOrders(keyword);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * The parameter hides the page field, so only the request uses this value and the field stays
     * as it was.
     */
    private void resetAndLoad(int page) {
        orderList = new ArrayList<>();
        loadFeeOrders(page);
    }

    /**
     * Posts the keyword as "parameter" and, on code "1", shows every order in the answer in place
     * of the list.
     */
    private void searchOrders(String keyword) {
        LoadingOverlay.showLoading(this);
        String serverUrl = "https://server.carshare.example/api/maintenance/app/getConditionOrderInfo.app";
        RequestParams params = new RequestParams(serverUrl);
        params.addBodyParameter("parameter", keyword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("搜索订单：" + result);
                Gson gson = new Gson();
                QuXiaoOrJieSuan quXiaoOrJieSuan = gson.fromJson(result, QuXiaoOrJieSuan.class);
                if ("1".equals(quXiaoOrJieSuan.getCode())) {
                    // keyword here is the text sent with this request. If the field has changed
                    // since, a newer search is pending, so this answer is dropped. The loading
                    // overlay is still hidden by onFinished.
                    if (!keyword.equals(QuXiaoOrJieSuanDingDanActivity.this.keyword)) {
                        return;
                    }
                    orderList.clear();
                    results = quXiaoOrJieSuan.getResult();
                    // orderList was cleared just above, so any empty answer takes this branch and
                    // shows the no-data image.
                    if (results.isEmpty() && orderList.isEmpty()) {
                        noDataImage.setVisibility(View.VISIBLE);
                    } else {
                        if (!results.isEmpty()) {
                            noDataImage.setVisibility(View.GONE);
                            orderList.addAll(results);
                            // A new adapter is set over the same orderList each time, which also
                            // takes the list back to its top.
                            adapter = new OrderListAdapter(orderList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                            Toast.makeText(QuXiaoOrJieSuanDingDanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                    listView.onRefreshComplete();

                } else {
                    // Any code other than "1" only shows the server's message, and the list is
                    // left as it was.
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(quXiaoOrJieSuan.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("搜索订单-出错了" + ex.getMessage());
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
     * Posts the saved account's empId as userId, along with the order id and the remark. On
     * success the popup closes and the list reloads from page 1. On failure a toast shows the
     * server's message and the popup stays open for another try.
     */
    private void settleOrder(String orderId, String remark) {
        LoadingOverlay.showLoading(this);
        String serverUrl = "https://server.carshare.example/api/maintenance/app/finishOrderList.app";
        RequestParams params = new RequestParams(serverUrl);
        UserTable accountData = AccountData.loadAccount(this);
        params.addBodyParameter("userId", accountData.empId);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("remark", remark);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("结算订单：" + result);
                Gson gson = new Gson();
                ChongdianJieshu chongdianJieshu = gson.fromJson(result, ChongdianJieshu.class);
                if ("1".equals(chongdianJieshu.getCode())) {
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(chongdianJieshu.getMessage());
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    orderList.clear();
                    page = 1;
                    loadFeeOrders(1);
                } else {
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(chongdianJieshu.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("结算订单-出错了" + ex.getMessage());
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
     * type decides what the commit button sends: "quxiao" cancels with the car id, "jiesuan"
     * settles, and any other value does nothing. Each call builds a new popup and replaces the
     * popupWindow field.
     */
    private void showActionPopup(String type, String orderId, String carId) {
        final String action = type;
        View popupView = View.inflate(QuXiaoOrJieSuanDingDanActivity.this, R.layout.popwindow_yunweidingdan, null);
        // The popup is sized to fill the window and is shown centred over the decor view, so it
        // covers the whole screen behind the form.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout commit = (LinearLayout) popupView.findViewById(R.id.popup_commit);
        final EditText ed_popup = (EditText) popupView.findViewById(R.id.ed_popup);
        ImageView ivDismiss = (ImageView) popupView.findViewById(R.id.pop_charge_shehui_tixing_iv_dismiss);
        //设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x7776746F);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is sent exactly as typed, untrimmed and possibly empty.
                String remark = ed_popup.getText().toString();
                if ("quxiao".equals(action)) {
                    cancelOrder(orderId, carId, remark);
                } else if ("jiesuan".equals(action)) {
                    settleOrder(orderId, remark);
                }
            }
        });
        //设置关闭按钮事件
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void initViews() {
        noDataImage = (ImageView) findViewById(R.id.list_iv_nodata);
        listView = (PullToRefreshListView) findViewById(R.id.lv_qx_dingdan);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        backImage = (ImageView) findViewById(R.id.iv_left_back);
        searchEdit = (EditText) findViewById(R.id.activity_weihu_car_search_edt_search);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Gives PULL_FROM_START if the layout's mode is BOTH, and BOTH otherwise, so the result
        // depends on the mode set in the layout.
        listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // (false, true) gets the labels of the pull-up footer, and (true, false) those of the
        // pull-down header.
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");// 刚上拉时显示的字
        endLabels.setRefreshingLabel("加载中...");// 刷新时
        endLabels.setReleaseLabel("松开加载");// 上拉达到一定距离时，显示的字
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时显示的字
        startLabels.setRefreshingLabel("更新中...");// 刷新时
        startLabels.setReleaseLabel("松开更新");// 下拉达到一定距离时，显示的字
    }

    /**
     * Posts the page number as currentPage and the fixed value 10 as pageIndex. A non-empty answer
     * is appended to orderList and a new adapter is built over it.
     */
    private void loadFeeOrders(int page) {
        LoadingOverlay.showLoading(this);
        String serverUrl = "https://server.carshare.example/api/maintenance/app/getFeeOrderInfo.app";
        RequestParams params = new RequestParams(serverUrl);
        params.addBodyParameter("currentPage", String.valueOf(page));
        params.addBodyParameter("pageIndex", String.valueOf(10));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("获取计费中订单列表信息：" + result);
                Gson gson = new Gson();
                QuXiaoOrJieSuan quXiaoOrJieSuan = gson.fromJson(result, QuXiaoOrJieSuan.class);
                if ("1".equals(quXiaoOrJieSuan.getCode())) {
                    results = quXiaoOrJieSuan.getResult();
                    // An empty answer with nothing on screen hides the search bar and shows the
                    // no-data image. An empty answer below existing rows only steps page back and
                    // shows a toast.
                    if (results.isEmpty() && orderList.isEmpty()) {
                        noDataImage.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        if (!results.isEmpty()) {
                            noDataImage.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            orderList.addAll(results);
                            adapter = new OrderListAdapter(orderList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The qualifier is needed because the parameter hides the field; this
                            // lowers the field.
                            QuXiaoOrJieSuanDingDanActivity.this.page--;
                            Toast.makeText(QuXiaoOrJieSuanDingDanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                    listView.onRefreshComplete();
                } else {
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(quXiaoOrJieSuan.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("获取计费中订单列表信息-出错了" + ex.getMessage());
                // Uses the page that was asked for. A failed page 1 leaves the field at 1, while a
                // failed page 3 lowers the field so the next pull-up asks for 3 again.
                if (page > 1) {
                    QuXiaoOrJieSuanDingDanActivity.this.page--;
                }
                // Ends the pull gesture even on failure, so the header or footer does not keep
                // spinning.
                listView.onRefreshComplete();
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
     * Posts empId as oper, plus the order id, car id and remark. Success and failure are handled
     * as in settleOrder.
     */
    private void cancelOrder(String orderId, String carId, String remark) {
        LoadingOverlay.showLoading(this);
        String serverUrl = "https://server.carshare.example/api/maintenance/app/cancelOrderList.app";
        RequestParams params = new RequestParams(serverUrl);
        UserTable accountData = AccountData.loadAccount(this);
        params.addBodyParameter("oper", accountData.empId);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("carId", carId);
        params.addBodyParameter("remark", remark);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("取消订单：" + result);
                Gson gson = new Gson();
                ChongdianJieshu chongdianJieshu = gson.fromJson(result, ChongdianJieshu.class);
                if ("1".equals(chongdianJieshu.getCode())) {
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(chongdianJieshu.getMessage());
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    orderList.clear();
                    page = 1;
                    loadFeeOrders(1);
                } else {
                    ToastHelper.getInstance(QuXiaoOrJieSuanDingDanActivity.this).showToast(chongdianJieshu.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("取消订单-出错了" + ex.getMessage());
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
     * Reads the list it is given by reference, so items changed through orderList appear after
     * notifyDataSetChanged. Item ids are just positions.
     */
    class OrderListAdapter extends BaseAdapter {
        private ViewHolder holder = null;

        private List<QuXiaoOrJieSuan.ResultBean> items;

        public OrderListAdapter(List<QuXiaoOrJieSuan.ResultBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is only inflated when there is none to recycle; its ViewHolder is stored
            // as the tag so reused rows skip the findViewById calls.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(QuXiaoOrJieSuanDingDanActivity.this, R.layout.listview_quxiaojiesuan_item, null);
                holder.plateText = (TextView) convertView.findViewById(R.id.tv_chepaihao);
                holder.startTimeText = (TextView) convertView.findViewById(R.id.tv_kaishishijian);
                holder.stationText = (TextView) convertView.findViewById(R.id.tv_wangdian);
                holder.userText = (TextView) convertView.findViewById(R.id.tv_yongcheyonghu);
                holder.mileageText = (TextView) convertView.findViewById(R.id.tv_yongchelicheng);
                holder.costText = (TextView) convertView.findViewById(R.id.tv_dangqianxiaofei);
                holder.cancelButton = (TextView) convertView.findViewById(R.id.tv_quxiao);
                holder.settleButton = (TextView) convertView.findViewById(R.id.tv_jiesuan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QuXiaoOrJieSuan.ResultBean order = items.get(position);
            holder.plateText.setText(order.getCAR_NUM());
            holder.startTimeText.setText(order.getORDER_S_TIME());
            holder.stationText.setText(order.getGCAR_SITE_NAME());
            holder.userText.setText(order.getUSER_NAME());
            // Mileage and cost are shown as returned, with a unit appended.
            holder.mileageText.setText(order.getCAR_MILE() + "公里");
            holder.costText.setText(order.getTOTAL_COST() + "元");
            // The listeners are set again on every bind so that a recycled row acts on the order
            // it now shows, not the one it showed before.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showActionPopup("quxiao", order.getORDER_ID(), order.getCAR_ID());
                }
            });
            holder.settleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Settling sends an empty car id because settleOrder never uses it.
                    showActionPopup("jiesuan", order.getORDER_ID(), "");
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView plateText, startTimeText, stationText, userText, mileageText, costText, cancelButton, settleButton;
        }
    }
}
