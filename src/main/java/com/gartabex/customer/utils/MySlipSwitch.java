/*
 * Draws a two-state switch and turns touches into state changes. switchOn holds the committed
 * state; during a drag, sliding and currentX override it for drawing only. The committed state
 * changes only in changeState, which is reached from a slide's release or from performClick.
 * onMeasure sizes the view from the on-track image when one is set, else 50 by 28 dp, and onDraw
 * fits the track to the padded area with a square slider as tall as the track.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a track with a slider that sits on the right when on and on the left when off.
 * A tap (or performClick) toggles it; a slide moves the slider and the side it is released on
 * decides. The track and slider images come from setImageResource; without them plain shapes are
 * drawn.
 */
public class MySlipSwitch extends View {

    public interface OnSwitchListener {
        void onSwitchChanged(boolean isSwitchOn);
    }

    /**
     * The on image also sets the measured size; the off image is drawn into the same rect and is
     * scaled if its size differs.
     */
    private Bitmap switchOnBackground;
    private Bitmap switchOffBackground;
    private Bitmap slipButton;
    private boolean switchOn;
    private OnSwitchListener switchListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True once a move in the current gesture has passed the slide threshold; it is cleared on
     * release and on cancel.
     */
    private boolean sliding;
    /**
     * The x position at ACTION_DOWN, used to measure how far the finger has moved.
     */
    private float downX;
    private float currentX;

    public MySlipSwitch(Context context) {
        super(context);
    }

    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlipSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Images for the track when on, the track when off, and the slider.
     */
    public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtn) {
        switchOnBackground = BitmapFactory.decodeResource(getResources(), switchOnBkg);
        switchOffBackground = BitmapFactory.decodeResource(getResources(), switchOffBkg);
        slipButton = BitmapFactory.decodeResource(getResources(), slipBtn);
        // requestLayout is needed because the on-track image decides the measured size.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setSwitchState(boolean switchState) {
        switchOn = switchState;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (50 * density);
        int height = (int) (28 * density);
        if (switchOnBackground != null) {
            width = switchOnBackground.getWidth();
            height = switchOnBackground.getHeight();
        }
        // resolveSize lets an exact or at-most parent spec override the wanted size.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF track = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // The slider is a square as tall as the track.
        float knobSize = track.height();

        // Slider position: left edge when off, right edge when on, or under the finger.
        float knobLeft;
        if (sliding) {
            knobLeft = currentX - knobSize / 2f;
        } else {
            knobLeft = switchOn ? track.right - knobSize : track.left;
        }
        // Clamping keeps the slider inside the track even when the finger moves past either end.
        knobLeft = Math.max(track.left, Math.min(track.right - knobSize, knobLeft));
        // While sliding, the track follows the slider's centre, so it flips as the centre crosses
        // the middle, before release.
        boolean showOn = sliding ? knobLeft + knobSize / 2f > track.centerX() : switchOn;

        Bitmap background = showOn ? switchOnBackground : switchOffBackground;
        if (background != null) {
            canvas.drawBitmap(background, null, track, paint);
        } else {
            // Without images, green marks on and grey marks off, drawn as a pill with fully
            // rounded ends.
            paint.setColor(showOn ? Color.parseColor("#00B345") : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(track, track.height() / 2f, track.height() / 2f, paint);
        }

        RectF knob = new RectF(knobLeft, track.top, knobLeft + knobSize, track.bottom);
        if (slipButton != null) {
            canvas.drawBitmap(slipButton, null, knob, paint);
        } else {
            paint.setColor(Color.WHITE);
            // The fallback slider is a white circle inset by a tenth of its size on each side.
            float inset = knobSize * 0.1f;
            canvas.drawOval(new RectF(knob.left + inset, knob.top + inset, knob.right - inset,
                    knob.bottom - inset), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch consumes no touches, so the events pass on.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                currentX = downX;
                sliding = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                // Example: at a height of 84 px, the finger must move more than 21 px from downX
                // to start a slide. Smaller moves end as a tap.
                if (!sliding && Math.abs(currentX - downX) > getHeight() / 4f) {
                    sliding = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (sliding) {
                    sliding = false;
                    // The release side is judged against the view's middle, padding included. The
                    // listener fires only if the result differs from the old state.
                    changeState(event.getX() > getWidth() / 2f);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the old state and redraws the slider at its edge.
                sliding = false;
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * A tap toggles the switch.
     */
    @Override
    public boolean performClick() {
        changeState(!switchOn);
        // super.performClick runs any OnClickListener after the state has already changed.
        return super.performClick();
    }

    private void changeState(boolean newState) {
        boolean changed = newState != switchOn;
        switchOn = newState;
        invalidate();
        // Setting the current state again calls no listener.
        if (changed && switchListener != null) {
            switchListener.onSwitchChanged(switchOn);
        }
    }
}
