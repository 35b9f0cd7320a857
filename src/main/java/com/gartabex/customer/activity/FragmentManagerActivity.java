/*
 * Abstract activity base that supplies a format string for naming fragment tags.
 */
package com.gartabex.customer.activity;

public abstract class FragmentManagerActivity extends UmengAnalyticsActivity {
	
    public final String fragmentTagFormat = "Fragment_%s";
}
