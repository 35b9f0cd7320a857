/*
 * Turns a list of strings into a vertically scrolling wheel whose state is one pixel offset,
 * scrollPosition; drawing and the middle-row lookup both derive from it. Dragging moves that
 * offset directly. Releasing the finger projects the fling velocity onto a target row, and
 * settleTo animates there. While the offset changes, reportMoving fires onSelecting and onSelect
 * once per newly centred row. The settle animation's end handler fires onSelected and onScrollEnd.
 * setData and setDefault cancel any running settle before resetting the offset, so a stale
 * animation cannot overwrite the new position.
 */
package com.gartabex.customer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker for a list of texts (days, numbers...). The row in the middle is the
 * selected one; it can be dragged or flung and always settles on a whole row. The listener hears
 * each row passing the middle while it moves and the row it settles on.
 */
public class ScrollerNumberPicker extends View {

    /**
     * Selection callbacks. Two naming styles are in use, so every method exists here with an
     * empty body: while moving onSelecting and onSelect are called for each new middle row; once
     * settled onSelected and onScrollEnd. id is the row index.
     */
    public static abstract class OnSelectListener {

        public void onSelecting(int id, String text) {
        }

        public void onSelected(int id, String text) {
        }

        public void onSelect(int id, String text) {
        }

        public void onScrollEnd(int id, String text) {
        }
    }

    /**
     * Sets the preferred height in onMeasure: 5 rows of 40dp, plus vertical padding, gives 200dp.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 40;
    private static final int DEFAULT_WIDTH_DP = 80;
    /**
     * Length of the snap animation in milliseconds.
     */
    private static final long SETTLE_DURATION = 300;

    private final List<String> data = new ArrayList<String>();
    private OnSelectListener selectListener;
    private int selected;
    // Scroll position in pixels: row i is in the middle when it equals i * rowHeight.
    private float scrollPosition;
    // Row that was last reported as in the middle while moving.
    private int movingIndex;

    private int rowHeight;
    private float textSize;
    private float selectedTextSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private ValueAnimator settleAnimator;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Truncated to whole pixels so that row i sits exactly at i * rowHeight; for example, a
        // density of 1.5 gives 60px.
        rowHeight = (int) dp(ROW_HEIGHT_DP);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // Keeps the divider at least one pixel thick on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, dp(1)));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Replaces the rows; the selection goes back to the first row.
     */
    public void setData(List<String> items) {
        // Cancelling first matters because a cancelled settle skips its end handler, so an old
        // target index is never applied to the new rows.
        cancelSettle();
        data.clear();
        // A null list leaves the wheel empty, and onTouchEvent then ignores touches.
        if (items != null) {
            data.addAll(items);
        }
        selected = 0;
        movingIndex = 0;
        scrollPosition = 0;
        invalidate();
    }

    /**
     * Selects a row without animation and without calling the listener.
     */
    public void setDefault(int index) {
        cancelSettle();
        // Out-of-range indexes are clamped; with 10 rows, setDefault(12) selects row 9 and puts
        // scrollPosition at 9 * rowHeight.
        selected = clampIndex(index);
        movingIndex = selected;
        scrollPosition = selected * rowHeight;
        invalidate();
    }

    private int clampIndex(int index) {
        // With no rows, every clamped index is 0, so callers need no separate empty check.
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    private int middleIndex() {
        // Rounds to the nearest row: with rowHeight 60, a position of 100 gives 1.67, which rounds
        // to row 2. The half-row overscroll at the top, -30, rounds to 0.
        return clampIndex(Math.round(scrollPosition / rowHeight));
    }

    private String textAt(int index) {
        // Gives an empty text for indexes outside the list, which happens only when the list is
        // empty.
        return index >= 0 && index < data.size() ? data.get(index) : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 80dp-plus-padding preference unless the parent's spec forces an
        // exact size or a smaller maximum.
        int width = resolveSize((int) dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the middle row, one half row above the centre and one half row below
        // it.
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);

        int middle = middleIndex();
        // Number of rows drawn on each side of the middle; a 300px view with 60px rows gives
        // 300/60/2 + 2 = 4. The extra rows cover partly visible rows during a drag.
        int reach = getHeight() / rowHeight / 2 + 2;
        for (int i = middle - reach; i <= middle + reach; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Row i is drawn i rows below the view's centre, shifted up by the scroll offset, so
            // the row at scrollPosition / rowHeight lands in the middle.
            float rowCenter = centerY + i * rowHeight - scrollPosition;
            if (i == middle) {
                textPaint.setTextSize(selectedTextSize);
                textPaint.setColor(Color.parseColor("#333333"));
            } else {
                textPaint.setTextSize(textSize);
                textPaint.setColor(Color.parseColor("#999999"));
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically on rowCenter.
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(data.get(i), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go elsewhere, and no
        // VelocityTracker is obtained.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling lets a finger catch the wheel mid-settle; the cancelled animation
                // then reports no final selection.
                cancelSettle();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                float max = (data.size() - 1) * rowHeight;
                // A finger moving down (positive dy) lowers the offset, which shows earlier rows.
                // The offset may overshoot either end by half a row: with 10 rows of 60px its
                // range is -30 to 570.
                scrollPosition = Math.max(-rowHeight / 2f, Math.min(max + rowHeight / 2f, scrollPosition - dy));
                reportMoving();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; it is negative when the finger moves up.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a quarter of a second, then snaps to a whole row.
                float target = scrollPosition - velocity / 4f;
                // Example: at offset 120, a velocity of -800 gives a target of 120 + 200 = 320,
                // which is 5.33 rows, so the wheel settles on row 5, clamped to the list.
                settleTo(clampIndex(Math.round(target / rowHeight)));
                return true;
        }
        return true;
    }

    /**
     * Compares against movingIndex so each row is reported once when it reaches the middle, not on
     * every pixel of movement.
     */
    private void reportMoving() {
        int index = middleIndex();
        if (index != movingIndex) {
            movingIndex = index;
            if (selectListener != null) {
                String text = textAt(index);
                selectListener.onSelecting(index, text);
                selectListener.onSelect(index, text);
            }
        }
    }

    /**
     * Animates from the current offset to the row's exact offset with deceleration; each frame
     * reports rows it passes, and only an uncancelled run reports the final selection.
     */
    private void settleTo(final int index) {
        cancelSettle();
        settleAnimator = ValueAnimator.ofFloat(scrollPosition, index * rowHeight);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPosition = (Float) animation.getAnimatedValue();
                reportMoving();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own flag. ValueAnimator.cancel calls onAnimationCancel before
            // onAnimationEnd, so the flag stops a cancelled settle from reporting a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Snaps to the exact row offset and syncs movingIndex, so the next drag reports
                // changes relative to this row.
                scrollPosition = index * rowHeight;
                selected = index;
                movingIndex = index;
                invalidate();
                if (selectListener != null) {
                    String text = textAt(index);
                    selectListener.onSelected(index, text);
                    selectListener.onScrollEnd(index, text);
                }
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            // Cancelling before clearing the field triggers the cancel path, which suppresses the
            // end callbacks.
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Unlike the rounding helpers elsewhere, this returns unrounded pixels; callers truncate where
     * they need an int.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
