/*
 * Shows pulsing circles centered in this layout: setup adds rippleAmount circle children and
 * builds one AnimatorSet. For each circle, that set scales it from 1 to rippleScale and fades it
 * from opaque to clear, repeating forever. Each circle's three animators share a start delay that
 * grows by duration / amount per circle, so the pulses follow one another evenly. The children
 * draw with the layout's shared paint and rippleStrokeWidth. startRipple shows the circles and
 * starts the set, stopRipple ends it, and animationRunning keeps either one from acting twice.
 */
package com.gartabex.customer.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.gartabex.customer.R;
import com.gartabex.customer.ResourceIds;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    /**
     * Type 0 draws filled circles; any other type draws stroked ones.
     */
    private static final int DEFAULT_FILL_TYPE = 0;

    private int rippleColor;
    private float rippleStrokeWidth;
    private float rippleRadius;
    private int rippleDurationTime;
    private int rippleAmount;
    private float rippleScale;
    private int rippleType;
    private Paint paint;
    private boolean animationRunning = false;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animatorList;
    private LayoutParams rippleParams;
    private ArrayList<RippleCircle> rippleViewList = new ArrayList<>();
    private int rippleDelay;

    public RippleBackground(Context context) {
        super(context);
        initiate(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initiate(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initiate(context, attrs);
    }

    /**
     * Setup is skipped in edit mode. Outside it, null attrs give the default values.
     */
    private void initiate(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RippleBackground);
        // Values are read by index into ResourceIds.Styleable.RippleBackground, with colors and
        // sizes from resources used when an attribute is absent.
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.rippelColor));
        rippleStrokeWidth = typedArray.getDimension(1, getResources().getDimension(R.dimen.rippleStrokeWidth));
        rippleRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.rippleRadius));
        rippleDurationTime = typedArray.getInt(3, DEFAULT_DURATION_TIME);
        rippleAmount = typedArray.getInt(4, DEFAULT_RIPPLE_COUNT);
        rippleScale = typedArray.getFloat(5, DEFAULT_SCALE);
        rippleType = typedArray.getInt(6, DEFAULT_FILL_TYPE);

        typedArray.recycle();

        // For example, 3000 ms over 6 circles gives 500 ms, so circle i starts at i * 500 ms; a
        // rippleAmount of 0 makes this integer division throw ArithmeticException.
        rippleDelay = rippleDurationTime / rippleAmount;

        paint = new Paint();
        paint.setAntiAlias(true);
        // In fill mode the stroke width is forced to 0, so both the child size and the drawn
        // radius reduce to the plain ripple radius.
        if (rippleType == DEFAULT_FILL_TYPE) {
            rippleStrokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else
            paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rippleColor);

        // Each child is a square of side 2 * (radius + stroke), so radius 10 and stroke 2 give 24
        // px, and centering them all makes the circles overlap.
        rippleParams = new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)), (int) (2 * (rippleRadius + rippleStrokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorList = new ArrayList<>();

        for (int i = 0; i < rippleAmount; i++) {
            RippleCircle rippleView = new RippleCircle(getContext());
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            // ObjectAnimator finds setScaleX from the property name, and the view scales about its
            // pivot, which is its center by default.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            // RESTART makes each cycle jump back to scale 1 and full alpha rather than play in
            // reverse.
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(rippleDurationTime);
            animatorList.add(alphaAnimator);
        }

        // playTogether starts every animator at once, and each one's own start delay creates the
        // stagger.
        animatorSet.playTogether(animatorList);
    }

    public void startRipple() {
        if (!isRippling()) {
            for (RippleCircle rippleView : rippleViewList) {
                // Circles are created invisible, so they appear only once a start makes them
                // visible.
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRipple() {
        if (isRippling()) {
            // Ending the set and clearing the flag lets a later startRipple start it again; the
            // circles' visibility is left as it is.
            animatorSet.end();
            animationRunning = false;
        }
    }

    public boolean isRippling() {
        return animationRunning;
    }

    private class RippleCircle extends View {

        public RippleCircle(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Because each child is square, (radius, radius) is its center; subtracting
            // rippleStrokeWidth shrinks the circle, and in fill mode that width is 0, so the disk
            // fills the view.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius - rippleStrokeWidth, paint);
        }
    }
}
