/*
 * Shows a parcel-tracking web page for the express number and company passed in the kuaiDi and
 * kuaiName extras. initWebView builds the address from them, enables JavaScript, storage and zoom,
 * and loads the page. initData and setListeners do nothing.
 */
package com.gartabex.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartabex.customer.R;

public class KuaiDiActivity extends BaseActivity {


    private WebView webView;
    /**
     * The company name is appended directly after "type=".
     */
    private String baseUrl = "http://m.kuaidi100.com/index_all.html?type=";
    private String url;
    private void initWebView() {

        webView = (WebView) findViewById(R.id.webView_about);

        String kuaiDi = getIntent().getStringExtra("kuaiDi");
        String kuaiName = getIntent().getStringExtra("kuaiName");
        System.out.println("接受的值"+kuaiDi);
        // Without an express number, the WebView stays blank.
        if(kuaiDi!=null){
            // For example, kuaiName "abc" and kuaiDi "123" give baseUrl + "abc&postid=123#result".
            url = baseUrl + kuaiName + "&" +"postid="+ kuaiDi + "#result";

            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setDomStorageEnabled(true);
            settings.setBlockNetworkImage(false);
            settings.setBlockNetworkLoads(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setLoadWithOverviewMode(true);

            /**
             * 缓存设置
             */

            settings.setAppCacheEnabled(true);


            settings.setDatabaseEnabled(true);

            settings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本

            /**
             * 访问本地数据库设置
             */
            settings.setGeolocationEnabled(true);
            // The geolocation database goes in the app-private "database" directory.
            String dir = getApplicationContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setGeolocationDatabasePath(dir);
            // Loading each link in the same WebView and returning true keeps navigation inside
            // this screen instead of handing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //使用WebView加载显示url
                    view.loadUrl(url);
                    //返回true
                    return true;
                }
            });
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadUrl(url);
        }
    }

    private void setListeners() {
        
    }

    private void initData() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kkaui);
        initWebView();
        initData();
        setListeners();
    }
}
