/*
 * Base fragment whose subclasses build their view in createView and may override initViews and
 * initData, which run in that order once the activity exists; onCreate keeps the host activity in
 * the activity field.
 */
package com.gartabex.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ChargeFragment extends Fragment {
	public Activity activity;

	public void initData() {

	}

	public void initViews() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView();
	}

	/**
	 * Called from onCreateView, which ignores the inflater and container.
	 */
	public abstract View createView();
}
