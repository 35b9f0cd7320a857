/*
 * Page-change callback type for indicators; adds nothing to ViewPager's listener.
 */
package com.gartabex.customer.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {
	
}
