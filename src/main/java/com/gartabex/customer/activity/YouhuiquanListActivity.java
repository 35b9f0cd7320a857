/*
 * Shows the signed-in user's coupons in a paged pull-to-refresh list. When it is opened from a
 * checkout, rental or charging screen, it returns the tapped coupon to the caller as a result.
 * onCreate reads the launch intent, builds the views, then requests page 1. A pull-down reloads
 * from page 1 and a pull-up requests the next page, both through loadCoupons, whose callback fills
 * the one list instance shared with the adapter, advances currentPage and toggles the empty-state
 * image. sourcePage decides which order id is sent and whether a tap returns a result.
 */
package com.gartabex.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.YouhuiquanAdapter;
import com.gartabex.customer.fragment.ChongDianFragment;
import com.gartabex.customer.fragment.ZuCheFragment;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.YouhuiquanBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.LoadingOverlay;
import com.gartabex.customer.view.refresh.PullToRefreshBase;
import com.gartabex.customer.view.refresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YouhuiquanListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra name under which callers pass the source page; the four from* constants are the values
     * compared against it.
     */
    public static String fromPage = "from_page";
    public static String fromJiesuan = "from_jiesuan";
    public static String fromNormal = "from_normal";
    public static String fromZuche = "from_zuche";
    public static String fromChongdian = "from_chongdian";
    /**
     * Extra name for the coupon id; a non-empty value makes the no-select row visible.
     */
    public static String ucIdKey = "UC_ID";
    private String sourcePage;
    private YouhuiquanAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ImageView noDataImage;
    private TextView noSelectText;
    private RelativeLayout noSelectLayout;
    /**
     * Next page to request: it starts at 1, is advanced after each successful load and is reset to
     * 1 by a pull-down.
     */
    private int currentPage = 1;
    /**
     * Passed to loadCoupons as its second argument, which sends it as the "pageIndex" query
     * parameter.
     */
    private int pageSize = 10;
    public String ucId = "";
    /**
     * This is the same instance the adapter displays, so it is cleared and filled in place rather
     * than reassigned.
     */
    private List<YouhuiquanBean> youhuiquanList;
    /**
     * Sent as "orderId" for the checkout and rental source pages only; chargeOrderId is sent only
     * for the charging page.
     */
    private String orderId = "";
    private String chargeOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan_list_layout);
        // initData must run first because it creates the adapter and reads ucId, and initViews
        // uses both.
        initData();
        initViews();
        loadCoupons(currentPage, pageSize);
    }

    private void initViews() {
        noDataImage = (ImageView) findViewById(R.id.activity_youhuiquan_list_iv_nodata);
        noSelectText = (TextView) findViewById(R.id.activity_youhuiquan_list_tv_noselect);
        noSelectLayout = (RelativeLayout) findViewById(R.id.activity_youhuiquan_list_rv_noselect);
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_youhuiquan_list_lv);
        refreshListView.setPullLoadEnabled(true);
        noSelectLayout.setOnClickListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The no-select row appears only when the caller passed a coupon id.
        if (TextUtils.isEmpty(ucId)) {
            noSelectLayout.setVisibility(View.GONE);
        } else {
            noSelectLayout.setVisibility(View.VISIBLE);
        }

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("rental", "onPullDownToRefresh");
                // Page 1 replaces the old items when it arrives instead of being appended to them.
                currentPage = 1;
                refreshListView.setLastUpdatedLabel(DateFormatter.format2(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
                loadCoupons(currentPage, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("rental", "onPullUpToRefresh");
                if (youhuiquanList == null)
                    youhuiquanList = new ArrayList<>();
                // Requests currentPage, which the previous successful load already advanced, so
                // the new items are appended after the existing ones.
                loadCoupons(currentPage, pageSize);
            }
        });
    }

    private void initData() {

        Intent intent = getIntent();
        youhuiquanList = new ArrayList<>();
        adapter = new YouhuiquanAdapter(this,youhuiquanList);

        sourcePage = intent.getStringExtra(fromPage);
        ucId = intent.getStringExtra(ucIdKey);
        orderId = intent.getStringExtra("orderId");
        chargeOrderId = intent.getStringExtra("chargeOrderId");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_youhuiquan_list_rv_noselect:
                // Tapping the no-select row returns RESULT_OK without a "youhuiquan" extra; for
                // from_normal or an absent source page the tap does nothing.
                if (fromJiesuan.equals(sourcePage)) {
                    setResult(Activity.RESULT_OK, new Intent(YouhuiquanListActivity.this, OrderInfoActivity.class));
                    finish();
                } else if (fromZuche.equals(sourcePage)) {
                    setResult(Activity.RESULT_OK, new Intent(YouhuiquanListActivity.this, ZuCheFragment.class));
                    finish();
                } else if (fromChongdian.equals(sourcePage)) {
                    setResult(Activity.RESULT_OK, new Intent(YouhuiquanListActivity.this, ChongDianFragment.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Requests one page of coupons for the account's empId. The loading overlay shown here is
     * dismissed in onFinished, after the request succeeds, fails or is cancelled.
     */
    private void loadCoupons(final int page, int pageIndex) {

        LoadingOverlay.showLoading(this);
        String userId = AccountData.loadAccount(YouhuiquanListActivity.this).empId;

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.rental.example/rental/v1/app/getUserCouponByUserId.app?" + "userId=" + userId);
        params.addQueryStringParameter("currentPage", "" + page);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);


        // Checkout and rental pages both send orderId, the charging page sends chargeOrderId, and
        // any other source sends neither.
        if ( fromJiesuan.equals(sourcePage) ) {
            params.addQueryStringParameter("orderId", orderId);
        } else if ( fromZuche.equals(sourcePage) ) {
            params.addQueryStringParameter("orderId", orderId);
        } else if ( fromChongdian.equals(sourcePage) ) {
            params.addQueryStringParameter("chargeOrderId", chargeOrderId);
        }

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.e("rental", "onCancelled");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the empty-state image but leaves any items already in the
                // list.
                noDataImage.setVisibility(View.VISIBLE);
                Log.e("rental", "onError");
            }

            @Override
            public void onFinished() {
                // Both refresh indicators are completed here as well, so they stop spinning even
                // when the request fails.
                LoadingOverlay.dismissLoading();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                Log.e("rental", "onFinished");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("rental", "onSucess");
                Log.e("rental", "" + result);
                // Advancing here makes the next pull-up ask for the following page: the first load
                // fetches page 1 and leaves currentPage at 2, a pull-up then fetches page 2 and
                // leaves 3, and a pull-down resets it to 1.
                currentPage++;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();

                try {
                    JSONObject rootObj = new JSONObject(result);
                    Type type = new TypeToken<List<YouhuiquanBean>>() {
                    }.getType();
                    // The "result" field holds the coupon array as a string. Items are appended to
                    // the list the adapter displays. Page 1 clears it first rather than replacing
                    // it, because the adapter holds this same list instance.
                    if (page == 1)
                        youhuiquanList.clear();
                    youhuiquanList.addAll((Collection<? extends YouhuiquanBean>) GsonHelper.getInstance().fromJson(rootObj.optString("result"), type));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The empty image depends on the whole list, so it stays hidden when a later page
                // returns no items.
                adapter.notifyDataSetChanged();
                if (youhuiquanList == null || youhuiquanList.size() == 0){
                    noDataImage.setVisibility(View.VISIBLE);
                } else {
                    noDataImage.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped coupon is looked up by position in youhuiquanList and sent back under
        // "youhuiquan" with RESULT_OK; for from_normal or an absent source page a tap does
        // nothing.
        if (fromJiesuan.equals(sourcePage)) {
            Intent intent = new Intent(YouhuiquanListActivity.this, OrderInfoActivity.class);
            intent.putExtra("youhuiquan", youhuiquanList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (fromZuche.equals(sourcePage)) {
            Intent intent = new Intent(YouhuiquanListActivity.this, ZuCheFragment.class);
            intent.putExtra("youhuiquan", youhuiquanList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (fromChongdian.equals(sourcePage)) {
            Intent intent = new Intent(YouhuiquanListActivity.this, ChongDianFragment.class);
            intent.putExtra("youhuiquan", youhuiquanList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }
}
