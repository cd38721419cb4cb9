/*
 * List that shows or hides quickReturnView as the user drags. onTouch records the drag direction
 * in hideOnScroll, and onScroll looks at the first visible child to choose forced visibility or an
 * animated slide. setCoverLayView must be called before the first scroll callback, because
 * onScroll uses quickReturnView without a null check.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.ScrollCallback;

/**
 * 列表滚动时以动画显示或隐藏快速返回视图
 */
public class QuickReturnListView extends ScrollOverListView implements View.OnTouchListener,ScrollCallback{

	/**
	 * The Y position of the last down, up or cancel; moves are measured against it, not against
	 * the previous move.
	 */
	private int touchY; //实时的Y轴位置信息
	private boolean hideOnScroll = false; //是否隐藏在滚动条滚动信息
	//需要处理动画效果的View对象
	private View quickReturnView;
	private View coverLayView;
	//动画效果
	public Animation slideInAnimation; 
	public Animation slideOutAnimation;
	
	public QuickReturnListView(final Context context) {
		super(context);
		initView();
	}

	public QuickReturnListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11) public QuickReturnListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOnListViewScrollListener(this);
		// Added as an extra touch listener on the parent list, so this class's onTouch runs on
		// each touch event.
		addTouchListener((View.OnTouchListener) this);
		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
		slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
	}

	public void setCoverLayView(View coverView, View quickReturnView)
	{
		this.coverLayView = coverView;
		this.quickReturnView = quickReturnView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Also recorded during dispatch, so the starting point is set even before any touch
			// listener sees the down event.
			touchY = (int) event.getY();
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Moves within the touch slop count as taps and leave hideOnScroll unchanged. Example:
		// slop 16, down at 200, move to 180: a 20 px upward drag sets hideOnScroll to true.
		int clickMoveSpacingMin = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		int currentY = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:

			// 下滑
			if (currentY - touchY > 0 && Math.abs(currentY - touchY) > clickMoveSpacingMin) {
				hideOnScroll = false;
			}
			// 上滑
			else if (currentY - touchY < 0 && Math.abs(currentY - touchY) > clickMoveSpacingMin) {
				hideOnScroll = true;
			}

			break;
		}

		// Returning false leaves the event to the list, so scrolling still works.
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View v = view.getChildAt(0);

		// With no children, for example an empty list, the return view is hidden.
		if (v == null) {
			quickReturnView.setVisibility(View.GONE);
		}
		// 当列表一题距离顶部小于0后强制显示返回按钮
		else if (v == coverLayView) {

			quickReturnView.clearAnimation();

			// While the cover view is the first child, the return view is shown only once the
			// cover's top reaches or passes the list's top edge, and never animated.
			if (v.getTop() <= 0) {
				quickReturnView.setVisibility(View.VISIBLE);
			} else {
				quickReturnView.setVisibility(View.GONE);
			}
		} // 第一项为头部视图时隐藏返回按钮
		else if (v == getHeaderView()) {
			quickReturnView.clearAnimation();
			quickReturnView.setVisibility(View.GONE);
		} // 根据滚动状态变化而显示状态
		else {
			if (hideOnScroll) {
				animateQuickReturn(false);
			} else {
				animateQuickReturn(true);
			}
		}
	}

	/**
	 * 播放跟随滚动的动画
	 */
	private void animateQuickReturn(final boolean expand) {
		// Animates only when visibility actually changes, so repeated scroll callbacks in the same
		// direction do not restart the slide.
		if (expand) {
			if (quickReturnView.getVisibility() == View.GONE) {
				quickReturnView.startAnimation(slideInAnimation);
				quickReturnView.setVisibility(View.VISIBLE);
			}
		} else {
			if (quickReturnView.getVisibility() == View.VISIBLE) {
				quickReturnView.startAnimation(slideOutAnimation);
				quickReturnView.setVisibility(View.GONE);
			}
		}
	}
}
