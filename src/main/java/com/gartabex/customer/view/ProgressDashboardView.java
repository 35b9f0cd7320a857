/*
 * Draws a half-circle gauge over the top half of its center: a scale arc, a ring made of two
 * filled circles, a triangular pointer, six dots and labels from 50% to 100%, and the current
 * value in the middle. The one value linking input to drawing is currentProgress, an angle in
 * degrees that runs from 0 at the left, through 90 at the top, to 180 at the right. onTouchEvent
 * turns each touch point into that angle, reports 50 + angle / 3.6 to the listener and calls
 * invalidate, and onDraw then runs the draw helpers in a fixed order. All geometry is placed from
 * centerX and centerY, which only onMeasure sets.
 */
package com.gartabex.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.gartabex.customer.ResourceIds;
import com.gartabex.customer.photopicker.DensityUtils;

/**
 * 半圆仪表盘，拖动指针在 50% 到 100% 之间取值
 */
public class ProgressDashboardView extends View{

    /**
     * Receives the gauge reading, 50 + angle / 3.6 cut to an int, so 50 at the left end, 75 at the
     * top and 100 at the right end.
     */
    public interface OnChangeValueListener {
        void onValueChanged(int temperature);
    }

    private Paint arcPaint;
    private Paint innerPaint;
    private Paint outerPaint;
    private Paint dotPaint;
    private Paint pathPaint;
    private Paint scaleTextPaint;
    private Paint valueTextPaint;
    private float centerX;
    private float centerY;
    /**
     * Radii in pixels, by default inner 30, outer 35 and dotRadius 50; the pointer spans from
     * inner to outer, the dots sit midway between outer and dotRadius, and the arc and labels sit
     * on dotRadius.
     */
    private float innerCircleRadius;
    private float outerCircleRadius;
    private float dotRadius;
    private int innerCircleColor;
    private int outerCircleColor;
    private int pathColor;
    private int arcColor;
    private int textColor;
    private int textColor2;
    private int dotColor;
    private int dotHighlightColor;
    /**
     * Pointer angle in degrees, 0 to 180, set only from touch input; it drives the pointer, the
     * dot highlight and the value text.
     */
    private int currentProgress;
    private int scaleTextSize;
    private int valueTextSize;
    private OnChangeValueListener valueListener;

    /**
     * Hex colors parsed with Color.parseColor and used when the matching attribute is absent.
     */
    private String defaultInnerColor = "#00B345";
    private String defaultOuterColor = "#D2EFD6";
    private String defaultArcColor = "#C1BCB6";
    private String defaultPathColor = "#00B345";
    private String defaultTextColor = "#C1BCB6";
    private String defaultTextColor2 = "#ffffff";
    private String defaultDotColor = "#C1BCB6";
    private String defaultHighlightColor = "#00B345";

    public ProgressDashboardView(Context context) {
        this(context, null);
    }

    public ProgressDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressDashboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by index into this styleable array, so each index passed to getColor or
        // getDimensionPixelSize must match the order of the entries in that array.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.ProgressDashboardView, defStyle, 0);

        innerCircleColor = a.getColor(0, Color.parseColor(defaultInnerColor));
        // Dimension defaults are returned as raw pixel counts, not dp, so they do not scale with
        // screen density.
        innerCircleRadius = a.getDimensionPixelSize(1, 30);
        outerCircleColor = a.getColor(2, Color.parseColor(defaultOuterColor));
        outerCircleRadius = a.getDimensionPixelSize(3, 35);
        pathColor = a.getColor(4, Color.parseColor(defaultPathColor));
        arcColor = a.getColor(5, Color.parseColor(defaultArcColor));
        dotRadius = a.getDimensionPixelSize(6, 50);
        scaleTextSize = a.getDimensionPixelSize(7, 22);
        valueTextSize = a.getDimensionPixelSize(8, 22);
        textColor = a.getColor(9, Color.parseColor(defaultTextColor));
        textColor2 = a.getColor(10, Color.parseColor(defaultTextColor2));
        dotColor = a.getColor(11, Color.parseColor(defaultDotColor));
        dotHighlightColor = a.getColor(12, Color.parseColor(defaultHighlightColor));
        a.recycle();

