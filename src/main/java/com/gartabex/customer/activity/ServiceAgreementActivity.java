/*
 * Opens the service agreement page in a WebView, with wide-viewport overview mode so the page fits
 * the screen width, plus built-in pinch zoom.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gartabex.customer.R;

public class ServiceAgreementActivity extends BaseActivity {

	private WebView webView;
	
	//服务协议的网址
	private String agreementUrl = "https://server.example/acme/page/module/app/companyInfo.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		webView=(WebView)findViewById(R.id.webView_service);
		
		//网页加载
		webView.loadUrl(agreementUrl);
		
		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with overview mode zooms out so the page's layout width fits the
		// screen.
		webSettings.setUseWideViewPort(true);//设定支持viewport
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);  //设定支持缩放
		webSettings.setSupportZoom(true);
	}

}
