package com.belvilor.android.vertical_yinghunzhiren.ui.widget.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 可拖动排序的网格: 长按一项后拖动, 经过其他项时与之交换位置(由适配器交换数据)
 */
public class DraggableGridView extends GridView implements AdapterView.OnItemLongClickListener {

	/**
	 * 支持拖动排序的适配器: 拖动经过时交换两项的数据
	 */
	public interface DragSwapAdapter {
		void swapItems(int from, int to);
	}

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final Paint dragPaint = new Paint();
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float touchX;
	private float touchY;
	private float offsetX;
	private float offsetY;

	public DraggableGridView(Context context) {
		this(context, null);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "numColumns") == null) {
			setNumColumns(3);
		}
		dragPaint.setAlpha(200);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(getAdapter() instanceof DragSwapAdapter) || view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		offsetX = touchX - view.getLeft();
		offsetY = touchY - view.getTop();
		dragPosition = position;
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = ev.getX();
		touchY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to != INVALID_POSITION && to != dragPosition) {
					((DragSwapAdapter) getAdapter()).swapItems(dragPosition, to);
					dragPosition = to;
					if (getAdapter() instanceof BaseAdapter) {
						((BaseAdapter) getAdapter()).notifyDataSetChanged();
					}
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragPosition = INVALID_POSITION;
				dragBitmap = null;
				invalidate();
				return super.onTouchEvent(ev);
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// 正在拖动的项只画跟随手指的影像
		if (dragPosition != INVALID_POSITION && getFirstVisiblePosition() + indexOfChild(child) == dragPosition) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
		}
	}
}
