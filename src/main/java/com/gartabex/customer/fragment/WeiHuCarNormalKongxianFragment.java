/*
 * Lists the idle cars of the site chosen in the hosting WeiHuCarListNormalAdminActivity, ten per
 * page, in a pull-to-refresh list. reload and a pull-down clear the shared list and fetch page 1,
 * while a pull-up fetches the page held in page. Every parsed response is appended to list, which
 * the adapter displays directly. A local siteChangeAction broadcast triggers reload; its receiver
 * is registered in onCreate and removed in onDestroy. The first reload runs from onCreate, before
 * onCreateView has built the views that the request callbacks update.
 */
package com.gartabex.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.WeihuCarNormalAdapter;
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 普通租赁点-维护车辆-空闲车辆
 */
public class WeiHuCarNormalKongxianFragment extends Fragment {

    /**
     * 车辆集合
     */
    private ArrayList<WeihuCarBean> list = new ArrayList<WeihuCarBean>();
    /**
     * 车辆适配器
     */
    private WeihuCarNormalAdapter adapter;

    /**
     * These are created in onCreateView. The load callbacks use them without null checks, so a
     * response has to arrive after the view exists.
     */
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ImageView noDataView;

    /**
     * Next page to request. It is reset to 1 on reload or pull-down and raised by one for each
     * response that reaches onSuccess.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * 重新加载
     */
    private void reload() {
        // The adapter check matters on the first call from onCreate, when onCreateView has not yet
        // created the adapter.
        if (list != null)
            list.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        page = 1;
        // The cast requires the host to be WeiHuCarListNormalAdminActivity, which supplies the
        // current site id.
        loadCars(((WeiHuCarListNormalAdminActivity) getActivity()).getSiteId(), page, pageSize);
    }

    /**
     * 加载车辆列表
     */
    private void loadCars(String type, int page, int size) {
        // The overlay shown here is dismissed in onFinished.
        LoadingOverlay.showLoading(getActivity());

        RequestParams params = new RequestParams("https://server.rental.example/rental/maintenance/app/getSiteUnusedCars.app");
        // The type argument is sent as siteId. The page argument shadows the field, which the
        // callback reaches through the outer this.
        params.addQueryStringParameter("siteId", "" + type);
        params.addQueryStringParameter("currentPage", "" + page);
        params.addQueryStringParameter("pageIndex", "" + size);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // This runs before the code is checked, so any response that reaches onSuccess
                // moves on a page. Example: after the first page, page goes from 1 to 2, and the
                // next pull-up asks for currentPage=2.
                WeiHuCarNormalKongxianFragment.this.page++;
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a code counts as success, because the default is 1.
                    String code = jsonObject.optString("code", "1");
                    String message = jsonObject.optString("message", "");
                    String objectResult = jsonObject.optString("result", "");
                    if ("1".equals(code)) {
                        Type listType = new TypeToken<List<WeihuCarBean>>() {
                        }.getType();
                        // Rows are appended, not replaced. A parse failure ends in the catch,
                        // which only logs and leaves the views as they were.
                        list.addAll((Collection<? extends WeihuCarBean>) GsonHelper.getInstance().fromJson(objectResult, listType));
                        adapter.notifyDataSetChanged();

                        // The empty image replaces the list only when no rows have been loaded
                        // across all pages so far.
                        if (list == null || list.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            pullListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A code other than 1 shows the server's message and swaps the list for
                        // the empty image, even if earlier pages are loaded.
                        ToastHelper.getInstance(getActivity()).showToast(message);

                        noDataView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the overlay from
                // loadCars ends however the request finishes.
                LoadingOverlay.dismissLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both refresh indicators are ended so the list can be pulled again, and a network
                // failure shows the empty image in place of the list.
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                noDataView.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WeiHuCarListNormalAdminActivity.siteChangeAction);
        // The receiver is registered on the activity's LocalBroadcastManager and paired with the
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // 加载车辆
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weihu_car_layout, container, false);

        // The adapter wraps the same list object that loadCars appends to, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new WeihuCarNormalAdapter(getActivity(), list);

        noDataView = (ImageView) view.findViewById(R.id.fragment_weihu_car_operation_iv_nodata);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.fragment_weihu_car_operation_lv);
        // Enables the pull-up gesture that loads the next page.
        pullListView.setPullLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (list != null)
                    list.clear();
                adapter.notifyDataSetChanged();

                page = 1;
                // Stamps the pull-down header with the current time before page 1 is requested.
                pullListView.setLastUpdatedLabel(DateFormatter.format2(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
                loadCars(((WeiHuCarListNormalAdminActivity) getActivity()).getSiteId(), page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is cleared and page is not reset, so the request continues from the page
                // reached by the last response.
                if (list == null)
                    list = new ArrayList<WeihuCarBean>();

                loadCars(((WeiHuCarListNormalAdminActivity) getActivity()).getSiteId(), page, pageSize);
            }
        });

        return view;
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WeiHuCarListNormalAdminActivity.siteChangeAction.equals(action)) {
                reload();
            }
        }
    }

    MyBroadcastReceiver receiver = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same manager that registered the receiver in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
