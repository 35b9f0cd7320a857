package com.gartabex.customer;

/**
 * Attribute arrays of the app's own views, read by index (values/attrs.xml names the attributes
 * so that their order is the order the views read).
 */
public final class ResourceIds {
    public static final class Styleable {
        public static final int[] RippleBackground = R.styleable.RippleBackground;
        public static final int[] ProgressDashboardView = R.styleable.ProgressDashboardView;
        public static final int[] UtilityLayout = R.styleable.UtilityLayout;
    }
}
