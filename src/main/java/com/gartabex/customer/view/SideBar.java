/*
 * Draws a fixed column of 27 index labels whose usable height is split into equal cells. A touch's
 * y coordinate is mapped to a cell and clamped to the column, so dragging past either end stays on
 * the first or last label. The listener hears a letter only when the touched cell changes, and the
 * highlight and translucent backdrop last until the finger lifts or the gesture is cancelled.
 */
package com.gartabex.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index (A to Z, then #) beside a sorted list. Touching or sliding over it
 * reports each letter the finger reaches.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * Array order defines the cells from top to bottom, so a label's index is also its cell
     * number.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener letterListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Index of the letter under the finger, -1 when not touched.
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        letterListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (24 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Preferred height is 18dp per label: 27 × 18 = 486dp, plus padding.
        int height = resolveSize((int) (LETTERS.length * 18 * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchedIndex >= 0) {
            // Translucent backdrop shown only while a finger is on the bar.
            canvas.drawColor(Color.parseColor("#33000000"));
        }
        float top = getPaddingTop();
        // Each label gets an equal share of the padded height; 540px of content gives 20px cells.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#00B345") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == touchedIndex);
            // Label drawn at its cell's centre, with the baseline shifted by the mean of ascent
            // and descent to centre it vertically.
            float centerY = top + cellHeight * i + cellHeight / 2f;
            canvas.drawText(LETTERS[i], x, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting or cancelling only clears the highlight; the listener is not told.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
            // With 20px cells and no top padding, y = 105 gives cell 5, "F". The cellHeight check
            // avoids dividing by zero before the view has a height, and the clamp keeps touches
            // above or below the column on "A" or "#".
            int index = cellHeight > 0 ? (int) ((event.getY() - getPaddingTop()) / cellHeight) : 0;
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            // Moving within the same cell neither redraws nor fires the listener again.
            if (index != touchedIndex) {
                touchedIndex = index;
                invalidate();
                if (letterListener != null) {
                    letterListener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
            return true;
        }
        // Other actions, such as additional pointers, get the default View handling.
        return super.onTouchEvent(event);
    }
}
