/*
 * Hosts UserAuthFragment in the shared content layout. It adds the fragment only on first
 * creation, so recreation restores the existing fragment instead of adding a second one.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.UserAuthFragment;

public class UserAuthActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_managent);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, new UserAuthFragment()).commit();
		}
	}

}
