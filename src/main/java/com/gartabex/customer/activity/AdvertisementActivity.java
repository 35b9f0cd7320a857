/*
 * Runs a splash advertisement: the ad page loads in a WebView while a countdown ticks once a
 * second and then opens NewMainActivity. A Handler drives the countdown with messages. onCreate
 * binds the views and reads the "adurl" and "adtime" extras, then sets up the web view and loads
 * the text animation. Only after that does it post the first tick, because each tick animates the
 * counter. Tapping the ad opens ADShowActivity, and onJump lets the user skip ahead. The jumped
 * flag and onDestroy's removal of pending messages keep the timer from opening the main screen
 * again.
 */
package com.gartabex.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gartabex.customer.R;

public class AdvertisementActivity extends AppCompatActivity{

    private WebView webView;

    private Button nextButton;
    private TextView timeText;

    /**
     * Message 0 is a countdown tick and message 1 is the timed jump. With adtime "3" the first
     * tick shows 2 at once, then 1 and 0 follow a second apart, and the jump comes one second
     * after 0.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                tickCountdown();
                if (countdown != 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }else {
                    //展示广告界面后,倒计时结束,执行此处方法
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 1) {

                if (!jumped) {
                    Intent intent = new Intent(AdvertisementActivity.this, NewMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };
    /**
     * Set by onJump. A jump message that is already queued can still arrive before the finished
     * activity is destroyed, and this flag stops it from opening a second main screen.
     */
    private boolean jumped;

    private String adUrl;
    private String adTime;
    private String clickUrl;
    private int countdown;
    private Animation animation;

    @SuppressLint("JavascriptInterface")
    private void setupWebView(){
        // The "adtime" extra must be an integer string, since Integer.parseInt throws on null or
        // on any other text.
        countdown=Integer.parseInt(adTime);

        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                clickUrl=url;
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(adUrl);
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(AdvertisementActivity.this,ADShowActivity.class);
                // Opens the last page the user navigated to inside the ad, or the ad's own address
                // if no link has been followed yet.
                intent.putExtra("url",clickUrl != null ? clickUrl : adUrl);
                startActivity(intent);
            }
        });
    }

    private void bindViews(){
        webView = (WebView) findViewById(R.id.advertisement_webview);

        nextButton = (Button) findViewById(R.id.advertisement_next);
        timeText = (TextView) findViewById(R.id.tv_ad_time);

        adUrl=getIntent().getStringExtra("adurl");
        adTime=getIntent().getStringExtra("adtime");
    }

    private void tickCountdown(){
        countdown--;
        timeText.setText(""+countdown);
        animation.reset();
        timeText.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanggao);

        bindViews();
        setupWebView();
        animation= AnimationUtils.loadAnimation(this, R.anim.animation_text);

        handler.sendEmptyMessageDelayed(0,0);
    }

    public void onJump(View view) {
        final Intent intent = new Intent(this,NewMainActivity.class);
        startActivity(intent);
        jumped = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
