/*
 * Searches maintenance cars by a plate-number keyword and shows them in a pull-to-refresh list
 * that loads more pages on pull-up. Typing in the search box, the keyboard search action,
 * pull-down refresh and pull-up load all reset or advance currentPage and then call loadCars.
 * loadCars sends an xUtils GET and, on success, appends the parsed page to cars, the same list the
 * adapter was built on. Requests can overlap while the user types, so each one captures a sequence
 * number and responses from superseded requests are dropped. initAdapter must run before initViews
 * so that the list receives a non-null adapter.
 */
package com.gartabex.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.WeihuCarAdapter;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.WeihuCarBean;
import com.gartabex.customer.utils.DateFormatter;
import com.gartabex.customer.utils.GsonHelper;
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

public class WeiHuCarSearchActivity extends BaseActivity {

    private ImageView noDataView;
    private PullToRefreshListView carListView;
    private ListView carListInner;
    private WeihuCarAdapter carAdapter;

    /**
     * Backing list shared with carAdapter; it is cleared and appended in place so the adapter
     * keeps reading the same instance.
     */
    private ArrayList<WeihuCarBean> cars = new ArrayList<WeihuCarBean>();
    /**
     * Next page to request, 1-based; reset to 1 by each new search or pull-down, and advanced
     * after every response that is not dropped.
     */
    private int currentPage = 1;
    /**
     * Page size, sent to the server under the pageIndex parameter.
     */
    private int pageSize = 10;
    /**
     * Last trimmed search text, reused by pull-down refresh and load-more.
     */
    private String keyword = "";
    /**
     * Incremented per request; only the response of the latest request is applied.
     */
    private int requestSeq = 0;

    private EditText searchEdit;

    /**
     * Fetches one page for the given user and plate filter and appends the results to cars, so
     * callers clear the list first when they start over.
     */
    private void loadCars(String userId, String carNum) {
        RequestParams params = new RequestParams("https://api.example/svc/maintenance/app/getCarsByCarNum.app");
        params.addQueryStringParameter("userId", "" + userId);
        params.addQueryStringParameter("carNum", carNum);
        params.addQueryStringParameter("currentPage", "" + currentPage);
        params.addQueryStringParameter("pageIndex", "" + pageSize);
        // Each call bumps requestSeq. Typing "A" then "AB" gives the "A" request seq 1 while
        // requestSeq is already 2, so its response returns early.
        final int seq = ++requestSeq;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) {
                    return;
                }
                // The page advances for every current response before the code is checked, so the
                // next load-more asks for the following page.
                currentPage++;
                // Both indicators are completed because the code does not track which gesture
                // started the load.
                carListView.onPullDownRefreshComplete();
                carListView.onPullUpRefreshComplete();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A reply without a code defaults to "1" and is handled as success.
                    String code = resultObject.optString("code", "1");
                    String message = resultObject.optString("message", "");
                    String attach = resultObject.optString("result", "");
                    if ("1".equals(code)) {
                        // The TypeToken keeps the generic List<WeihuCarBean> type so Gson can
                        // build the elements.
                        Type type = new TypeToken<List<WeihuCarBean>>() {
                        }.getType();
                        cars.addAll((Collection<? extends WeihuCarBean>) GsonHelper.getInstance().fromJson(attach, type));
                        carAdapter.notifyDataSetChanged();
                        // Visibility is decided from the accumulated list, so an empty later page
                        // keeps the earlier rows on screen.
                        if (cars == null || cars.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            carListView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            carListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-success code shows the server message and switches to the empty
                        // image.
                        ToastHelper.getInstance(WeiHuCarSearchActivity.this).showToast(message);
                        noDataView.setVisibility(View.VISIBLE);
                        carListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the refresh indicators were already
                    // completed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors from superseded requests are ignored so they don't stop the indicator of
                // the newer request.
                if (seq != requestSeq) {
                    return;
                }
                carListView.onPullDownRefreshComplete();
                carListView.onPullUpRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initAdapter() {
        carAdapter = new WeihuCarAdapter(WeiHuCarSearchActivity.this, cars);
    }

    private void initViews() {
        noDataView = (ImageView) findViewById(R.id.activity_weihu_car_search_iv_nodata);
        carListView = (PullToRefreshListView) findViewById(R.id.activity_weihu_car_search_lv);
        carListView.setPullLoadEnabled(true);
        searchEdit = (EditText) findViewById(R.id.activity_weihu_car_search_edt_search);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        carListInner = carListView.getRefreshableView();
        carListInner.setDividerHeight(0);
        carListInner.setAdapter(carAdapter);
        carListView.setOnRefreshListener(refreshListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change starts a new search from page 1. The adapter is notified
                // immediately so the old rows disappear before the response arrives.
                currentPage = 1;
                cars.clear();
                carAdapter.notifyDataSetChanged();
                keyword = searchEdit.getText().toString().trim();
                loadCars(AccountData.loadAccount(WeiHuCarSearchActivity.this).empId, keyword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the currently focused
                    // view.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    ToastHelper.getInstance(WeiHuCarSearchActivity.this).showToast("搜索" + searchEdit.getText().toString().trim());
                    keyword = searchEdit.getText().toString().trim();
                    currentPage = 1;
                    if (cars != null)
                        cars.clear();
                    loadCars(AccountData.loadAccount(WeiHuCarSearchActivity.this).empId, keyword);
                    return true;
                }
                return false;
            }
        });
    }

    PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-down discards the loaded rows and requests page 1 again with the current
            // keyword.
            if (cars != null)
                cars.clear();
            currentPage = 1;
            carListView.setLastUpdatedLabel(DateFormatter.format2(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
            loadCars(AccountData.loadAccount(WeiHuCarSearchActivity.this).empId, keyword);
        }

        @Override
        public void onLoadMore(PullToRefreshBase refreshView) {
            if (cars == null)
                cars = new ArrayList<WeihuCarBean>();
            // Load-more keeps the existing rows and requests currentPage, which the last
            // successful response already advanced.
            loadCars(AccountData.loadAccount(WeiHuCarSearchActivity.this).empId, keyword);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weihu_car_search_layout);
        // The adapter must exist before initViews attaches it to the inner ListView.
        initAdapter();
        initViews();
    }
}
