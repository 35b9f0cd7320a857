/*
 * Lists the cars under maintenance at the site chosen in the hosting
 * WeiHuCarListNormalAdminActivity, ten per page, through WeihuCarAdapter2 in a pull-to-refresh
 * list. reload and a pull-down empty the shared list and request page 1, while a pull-up requests
 * the page stored in page. Each parsed response is appended to list, which the adapter shows
 * directly. A local siteChangeAction broadcast reloads for the new site; its receiver is
 * registered in onCreate and removed in onDestroy. The first load starts from onCreate, before
 * onCreateView creates the adapter and list view that the callbacks update.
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
import com.gartabex.customer.adapter.WeihuCarAdapter2;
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
 * 普通租赁点-维护车辆-维护中
 */
public class WeiHuCarNormalWeihuzhongFragment extends Fragment {

    /**
     * 车辆集合
     */
    private ArrayList<WeihuCarBean> list = new ArrayList<WeihuCarBean>();
    /**
     * 车辆适配器
     */
    private WeihuCarAdapter2 adapter;

    /**
     * These are assigned in onCreateView, and the callbacks use them unchecked, so responses are
     * expected only once the view exists.
     */
    private PullToRefreshListView pullListView;
    private ListView listView;
    private ImageView noDataView;

    /**
     * Next page to request. It is set back to 1 by reload and pull-down, and raised only after a
     * page has been parsed and appended.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * 重新加载
     */
    private void reload() {
        if (list != null)
            list.clear();
        // The adapter check covers the first call from onCreate, which runs before onCreateView
        // creates the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        page = 1;
        // The cast requires the host to be WeiHuCarListNormalAdminActivity, which supplies the
        // current site id.
        loadCars(((WeiHuCarListNormalAdminActivity) getActivity()).getSiteId(), page, pageSize);
    }

    private void loadCars(String type, int page, int size) {
        // The overlay shown here is dismissed in onFinished once the request ends.
        LoadingOverlay.showLoading(getActivity());

        RequestParams params = new RequestParams("https://server.rental.example/rental/maintenance/app/getSiteMaintainedCars.app");
        // The type argument is sent as siteId. The page parameter shadows the field, so the
        // callback updates the field through the outer this.
        params.addQueryStringParameter("siteId", "" + type);
        params.addQueryStringParameter("currentPage", "" + page);
        params.addQueryStringParameter("pageIndex", "" + size);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code defaults to 1 and is treated as success.
                    String code = jsonObject.optString("code", "1");
                    String message = jsonObject.optString("message", "");
                    String objectResult = jsonObject.optString("result", "");
                    if ("1".equals(code)) {
                        Type listType = new TypeToken<List<WeihuCarBean>>() {
                        }.getType();
                        // New rows are appended to earlier pages. A parse failure falls into the
                        // catch, which shows the empty view only if nothing has been loaded.
                        list.addAll((Collection<? extends WeihuCarBean>) GsonHelper.getInstance().fromJson(objectResult, listType));
                        // The counter rises only after addAll succeeds, so a code other than 1 or
                        // a parse failure leaves page unchanged, and the next pull-up asks for the
                        // same page again. Example: page 1 parses and page becomes 2; page 2 then
                        // fails to parse and page stays 2.
                        WeiHuCarNormalWeihuzhongFragment.this.page++;
                        adapter.notifyDataSetChanged();

                        // The empty image is shown only when no rows are loaded across all pages
                        // so far.
                        if (list == null || list.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            pullListView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            pullListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A code other than 1 shows the server's message and swaps the list for
                        // the empty image, even when earlier pages are loaded.
                        ToastHelper.getInstance(getActivity()).showToast(message);

                        noDataView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (list.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the overlay from
                // loadCars ends in every one of those cases.
                LoadingOverlay.dismissLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ends both refresh indicators so the list can be pulled again, then shows the
                // empty image for any network failure.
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
        // Registered on the activity's LocalBroadcastManager and paired with the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // 加载车辆
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weihu_car_layout, container, false);

        // The adapter wraps the same list object that loadCars appends to, so notifyDataSetChanged
        // shows new rows.
        adapter = new WeihuCarAdapter2(getActivity(), list);

        noDataView = (ImageView) view.findViewById(R.id.fragment_weihu_car_operation_iv_nodata);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.fragment_weihu_car_operation_lv);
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

                // page returns to 1 before the request, and the header is stamped with the current
                // time.
                page = 1;
                pullListView.setLastUpdatedLabel(DateFormatter.format2(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
                loadCars(((WeiHuCarListNormalAdminActivity) getActivity()).getSiteId(), page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up keeps the loaded rows and the current page, so it requests the page
                // left by the last successful parse.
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

        // Unregisters from the same manager used in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
}
