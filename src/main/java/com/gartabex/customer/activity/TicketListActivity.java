/*
 * Hosts TicketListFragment in the shared content layout and adds a menu item that opens
 * FaPiaoJiLuActivity. The fragment is added only on first creation. After recreation the fragment
 * manager restores the fragment, and the fragment field stays null.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.gartabex.customer.R;
import com.gartabex.customer.fragment.TicketListFragment;

public class TicketListActivity extends BaseActivity {

	TicketListFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_managent);

		if (savedInstanceState == null) {
			fragment =new TicketListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fapiao_jilu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// The invoice-record item opens FaPiaoJiLuActivity and consumes the event. Every other id
		// is passed to super, which supplies the result.
		switch (item.getItemId()) {
		//--FaPiaoJiLuActivity
		case R.id.action_fapiao_jilu:
		{
			Intent intent = new Intent(this, FaPiaoJiLuActivity.class);
			startActivity(intent);
			
			ret = true;
			break;
		}
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
