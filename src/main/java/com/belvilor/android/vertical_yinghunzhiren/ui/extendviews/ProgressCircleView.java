/*
 * Draws a circular progress ring: a full background ring and, over it, an arc whose sweep is
 * progress out of maxProgress, starting at the 3 o'clock position and running clockwise. Colors,
 * stroke widths and radius come from styled attributes with fixed defaults. The radius only sets
 * the measured size; drawing fits both rings to the actual bounds minus padding and stroke.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableAttributes;

/**
 * 圆环进度条
 */
public class ProgressCircleView extends View {

    //进度
    private int progress;
    //最大进度
    private int maxProgress;

    private int progressColor;
    private int backgroundColor;
    private float backgroundStroke;
    private float progressStroke;
    private float radius;
    private float diameter;
    
    private static final String defaultColor = "#dddddd";

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indexes: 0 progress color, 1 background color, 2 progress stroke, 3 background
        // stroke, 4 radius. Dimension defaults are raw pixels, so an unset radius gives a 52 px
        // diameter.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.progress_cirle);
        progressStroke = typedArray.getDimension(2, 6.0F);
        backgroundStroke = typedArray.getDimension(3, 6.0F);

        int defaultColor = Color.parseColor(ProgressCircleView.defaultColor);
        progressColor = typedArray.getColor(0, defaultColor);
        backgroundColor = typedArray.getColor(1, defaultColor);
        radius = typedArray.getDimension(4, 26.0F);
        diameter = 2 * radius;
        typedArray.recycle();

        maxProgress = 100;
        progress = 0;
    }

    /**
     * Redraws only when progress changes, so a call that changes only maxProgress is ignored.
     * maxProgress must be nonzero, because onDraw divides by it.
     */
    public void setProgress(int maxProgress, int progress) {
        if (progress != this.progress) {
            this.maxProgress = maxProgress;
            this.progress = progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        RectF rectF = new RectF();
        // Each edge is inset by the stroke width plus the padding, so the stroke stays inside the
        // view.
        rectF.left = progressStroke + getPaddingLeft();
        rectF.top = progressStroke + getPaddingTop();
        rectF.right = getWidth() - progressStroke - getPaddingRight();
        rectF.bottom = getHeight() - progressStroke - getPaddingBottom();

        Paint paint = new Paint();
        paint.setStrokeWidth(progressStroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setAntiAlias(true);

        // Uses integer math: progress 25 of 100 gives 25*360/100 = 90 degrees. Progress above
        // maxProgress sweeps past a full turn.
        canvas.drawArc(rectF, 0, progress * 360 / maxProgress, false, paint);
    }

    private void drawBackground(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(backgroundStroke);

        RectF rectF = new RectF();
        rectF.top = backgroundStroke + getPaddingTop();
        rectF.left = backgroundStroke + getPaddingLeft();
        rectF.right = getWidth() - backgroundStroke - getPaddingRight();
        rectF.bottom = getHeight() - backgroundStroke - getPaddingBottom();

        // A 360-degree sweep draws the complete background ring.
        canvas.drawArc(rectF, 0, 360, true, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The desired size is the diameter plus padding. EXACTLY and AT_MOST specs both cap it at
        // the spec size, while UNSPECIFIED keeps it. For example, radius 26 and padding 4 per side
        // want 60, and an AT_MOST spec of 40 yields 40.
        int width = (int) diameter + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, width);
        }

        int height = (int) diameter + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, height);
        }

        this.setMeasuredDimension(width, height);
    }
}
