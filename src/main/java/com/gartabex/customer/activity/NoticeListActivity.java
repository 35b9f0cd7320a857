/*
 * Hosts NoticeListFragment in the layout's R.id.content container.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.NoticeListFragment;

public class NoticeListActivity extends BaseActivity{

	NoticeListFragment noticeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_managent);
		// On recreation the fragment manager restores the fragment that was already added, so
		// adding another would duplicate it; in that case noticeFragment stays null.
		if (savedInstanceState == null) {
			noticeFragment = new NoticeListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.content, noticeFragment).commit();
		}
	}
}
