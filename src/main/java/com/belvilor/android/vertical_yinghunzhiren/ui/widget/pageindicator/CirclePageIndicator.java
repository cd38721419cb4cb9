package com.belvilor.android.vertical_yinghunzhiren.ui.widget.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.utils.ScreenUtil;

import unnamed.StyleableAttributes;

/**
 * 圆点页面指示器: 每页一个圆点, 实心点跟随ViewPager的当前页
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int HORIZONTAL = 0;

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean centered;
	private int orientation;
	private float radius;
	private boolean snap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;
	private int scrollState;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.CirclePageIndicator, defStyle, 0);
		centered = a.getBoolean(StyleableAttributes.CirclePageIndicator_centered, true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(StyleableAttributes.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(a.getColor(StyleableAttributes.CirclePageIndicator_pageColor, 0x00000000));
		orientation = a.getInt(StyleableAttributes.CirclePageIndicator_orientation, HORIZONTAL);
		radius = a.getDimension(StyleableAttributes.CirclePageIndicator_radius, ScreenUtil.dip2px(context, 3));
		snap = a.getBoolean(StyleableAttributes.CirclePageIndicator_snap, false);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(StyleableAttributes.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		strokePaint.setStrokeWidth(a.getDimension(StyleableAttributes.CirclePageIndicator_strokeWidth,
				ScreenUtil.dip2px(context, 1)));
		a.recycle();
	}

	public void setViewPager(ViewPager pager) {
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		pageOffset = 0;
		invalidate();
	}

	private int getCount() {
		return viewPager == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int along = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
		int across = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + strokePaint.getStrokeWidth() + 1);
		if (orientation == HORIZONTAL) {
			setMeasuredDimension(resolveSize(along, widthMeasureSpec), resolveSize(across, heightMeasureSpec));
		} else {
			setMeasuredDimension(resolveSize(across, widthMeasureSpec), resolveSize(along, heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		boolean horizontal = orientation == HORIZONTAL;
		int length = horizontal ? getWidth() : getHeight();
		int startPad = horizontal ? getPaddingLeft() : getPaddingTop();
		int endPad = horizontal ? getPaddingRight() : getPaddingBottom();
		float step = radius * 3;
		float first = startPad + radius;
		if (centered) {
			first += ((length - startPad - endPad) - count * step + radius) / 2.0f;
		}
		float cross = (horizontal ? getPaddingTop() : getPaddingLeft()) + radius + strokePaint.getStrokeWidth() / 2;

		for (int i = 0; i < count; i++) {
			float along = first + i * step;
			drawDot(canvas, horizontal, along, cross, radius, pagePaint);
			if (strokePaint.getStrokeWidth() > 0 && strokePaint.getAlpha() > 0) {
				drawDot(canvas, horizontal, along, cross, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
			}
		}
		float fillAlong = first + (currentPage + pageOffset) * step;
		drawDot(canvas, horizontal, fillAlong, cross, radius, fillPaint);
	}

	private static void drawDot(Canvas canvas, boolean horizontal, float along, float cross, float r, Paint paint) {
		if (horizontal) {
			canvas.drawCircle(along, cross, r, paint);
		} else {
			canvas.drawCircle(cross, along, r, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!snap) {
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			pageOffset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
