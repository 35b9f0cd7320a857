/*
 * Shows a three-page welcome pager with dot indicators, plus a start button on the last page that
 * opens NewMainActivity. onCreate first stores zizifirst = 0 in the zizicar preferences. It then
 * inflates the three page views, hands them to an inline PagerAdapter and keeps the dots in step
 * with the selected page.
 */
package com.gartabex.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartabex.customer.R;

import java.util.ArrayList;

public class FirstWelcome extends Activity {

	private ViewPager viewPager;
	private LinearLayout startButton;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_welcome_paper);
		SharedPreferences sharedPref = getSharedPreferences("zizicar",
				Context.MODE_PRIVATE);
		Editor Editor = sharedPref.edit();
		Editor.putInt("zizifirst", 0);
		// commit writes synchronously, so the value is stored before the pager is built.
		Editor.commit();
		viewPager = (ViewPager) findViewById(R.id.first_welcome_viewpager);
		dot1 = (ImageView) findViewById(R.id.image_1);
		dot2 = (ImageView) findViewById(R.id.image_2);
		dot3 = (ImageView) findViewById(R.id.image_4);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.first_welcome_1, null);
		View view2 = inflater.inflate(R.layout.first_welcome_2, null);
		View view3 = inflater.inflate(R.layout.first_welcome_4, null);
		// The start button lives inside the third page's layout, so it is looked up on view3
		// rather than on the activity.
		startButton = (LinearLayout) view3.findViewById(R.id.button_start);
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		// The pages are the prebuilt views themselves. instantiateItem adds the view for a
		// position and returns that view as its key, which is why isViewFromObject compares
		// identity.
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

			// Removes the same prebuilt view, so it can be added again when the user swipes back
			// to that page.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

		};
		this.viewPager.setAdapter(adapter);
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// All dots are reset to gray before the selected one turns red, so after each
				// change only one dot is red; for example, selecting page 1 makes dot2 red.
				dot1.setImageResource(R.drawable.shape_dot_gray);
				dot2.setImageResource(R.drawable.shape_dot_gray);
				dot3.setImageResource(R.drawable.shape_dot_gray);
				switch (position) {
				case 0:
					dot1.setImageResource(R.drawable.shape_dot_red);
					break;
				case 1:
					dot2.setImageResource(R.drawable.shape_dot_red);
					break;
				case 2:
					dot3.setImageResource(R.drawable.shape_dot_red);
					break;
				case 3:
					dot3.setImageResource(R.drawable.shape_dot_red);
					break;
				default:
					break;
				}
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish removes the welcome screen, so Back from the main screen does not return
				// here.
				startActivity(new Intent(FirstWelcome.this, NewMainActivity.class));
				finish();
			}

		});
	}
}
