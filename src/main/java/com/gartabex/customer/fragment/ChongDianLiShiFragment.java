/*
 * Shows the signed-in user's finished charging orders in a list that pages in both directions.
 * createView inflates the layout and sets the pull labels, initViews creates the order list and
 * asks for page 1, and initData wires item clicks and the two pull gestures. loadOrders posts one
 * page request through xUtils and parses the reply with Gson. Each non-empty page is appended to
 * the shared `orders` list, and a new adapter over that list is set on the view. The shared
 * `pageNumber` is raised before a pull-up request and lowered again when that page comes back
 * empty or fails.
 */
package com.gartabex.customer.fragment;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.ChongDianDingDanXiangQingActivity;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.ChongDianLiShiDingDan;
import com.gartabex.customer.model.UserTable;
import com.gartabex.customer.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 充电历史订单Fragment
 */
public class ChongDianLiShiFragment extends ChargeFragment {


    private PullToRefreshListView listView;
    /**
     * Holds every order loaded since the last pull-down. Each new adapter wraps this list, so it
     * must stay in step with what the adapter shows.
     */
    private List<ChongDianLiShiDingDan.ResultBean> orders; //所有的订单
    /**
     * Replaced by a new instance on every non-empty page; each instance wraps the same `orders`
     * list.
     */
    private ChargeOrderAdapter adapter;
    /**
     * Holds only the page from the latest reply and is read inside onSuccess.
     */
    private List<ChongDianLiShiDingDan.ResultBean> fetchedOrders; //获取到的新订单



    /**
     * Last page asked for. Pull-down resets it to 1, pull-up raises it before the request, and the
     * callbacks may lower it again.
     */
    private int pageNumber = 1;
    /**
     * Visible only when a reply is empty and no orders are loaded yet.
     */
    private ImageView emptyImage;

