/*
 * Lets the user pick a maintenance site from an alphabetically ordered list and returns the choice
 * to the calling activity. onCreate reads the current site name from the intent, builds the
 * adapter over sites and wires up the list and side bar. It then calls loadSites, which fetches
 * the sites, fills in each site's pinyin, sorts the list and refreshes it. Touching a letter on
 * the side bar jumps to the first site whose pinyin starts with that letter and shows the letter
 * for two seconds. Tapping a site sets a result intent carrying the site's id and name, then
 * finishes.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.SiteWeihuAdapter;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.SiteWeihuBean;
import com.gartabex.customer.utils.GsonHelper;
import com.gartabex.customer.utils.PinyinUtils;
import com.gartabex.customer.utils.ToastHelper;
import com.gartabex.customer.view.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeiHuSelectSiteActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {
    /**
     * Main-thread handler used only to hide the letter hint after a delay.
     */
    private Handler handler = new Handler();
    private String siteName;
    private ListView siteListView;
    private SideBar sideBar;
    private TextView letterView;
    private TextView siteNameView;
    /**
     * Shared with siteAdapter; it is appended to and sorted in place so the adapter sees the
     * changes.
     */
    private ArrayList<SiteWeihuBean> sites = new ArrayList<SiteWeihuBean>();
    private SiteWeihuAdapter siteAdapter;

    private void loadSites(String userId) {
        RequestParams params = new RequestParams("https://api.example/svc/maintenance/app/getMaintainSite.app");
        params.addQueryStringParameter("userId", "" + userId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A reply without a code defaults to "1" and is treated as success.
                    String code = resultObject.optString("code", "1");
                    String message = resultObject.optString("message", "");
                    String attach = resultObject.optString("result", "");
                    if ("1".equals(code)) {
                        Type type = new TypeToken<List<SiteWeihuBean>>() {
                        }.getType();
                        sites.addAll((Collection<? extends SiteWeihuBean>) GsonHelper.getInstance().fromJson(attach, type));
                        if (sites != null) {
                            for (int i = 0; i < sites.size(); i++) {
                                // Pinyin is filled in for every site before sorting, and it is the
                                // value the side-bar lookup matches against.
                                sites.get(i).setPININ(PinyinUtils.toPinyin(sites.get(i).getSITE_NAME()));
                            }
                        }
                        // Sorts by SiteWeihuBean's natural ordering, so the bean must implement
                        // Comparable.
                        Collections.sort(sites);
                        siteAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.getInstance(WeiHuSelectSiteActivity.this).showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or cast failure shows a generic load-failure toast.
                    ToastHelper.getInstance(WeiHuSelectSiteActivity.this).showToast("网点加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showLetterHint(String letter) {
        // Cancels the pending hide, so during rapid touches the hint stays visible for the full
        // 2000 ms after the last letter.
        handler.removeCallbacksAndMessages(null);
        letterView.setText(letter);
        letterView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                letterView.setVisibility(View.GONE);
            }
        }, 2000);
    }


    private void initData() {
        siteName = getIntent().getStringExtra("siteName");
        siteAdapter = new SiteWeihuAdapter(WeiHuSelectSiteActivity.this, sites);
    }

    private void initViews() {
        siteNameView = (TextView) findViewById(R.id.activity_wei_hu_select_site_tv_site_name);
        siteListView = (ListView) findViewById(R.id.activity_wei_hu_select_site_lv_sites);
        sideBar = (SideBar) findViewById(R.id.activity_wei_hu_select_site_sb);
        letterView = (TextView) findViewById(R.id.activity_wei_hu_select_site_tv_letter);
        sideBar.setOnTouchingLetterChangedListener(this);
        siteListView.setOnItemClickListener(this);
        siteListView.setAdapter(siteAdapter);
        siteNameView.setText("" + siteName);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        for (int i = 0; i < sites.size(); i++) {
            // Compares the first pinyin character with the touched letter, ignoring case; for
            // example, letter "B" selects the first site whose pinyin is "beihai". If nothing
            // matches, the list does not move but the hint is still shown.
            if (("" + sites.get(i).getPININ().charAt(0)).equalsIgnoreCase(letter)) {
                siteListView.setSelection(i);
                break;
            }
        }
        showLetterHint(letter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_hu_select_site_layout);
        initData();
        initViews();
        loadSites(AccountData.loadAccount(WeiHuSelectSiteActivity.this).empId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        String userLevel = AccountData.loadAccount(this).userLevel;
        // userLevel only chooses the component class of the result intent: USER3802 gets the
        // super-admin list, and USER3801 or any other level gets the normal-admin list. The caller
        // receives that intent through setResult together with the extras.
        if ("USER3801".equals(userLevel)) {
            // 分站管理员
            intent = new Intent(WeiHuSelectSiteActivity.this, WeiHuCarListNormalAdminActivity.class);
        } else if ("USER3802".equals(userLevel)) {
            // 总管理员
            intent = new Intent(WeiHuSelectSiteActivity.this, WeiHuCarListSuperAdminActivity.class);
        }else {
            intent = new Intent(WeiHuSelectSiteActivity.this, WeiHuCarListNormalAdminActivity.class);
        }
        // position indexes sites directly because the adapter shows sites in the same order.
        intent.putExtra("siteId", sites.get(position).getSITE_ID());
        intent.putExtra("siteName", sites.get(position).getSITE_NAME());
        setResult(RESULT_OK, intent);
        finish();
    }
}
