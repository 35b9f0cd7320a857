/*
 * Loads the address from the "app_url" extra into the layout's WebView, which is all this screen
 * shows.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.gartabex.customer.R;

public class UpdateActivity extends AppCompatActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		webView = (WebView) findViewById(R.id.webView);
		// 获取app更新地址
		String url = getIntent().getStringExtra("app_url");
		webView.loadUrl(url);

	}
}
