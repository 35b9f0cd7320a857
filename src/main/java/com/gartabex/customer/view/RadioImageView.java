/*
 * ImageView whose measured height follows its given width and the width-to-height ratio stored by
 * setOriginalSize; until both stored values are positive it measures like a plain ImageView.
 */
package com.gartabex.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the aspect ratio set by setOriginalSize
 */
public class RadioImageView extends ImageView {
    private int originalHeight,originalWidth;
    public RadioImageView(Context context) {
        super(context);
    }

    public RadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originalHeight <= 0 || originalWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // For example, an original of 400 by 300 gives a ratio of 1.33, so a width of 200 is
        // measured with height 150. The spec modes are ignored, and the height spec size is used
        // only when the width spec size is 0.
        float ratio = (float) originalWidth / (float)originalHeight;

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if(measuredWidth > 0) {
            measuredHeight = (int)((float)measuredWidth / ratio);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Only stores the size and asks for no new layout, so it takes effect at the next measure
     * pass.
     */
    public void setOriginalSize(int width, int height) {
        originalWidth = width;
        originalHeight = height;
    }
}