    /**
     * 加载订单信息
     */
    private void loadOrders(int pageNumber) {
        // The account is read again on every call, so each request uses the current user id.
        UserTable accountData = AccountData.loadAccount(activity);
        String userId = accountData.empId;
        String urlString = "https://api.charging.example/v1/app/getChargeOrderList.app";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderStatus", "CHARGE0804"); //获取历史订单
        params.addBodyParameter("currentPage", String.valueOf(pageNumber));
        params.addBodyParameter("pageIndex", String.valueOf(10)); //一页最多显示10条数据

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("充电历史订单：" + result);
                Gson gson = new Gson();
                ChongDianLiShiDingDan resultData = gson.fromJson(result, ChongDianLiShiDingDan.class);
                // Any code other than "1" leaves the list untouched and shows the server's message
                // instead.
                if ("1".equals(resultData.getCode())) { //请求成功
                    fetchedOrders = resultData.getResult();
                    // There are three outcomes. An empty first page shows the empty image, a
                    // non-empty page is appended, and an empty page after earlier data means the
                    // end was reached.
                    if (fetchedOrders.isEmpty() && orders.isEmpty()) { //没有查询到订单
                        emptyImage.setVisibility(View.VISIBLE);
                    } else if(!fetchedOrders.isEmpty()) //加载到了数据
                    {
                        emptyImage.setVisibility(View.GONE);
                        orders.addAll(fetchedOrders);
                        // The new adapter reads the same `orders` list that was just extended, so
                        // the view shows every page loaded so far.
                        adapter = new ChargeOrderAdapter(orders);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if(!orders.isEmpty() && fetchedOrders.isEmpty()) //没有更多数据了
                    {
                        // Undoes the increment made by the pull-up. Example: page 3 comes back
                        // empty, pageNumber goes from 3 to 2, and the next pull-up asks for page 3
                        // again.
                        ChongDianLiShiFragment.this.pageNumber--;
                        Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastHelper.getInstance(activity).showToast(resultData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("充电历史订单-出错了" + ex.getMessage());
                // The guard keeps the counter at 1 or above. A failed page 2 drops it back to 1,
                // while a failed page 1 leaves it at 1.
                if (ChongDianLiShiFragment.this.pageNumber > 1) {
                    ChongDianLiShiFragment.this.pageNumber--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the refresh indicator stops
                // in every case.
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.activity_chong_dian_li_shi_ding_dan_list, null);
        emptyImage = (ImageView) view.findViewById(R.id.list_iv_nodata);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_chongdianlishi);
        // Toggles the mode from the layout. BOTH becomes PULL_FROM_START, and any other mode
        // becomes BOTH, which enables the pull-up gesture.
        listView.setMode(listView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy targets the footer shown for pull-up, and the (true, false)
        // calls below target the header for pull-down.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");// 刚上拉时显示的内容
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");// 正在加载显示的内容
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 上拉到一定高度后提示的内容
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");

        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must exist before the first request, because onSuccess calls orders.isEmpty().
        orders = new ArrayList<>();
        loadOrders(1);
    }

    @Override
    public void initData() {
        super.initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the header row, so the order is taken from the shown adapter through the list view.
                ChongDianLiShiDingDan.ResultBean result = (ChongDianLiShiDingDan.ResultBean) parent.getItemAtPosition(position);//根据点击的位置获取订单实例
                // Only the order id is passed, so the detail screen has to load the rest itself.
                Intent intent = new Intent(activity,ChongDianDingDanXiangQingActivity.class);
                intent.putExtra("chargeOrderId", result.getCHARGE_ORDER_ID());
                startActivity(intent); //启动订单详情页面
            }
        });

        //添加监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the header or footer with the time this refresh started.
                String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pull-down starts over from page 1. loadOrders gets 1 directly, so resetting the
                // counter after the call does not change the request.
                if (PullToRefreshBase.Mode.PULL_FROM_START == listView
                        .getCurrentMode()) {
                    // A fresh list is assigned instead of clearing the old one. The adapter still
                    // on screen keeps showing the old list until the new page arrives.
                    orders = new ArrayList<>();
                    loadOrders(1);
                    pageNumber = 1;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == listView
                        .getCurrentMode()) {
                    // Raised before the request. The callbacks lower it again if the page is empty
                    // or fails.
                    ChongDianLiShiFragment.this.pageNumber++;

                    loadOrders(ChongDianLiShiFragment.this.pageNumber);
                }
            }
        });
    }

    /**
     * 充电订单适配器
     */
    class ChargeOrderAdapter extends BaseAdapter {

        /**
         * The same list object as the fragment's `orders` at construction time, so later appends
         * to it show up here.
         */
        private List<ChongDianLiShiDingDan.ResultBean> orders;
        /**
         * A single holder field is reused for whichever row getView is building.
         */
        private ChargeOrderViewHolder holder=null;

        public ChargeOrderAdapter(List<ChongDianLiShiDingDan.ResultBean> orders) {

            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates and caches the child views only when there is no recycled row; a recycled
            // row brings its holder back through the tag.
            if (view == null) {
                holder = new ChargeOrderViewHolder();
                view = View.inflate(activity, R.layout.item_chongdian_lishi, null);
                holder.siteName = (TextView) view.findViewById(R.id.tv_didian);
                holder.pileNo = (TextView) view.findViewById(R.id.tv_dizhuangno);
                holder.startTime = (TextView) view.findViewById(R.id.tv_kaishishijian);
                holder.endTime = (TextView) view.findViewById(R.id.tv_jieshushijian);
                holder.volume = (TextView) view.findViewById(R.id.tv_dushu);
                holder.energyFee = (TextView) view.findViewById(R.id.tv_dianfeidanjia);
                holder.serviceFee = (TextView) view.findViewById(R.id.tv_fuwufei);
                holder.parkingFee = (TextView) view.findViewById(R.id.tv_tingchefei);
                holder.orderCost = (TextView) view.findViewById(R.id.tv_feiyongjiesua);
                holder.status = (TextView) view.findViewById(R.id.tv_zhuangtai);
                view.setTag(holder);
            } else {
                holder = (ChargeOrderViewHolder) view.getTag();
            }
            ChongDianLiShiDingDan.ResultBean order = orders.get(i);
            holder.siteName.setText(order.getSITE_NAME());
            holder.pileNo.setText("电桩" + order.getPILE_NO());
            holder.startTime.setText(order.getCHARGE_START_TIME());
            holder.endTime.setText(order.getCHARGE_END_TIME());
            // A null volume is shown as 0, for example "0度".
            holder.volume.setText((order.getCHARGE_VOL() == null ? 0 : order.getCHARGE_VOL()) + "度");
            holder.energyFee.setText(order.getENERGY_FEE() + "元/度");
            holder.serviceFee.setText(order.getSERVICE_FEE() + "元/度");
            holder.parkingFee.setText(order.getPARKING_FEE() + "元/时");
            holder.orderCost.setText(order.getORDER_COST() + "元");
            holder.status.setText(order.getORDER_STATUS_CN());
            return view;
        }

        /**
         * ViewHolder类
         */
        class ChargeOrderViewHolder {
            public TextView siteName; //站点名称
            public TextView pileNo; //电桩号
            public TextView startTime; //开始时间
            public TextView endTime; //结束时间
            public TextView volume; //度数
            public TextView energyFee;  //电费
            public TextView serviceFee; //服务费
            public TextView parkingFee; //停车费
            public TextView orderCost; //订单费用
            public TextView status; //状态
        }
    }

}
