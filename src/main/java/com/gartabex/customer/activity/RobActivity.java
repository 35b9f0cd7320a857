/*
 * Shows a rippling button for the site received as "zcwd". Five taps within 1000 ms open
 * RobInfoActivity for that site. Because RobInfoActivity sets result code 2 when created, coming
 * back from it stops the ripple.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.view.RippleBackground;

public class RobActivity extends BaseActivity {
	/**
	 * A sliding window holding the uptimes of the last five taps, oldest first.
	 */
	public long[] clickTimes;
	RippleBackground rippleView;
	private ImageView robButton;
	private Zcwd site;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 stops the ripple; the request code is not checked.
        if (resultCode == 2){
            rippleView.stopRipple();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob);
		robButton = (ImageView) findViewById(R.id.rob_button);

		site = (Zcwd) getIntent().getSerializableExtra("zcwd");
		Log.d("RobInfoActivity", "siteId===========" + site.siteId);
		Log.d("RobInfoActivity", "siteId===========" + site.SITE_ID);

		rippleView = (com.gartabex.customer.view.RippleBackground) findViewById(R.id.content);
		clickTimes = new long[5];

		robButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rippleView.startRipple();
                // Each tap shifts the times left and stores the new one last. For taps at 100,
                // 300, 500, 700 and 900 ms, 900 − 100 = 800 ≤ 1000 opens the next screen. The
                // zero-filled start fails the test until five real taps exist, and the reset after
                // launching means five new taps are needed again.
                System.arraycopy(clickTimes,1,clickTimes,0,clickTimes.length-1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间相差不超过1000毫秒，即连续5次点击
                clickTimes[clickTimes.length-1] = SystemClock.uptimeMillis();
                if(SystemClock.uptimeMillis()-clickTimes[0]<=1000){
                    Intent intent = new Intent(RobActivity.this, RobInfoActivity.class);
                    intent.putExtra("zcwd", site);
                    startActivityForResult(intent, 1);
                    clickTimes = new long[clickTimes.length];
                }
			}
		});

	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
