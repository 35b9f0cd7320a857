/*
 * Displays a fixed about-us web page in a WebView, with wide-viewport, overview and zoom settings
 * turned on so the page fits the screen and can be scaled.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartabex.customer.R;

public class AboutActivity extends BaseActivity {

    private WebView webView;
    /**
     * Address of the page loaded in onCreate. JavaScript is not enabled for it here.
     */
    private String aboutUrl = "https://server.rental.example/svc/page/module/app/aboutUs.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webView=(WebView) findViewById(R.id.webView_about);
        webView.loadUrl(aboutUrl);
        // 为页面启用缩放支持
        // 设置WebView是否应该使用其内置的缩放机制
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
    }
}