        //刻度线画笔
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths go through DensityUtils.dpToPx, unlike the radius defaults above.
        arcPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0F));
        arcPaint.setColor(arcColor);
        //内圆画笔
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(innerCircleColor);
        //外圆画笔
        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(outerCircleColor);
        //刻度点画笔
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4.0F));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(arcColor);
        //刻度值画笔
        scaleTextPaint = new TextPaint();
        dotPaint.setStyle(Paint.Style.FILL);
        scaleTextPaint.setColor(textColor);
        scaleTextPaint.setTextSize(scaleTextSize);
        //当前数值画笔
        valueTextPaint = new TextPaint();
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setColor(textColor2);
        valueTextPaint.setTextSize(valueTextSize);
        //拖动块颜色
        pathPaint = new Paint();
        pathPaint.setColor(pathColor);
        pathPaint.setStyle(Paint.Style.FILL);

        Log.e("demos", " inner_cir_radius=" + innerCircleRadius + "outer_cir_radius = " + outerCircleRadius + " outer_circle_line_radius=" + dotRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later draws cover earlier ones, so the pointer is drawn after the circles to stay
        // visible on the ring, and the value text comes last so it sits on top of the inner
        // circle.
        super.onDraw(canvas);
        Log.e("demos", "circleX=" + centerX + "  circleY=" + centerY);
        Log.e("demos", "getWidth=" + getWidth() + "  getHeight=" + getHeight());
        //画仪表盘的圆弧线
        drawProgressArc(canvas);
        //画内外圆
        drawCircles(canvas);
        //画拖动快
        drawProgressPath(canvas, currentProgress);
        //画刻度点
        drawDots(canvas, currentProgress);
        //画刻度说明
        drawScaleLabels(canvas);
        //画当前数值
        drawValueLabel(canvas, currentProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode, so the center is half of what the parent
        // offers; width / 2 is integer division, so a width of 301 gives centerX 150.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    float touchDownX = 0, touchDownY = 0;
    private float touchX, touchY;
    private int lastProgress;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cases have no break, so ACTION_DOWN also runs the move and up steps, and ACTION_MOVE
        // also runs the up steps.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (touchDownY >= centerY) {
                    touchDownY = centerY;
                }
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Touches below the center are pulled up to the center line, so they give an angle
                // of 0 or 180 and the pointer stays on the upper half.
                if (moveY >= centerY) {
                    moveY = centerY;
                }
                // The double angle is cut to an int, so 44.9 degrees becomes 44.
                currentProgress = (int) calculateAngle((centerX - outerCircleRadius), centerY, event.getX(), moveY);
                //实时计算角度，更新数值，反馈出去
                if (valueListener != null) {
                    // Maps 0..180 degrees onto 50..100; for example, 45 degrees gives 50 + 12.5 =
                    // 62.5, which is cast to 62.
                    int temperature = (int) (50 + currentProgress / 3.6);
                    valueListener.onValueChanged(temperature);
                }
                // invalidate schedules onDraw, which redraws the pointer, dots and value at the
                // new angle.
                invalidate();
                touchDownX = event.getX();
                touchDownY = moveY;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                if (touchY >= centerY) {
                    touchY = centerY;
                }
                lastProgress = currentProgress;
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    // 计算触摸点相对圆心的角度（0~180度，从左侧起算）
    private double calculateAngle(float cx, float cy, float touchX, float touchY) {
        // b is the angle between the horizontal and the line from the center to the touch point.
        // When touchX equals centerX, the float division gives infinity and atan gives 90 degrees.
        // A touch exactly at the center gives NaN, which the caller's int cast turns into 0.
        double b = Math.atan(Math.abs(centerY - touchY) / Math.abs(centerX - touchX));
        Log.e("demos", "  b=" + b / Math.PI * 180);
        // Right of the center the angle is mirrored, so a touch 100 px right of and 100 px above
        // the center gives b = 45 and a result of 135.
        if (touchX > centerX) {
            return 180 - b / Math.PI * 180;
        } else {
            return b / Math.PI * 180;
        }
    }

    /**
     * 画刻度说明
     *
     * @param canvas
     */
    private void drawScaleLabels(Canvas canvas) {
        float pointX = 0;
        float pointY = 0;
        // Six labels at 36 degree steps from 0 to 180 read 50% to 100% in steps of 10, matching
        // the 3.6 degrees per percent used for the value.
        for (int i = 0; i < 6; i++) {
            int angle = 36 * i;
            if (angle < 90) {
                // On the left half the text is moved left by the width of a sample label, so it
                // ends at the point instead of starting there.
                pointX = centerX - (float) (dotRadius * Math.cos(Math.toRadians(angle))) - scaleTextPaint.measureText("50%");
                pointY = centerY - (float) (dotRadius * Math.sin(Math.toRadians(angle)));
            } else if (angle == 90) {
                pointX = centerX;
                pointY = centerY - dotRadius;
            } else if (angle > 90) {
                // On the right half, adding cos(180 - angle) gives the same x as subtracting
                // cos(angle) would.
                pointX = centerX + (float) (dotRadius * Math.cos(Math.toRadians(180 - angle)));
                pointY = centerY - (float) (dotRadius * Math.sin(Math.toRadians(180 - angle)));

            }
            canvas.drawText(i * 10 + 50 + "%", pointX, pointY, scaleTextPaint);
        }
    }

    /**
     * 画当前数值
     *
     * @param canvas
     * @param currentProgress
     */
    private void drawValueLabel(Canvas canvas, int currentProgress) {

        // Same mapping as the listener uses; for example, 90 degrees gives 25 and the text 75%.
        int temperature = (int) (currentProgress / 3.6);
        float pointX = 0;
        float pointY = 0;
        // Centers the text horizontally by half the width of a three-character sample. It lowers
        // the baseline by half the width of a two-digit sample, which stands in for the text
        // height.
        pointX = centerX - (valueTextPaint.measureText("70%")) / 2;
        pointY = centerY + (valueTextPaint.measureText("00")) / 2;
        canvas.drawText(50 + temperature + "%", pointX, pointY, valueTextPaint);

    }

    /**
     * 画圆
     *
     * @param canvas
     */
    private void drawCircles(Canvas canvas) {
        // The outer circle goes first so the smaller inner circle covers its middle, leaving a
        // ring of the outer color.
        canvas.drawCircle(centerX, centerY, outerCircleRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, innerCircleRadius, innerPaint);
    }

    /**
     * 画刻度点
     *
     * @param canvas
     */
    private void drawDots(Canvas canvas, int currentProgress) {
        // Dots sit halfway between the outer circle and the arc; for example, outer 35 and arc 50
        // give a radius of 42.5.
        Float lenth = (dotRadius - outerCircleRadius) / 2;
        float radius = (float) (outerCircleRadius + lenth);
        float pointX = 0;
        float pointY = 0;
        for (int i = 0; i < 6; i++) {
            int angle = 36 * i;
            // A dot is highlighted when the pointer is less than 3 degrees from it, so 34
            // highlights the 36 degree dot but 33 does not. The color is reset after each dot, so
            // no other dot keeps the highlight.
            if (Math.abs(currentProgress - angle) < 3) {
                dotPaint.setColor(dotHighlightColor);
            }
            float dot = 2.0F;
            if (angle < 90) {
                pointX = centerX - (float) (radius * Math.cos(Math.toRadians(angle)));
                pointY = centerY - (float) (radius * Math.sin(Math.toRadians(angle)));
                canvas.drawCircle(pointX, pointY, DensityUtils.dpToPx(getContext(), dot), dotPaint);
            } else if (angle == 90) {
                pointX = centerX;
                pointY = centerY - radius;
                canvas.drawCircle(pointX, pointY, DensityUtils.dpToPx(getContext(), dot), dotPaint);
            } else if (angle > 90) {
                pointX = centerX + (float) (radius * Math.cos(Math.toRadians(180 - angle)));
                pointY = centerY - (float) (radius * Math.sin(Math.toRadians(180 - angle)));
                canvas.drawCircle(pointX, pointY, DensityUtils.dpToPx(getContext(), dot), dotPaint);
            }
            dotPaint.setColor(dotColor);
        }
    }

    /**
     * 画仪表盘的圆弧线
     *
     * @param canvas
     */
    private void drawProgressArc(Canvas canvas) {
        // Square bounds of side 2 * dotRadius around the center. Start angle -180 is the left end,
        // and the 180 degree clockwise sweep runs over the top to the right end.
        float left = centerX - dotRadius;
        float top = centerY - dotRadius;
        float right = centerX + dotRadius;
        float bottom = centerY + dotRadius;
        Log.e("demos", "left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom);
        canvas.drawArc(new RectF(left, top, right, bottom), -180, 180, false, arcPaint);
    }

    /**
     * 画移动的拖动块，两侧各偏5度
     *
     * @param canvas
     * @param currentProgress
     */
    private void drawProgressPath(Canvas canvas, int currentProgress) {
        // Builds a triangle with its tip on the outer circle at currentProgress and its base on
        // the inner circle at currentProgress - 5 and + 5; for example, 30 gives base points at 25
        // and 35 degrees.
        Path path = new Path();
        float pointX = 0;
        float pointY = 0;
        // For each point, the branches pick either the left-half form (centerX minus cos of the
        // angle) or the right-half form (centerX plus cos of 180 minus the angle).
        if (currentProgress < 90) {
            pointX = centerX - (float) (outerCircleRadius * Math.cos(Math.toRadians(currentProgress)));
            pointY = centerY - (float) (outerCircleRadius * Math.sin(Math.toRadians(currentProgress)));
            path.moveTo(pointX, pointY);
            pointX = centerX - (float) (innerCircleRadius * Math.cos(Math.toRadians(currentProgress - 5)));
            pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(currentProgress - 5)));
            path.lineTo(pointX, pointY);
            if (currentProgress + 5 < 90) {
                pointX = centerX - (float) (innerCircleRadius * Math.cos(Math.toRadians(currentProgress + 5)));
                pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(currentProgress + 5)));
                path.lineTo(pointX, pointY);
            } else if (currentProgress + 5 == 90) {
                pointX = centerX;
                pointY = centerY - innerCircleRadius;
                path.lineTo(pointX, pointY);
            } else if (currentProgress + 5 > 90) {
                pointX = centerX + (float) (innerCircleRadius * Math.cos(Math.toRadians(180 - currentProgress - 5)));
                pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(180 - currentProgress - 5)));
                path.lineTo(pointX, pointY);
            }

        } else if (currentProgress == 90) {
            pointX = centerX;
            pointY = centerY - outerCircleRadius;
            path.moveTo(pointX, pointY);
            pointX = centerX - (float) (innerCircleRadius * Math.cos(Math.toRadians(currentProgress - 5)));
            pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(currentProgress - 5)));
            path.lineTo(pointX, pointY);
            pointX = centerX + (float) (innerCircleRadius * Math.cos(Math.toRadians(180 - currentProgress - 5)));
            pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(180 - currentProgress - 5)));
            path.lineTo(pointX, pointY);
        } else if (currentProgress > 90) {
            pointX = centerX + (float) (outerCircleRadius * Math.cos(Math.toRadians(180 - currentProgress)));
            pointY = centerY - (float) (outerCircleRadius * Math.sin(Math.toRadians(180 - currentProgress)));
            path.moveTo(pointX, pointY);
            if (currentProgress - 5 < 90) {
                pointX = centerX - (float) (innerCircleRadius * Math.cos(Math.toRadians(currentProgress - 5)));
                pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(currentProgress - 5)));
                path.lineTo(pointX, pointY);
            } else if (currentProgress - 5 == 90) {
                pointX = centerX;
                pointY = centerY - innerCircleRadius;
                path.lineTo(pointX, pointY);
            } else if (currentProgress - 5 > 90) {
                pointX = centerX + (float) (innerCircleRadius * Math.cos(Math.toRadians(180 - currentProgress + 5)));
                pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(180 - currentProgress + 5)));
                path.lineTo(pointX, pointY);
            }
            pointX = centerX + (float) (innerCircleRadius * Math.cos(Math.toRadians(180 - currentProgress - 5)));
            pointY = centerY - (float) (innerCircleRadius * Math.sin(Math.toRadians(180 - currentProgress - 5)));
            path.lineTo(pointX, pointY);
        }
        // close joins the last base point back to the tip, so the fill paint fills the whole
        // triangle.
        path.close();
        canvas.drawPath(path, pathPaint);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, because onTouchEvent checks
     * for null.
     */
    public void setOnChangeValueListener(OnChangeValueListener valueListener) {
        this.valueListener = valueListener;
    }
}
