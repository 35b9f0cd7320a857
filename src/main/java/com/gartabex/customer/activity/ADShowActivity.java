/*
 * Shows one web page in a full-screen WebView. onCreate sets the layout, then initWebView reads
 * the "url" extra and loads it with JavaScript off, so any link the page follows stays inside the
 * same view.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartabex.customer.R;

public class ADShowActivity extends AppCompatActivity {

    private String url;
    private WebView webView;
    private void initWebView(){
        webView = (WebView) findViewById(R.id.wv_adshow);
        url=getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(false);
        // Returning true after loading the link keeps navigation in this WebView rather than
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adshow);
        initWebView();
    }
}
