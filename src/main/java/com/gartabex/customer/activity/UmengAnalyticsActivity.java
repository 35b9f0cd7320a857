/*
 * Abstract base activity that reports each subclass's pause and resume to Umeng analytics through
 * MobclickAgent, with automatic activity duration tracking turned off. It also maps the menu key
 * to opening the options menu.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

public abstract class UmengAnalyticsActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);

		/**
		 * 页面时长统计可以通过MobclickAgent.openActivityDurationTrack(false)来禁止默认的页面统计方式，这样将不会再自动统计Activity。
		 */
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.onKillProcess(getApplication());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			ret = true;
			break;
		// finish() runs and control then falls through to default, so super.onKeyDown still
		// handles the back key and supplies the result.
		case KeyEvent.KEYCODE_BACK:
			finish();
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
