package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.SlipButtonChangeListener;

/**
 * 滑动开关: 点击或左右滑动切换状态, 状态改变时回调
 */
public class SlipButton extends View {

	private static final int WIDTH_DP = 52;
	private static final int HEIGHT_DP = 30;

	private boolean checked;
	private SlipButtonChangeListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float downX;
	/** 手指拖动时滑块的位置, 0为关 1为开, <0表示未拖动 */
	private float dragFraction = -1;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setOnChangedListener(SlipButtonChangeListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	/** 设置状态, 状态改变时回调 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			setCheckedNoCallback(checked);
			if (listener != null) {
				listener.onChanged(this, checked);
			}
		}
	}

	/** 设置状态, 不回调 */
	public void setCheckedNoCallback(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(ScreenUtil.dip2px(getContext(), WIDTH_DP), widthMeasureSpec),
				resolveSize(ScreenUtil.dip2px(getContext(), HEIGHT_DP), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float knob = getHeight();
		float travel = Math.max(1, getWidth() - knob);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				float start = checked ? 1 : 0;
				dragFraction = Math.max(0, Math.min(1, start + (event.getX() - downX) / travel));
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				boolean moved = dragFraction >= 0 && Math.abs(event.getX() - downX) > knob / 4;
				boolean target = moved ? dragFraction >= 0.5f : !checked;
				dragFraction = -1;
				setChecked(target);
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragFraction = -1;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float fraction = dragFraction >= 0 ? dragFraction : (checked ? 1 : 0);
		// 底槽
		paint.setColor(fraction >= 0.5f ? getResources().getColor(R.color.blue_normal) : 0xFFCCCCCC);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		// 滑块
		float inset = h / 10;
		float cx = h / 2 + fraction * (w - h);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, h / 2, h / 2 - inset, paint);
	}
}
