/*
 * Fragment that only inflates the activity_menu layout into its container and has no other
 * behaviour; onResume just defers to the superclass.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartabex.customer.R;

public class MenuLeftFragment extends Fragment{
	
	public MenuLeftFragment(){
	      super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.activity_menu, container,false);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
