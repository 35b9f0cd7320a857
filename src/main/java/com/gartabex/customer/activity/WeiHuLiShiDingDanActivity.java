/*
 * Shows the signed-in user's maintenance order history in a pull-to-refresh list that pages ten
 * rows at a time. onCreate sets up the views, loads page 1 through resetAndLoad and then binds the
 * listeners. Pulling from the start replaces allItems and reloads page 1, and pulling from the end
 * bumps page and loads that page. loadPage POSTs the request, parses the reply with Gson and
 * appends the rows to allItems, and HistoryAdapter is rebuilt whenever allItems has been replaced.
 * The page counter is rolled back when a later page comes back empty or the request fails, so the
 * next pull asks for the same page again.
 */
package com.gartabex.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.WeiHuDingDan;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeiHuLiShiDingDanActivity extends Activity {
    /**
     * Last page requested, 1-based.
     */
    private int page = 1;
    private List<WeiHuDingDan.ResultBean> allItems; // 所有的数据
    private List<WeiHuDingDan.ResultBean> pendingList; // 本次请求返回的数据
    private PullToRefreshListView listView;
    /**
     * Bound to one specific allItems instance; loadPage compares that identity to decide whether
     * to rebuild it.
     */
    private HistoryAdapter historyAdapter;
    private ImageView noDataView;
    private ImageView backButton;

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉调用这个方法,下拉也调用这个方法...
                // 区别他们是上拉还是下拉
                // 第一个参数:上下文
                // 第二个参数:刷新的时间,或者传递系统时间
                // 第三个参数:时间的显示格式(DateUtils的格式标志)
                String formatTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 设置刷新的提示时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(formatTime);
                // 判断是上拉还是下拉
                if (PullToRefreshBase.Mode.PULL_FROM_START == listView.getCurrentMode()) { // 下拉
                    // 把集合清空,再去请求第一页数据
                    allItems = new ArrayList<>();
                    // The fresh list makes historyAdapter.items differ from allItems, so the
                    // success handler installs a new adapter on it.
                    loadPage(1);
                    page = 1;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == listView.getCurrentMode()) { // 上拉
                    // The page is advanced before the request. If that page turns out empty or the
                    // request fails, the success or failure path decrements it back.
                    page = page + 1;
                    loadPage(page);

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 重置列表内容并去加载页面
     */

    private void resetAndLoad(int page) {
        // Used for the initial load from onCreate, starting from an empty list.
        allItems = new ArrayList<>();
        loadPage(page);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        noDataView = (ImageView) findViewById(R.id.list_iv_nodata);
        listView = (PullToRefreshListView) findViewById(R.id.lv_wh_lishidingdan);
        backButton = (ImageView)findViewById(R.id.iv_left_back);
        // 刷新模式: 当前为BOTH时改为PULL_FROM_START, 否则设为BOTH
        listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);


        // 上拉模式的设置
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");// 刚开始上拉时的提示
        // getLoadingLayoutProxy(false, true) targets only the pull-up footer, while (true, false)
        // below targets only the pull-down header.
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");// 正在加载时显示的
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 放开加载

        // 下拉模式的设置
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚开始下拉时的提示
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");// 正在显示更新时显示的
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");// 放开更新
    }

    /**
     * 加载数据方法
     *
     * @param page 页码
     */
    private void loadPage(final int page) {
        // The overlay is shown for every request and dismissed in onFinished, which runs after
        // either success or error.
        LoadingOverlay.showLoading(this);
        String userId = AccountData.loadAccount(this).empId;
        String url = "https://api.example/svc/maintenance/app/getMaintOrderHistory.app";
        RequestParams params = new RequestParams(url);
        // 加请求参数
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("currentPage", String.valueOf(page));
        // pageIndex carries the fixed page size of 10, not a page number.
        params.addBodyParameter("pageIndex", String.valueOf(10));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println("维护历史订单：" + result);
                WeiHuDingDan weiHuDingDan = new Gson().fromJson(result, WeiHuDingDan.class);
                if ("1".equals(weiHuDingDan.getCode())) {
                    pendingList = weiHuDingDan.getResult();
                    // There are three cases. An empty first page shows the empty image; a
                    // non-empty page is appended; an empty later page with rows already shown
                    // undoes the pull-up increment. For example, an empty page 3 sets page back to
                    // 2, so the next pull requests page 3 again.
                    if (pendingList.isEmpty() && allItems.isEmpty()) { // 无数据
                        noDataView.setVisibility(View.VISIBLE);
                    } else if (!(pendingList.isEmpty())) { // 有数据
                        noDataView.setVisibility(View.GONE);

                        allItems.addAll(pendingList);
                        // A new adapter is set only when allItems was replaced by a reload.
                        if (historyAdapter == null || historyAdapter.items != allItems) {
                            historyAdapter = new HistoryAdapter(allItems);
                            listView.setAdapter(historyAdapter);
                        }
                        historyAdapter.notifyDataSetChanged();

                    } else { // 没有更多数据了

                        // The outer field is named explicitly because the page parameter shadows
                        // it.
                        WeiHuLiShiDingDanActivity.this.page--;
                        Toast.makeText(WeiHuLiShiDingDanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }

                    // Reached by all three branches above; the non-success path completes the
                    // indicator inside loadFailed instead.
                    listView.onRefreshComplete();

                } else {
                    ToastHelper.getInstance(WeiHuLiShiDingDanActivity.this).showToast(weiHuDingDan.getMessage());
                    loadFailed(page);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("维护历史订单-出错了" + ex.getMessage());
                loadFailed(page);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingOverlay.dismissLoading();
            }
        });
    }

    /**
     * Stops the refresh indicator and undoes a pull-up increment. A failed page-1 load leaves page
     * at 1 because only values above 1 are decremented.
     */
    private void loadFailed(int requestedPage) {
        listView.onRefreshComplete();
        if (requestedPage > 1) {
            page--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_hu_li_shi_ding_dan);

        initViews();

        // The initial load runs before the listeners are bound, so the first page is requested
        // without any pull.
        resetAndLoad(1);

        // 绑定监听器
        bindListeners();
    }

    /**
     * Reads directly from the list it was given, so rows appended to allItems appear after
     * notifyDataSetChanged.
     */
    class HistoryAdapter extends BaseAdapter {
        /**
         * A single holder field shared across getView calls; each call assigns it before it is
         * used.
         */
        private ViewHolder holder = null;
        private List<WeiHuDingDan.ResultBean> items;

        public HistoryAdapter(List<WeiHuDingDan.ResultBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated and their views looked up only when there is no recycled row;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(WeiHuLiShiDingDanActivity.this, R.layout.listview_weihulishi_item, null);
                holder.carNum = (TextView) convertView.findViewById(R.id.tv_chepaihao);
                holder.startTime = (TextView) convertView.findViewById(R.id.tv_kaishishijian);
                holder.site = (TextView) convertView.findViewById(R.id.tv_wangdian);
                holder.status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.endTime = (TextView) convertView.findViewById(R.id.tv_jieshushijian);
                holder.returnSite = (TextView) convertView.findViewById(R.id.tv_huanchewangdian);
                holder.items = (TextView) convertView.findViewById(R.id.tv_weihuxiangmu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All seven fields are set on every call because a recycled row still shows the
            // previous item's values.
            WeiHuDingDan.ResultBean history = items.get(position);
            holder.carNum.setText(history.getCAR_NUM());
            holder.startTime.setText(history.getORDER_S_TIME());
            holder.site.setText(history.getGCAR_SITE());
            holder.status.setText(history.getCODE_VALUE_DESC());
            holder.endTime.setText(history.getORDER_E_TIME());
            holder.returnSite.setText(history.getRCAR_SITE());
            holder.items.setText(history.getITEMS());

            return convertView;
        }

        class ViewHolder {
            public TextView carNum;
            public TextView status;
            public TextView startTime;
            public TextView endTime;
            public TextView site;
            public TextView returnSite;
            public TextView items;
        }
    }
}
