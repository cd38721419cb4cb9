/*
 * A list that tracks vertical finger movement during dispatch and reports each step's direction to
 * an optional OnToggleListener. It then passes the event unchanged to ScrollOverListView.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.OnToggleListener;

/**
 * 扩展ListView 增加滚动监听
 */
public class GridListView extends ScrollOverListView {

	private OnToggleListener scrollListener;

	/**
	 * Y position in pixels of the previous DOWN or MOVE event, relative to this view.
	 */
	int lastY;

	public GridListView(Context context) {
		super(context);
	}

	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnListViewScrollLister(OnToggleListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: lastY is 300. A new y of 320 gives +20 and calls onCheckedChange(true);
				// a new y of 280 gives -20 and calls onCheckedChange(false). An equal y reports
				// nothing, and because lastY moves on every MOVE, each report covers only the
				// latest step.
				if (y - lastY > 0) {
					// 向下滑动
					if (scrollListener != null) {
						scrollListener.onCheckedChange(true);
					}
				} else if (y - lastY < 0) {
					// 向上滑动
					if (scrollListener != null) {
						scrollListener.onCheckedChange(false);
					}
                }
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				break;
		}

		// The event is always passed on, so reporting the direction never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}
}
