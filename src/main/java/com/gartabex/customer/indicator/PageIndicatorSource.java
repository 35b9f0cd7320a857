/*
 * Supplies an indicator with its item count and each item's width.
 */
package com.gartabex.customer.indicator;

public interface PageIndicatorSource {
	int getCount ();
	int getItemWidth(int index);
	
}
