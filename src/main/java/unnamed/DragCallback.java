package unnamed;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SlipVideoLayout;

/**
 * 播放器头部拖动：上下拖动收起/展开，收起后可左右移动
 */
public class DragCallback extends ViewDragHelper.Callback {

	final SlipVideoLayout layout;

	private DragCallback(SlipVideoLayout layout) {
		this.layout = layout;
	}

	public DragCallback(SlipVideoLayout layout, Object tag) {
		this(layout);
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == SlipVideoLayout.getHeaderView(layout);
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return SlipVideoLayout.getDragRangeY(layout);
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return SlipVideoLayout.getDragRangeX(layout);
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		return Math.min(Math.max(top, layout.getPaddingTop()), layout.getPaddingTop() + SlipVideoLayout.getDragRangeY(layout));
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		if (SlipVideoLayout.getSlideOffsetY(layout) < 1.f) {
			return layout.getPaddingLeft();
		}
		return Math.min(Math.max(left, layout.getPaddingLeft()), layout.getPaddingLeft() + SlipVideoLayout.getDragRangeX(layout));
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		SlipVideoLayout.setHeaderOffsetY(layout, top);
		SlipVideoLayout.setHeaderOffsetX(layout, left);
		SlipVideoLayout.applySlideOffset(layout, top, left);
		layout.requestLayout();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int top = layout.getPaddingTop();
		if (yvel > 0 || (yvel == 0 && SlipVideoLayout.getSlideOffsetY(layout) > 0.5f)) {
			top += SlipVideoLayout.getDragRangeY(layout);
		}
		SlipVideoLayout.getDragHelper(layout).settleCapturedViewAt(releasedChild.getLeft(), top);
		layout.invalidate();
	}

	@Override
	public void onViewDragStateChanged(int state) {
		if (state != ViewDragHelper.STATE_IDLE) {
			return;
		}
		View header = SlipVideoLayout.getHeaderView(layout);
		if (SlipVideoLayout.getSlideOffsetY(layout) == 0) {
			SlipVideoLayout.setPanelState(layout, PanelState.EXPANDED);
			SlipVideoLayout.dispatchPanelExpanded(layout, header);
			SlipVideoLayout.logSlipEvent(layout, 0);
		} else if (SlipVideoLayout.getSlideOffsetY(layout) == 1.f) {
			SlipVideoLayout.setPanelState(layout, PanelState.COLLAPSED);
			SlipVideoLayout.dispatchPanelCollapsed(layout, header);
			SlipVideoLayout.logSlipEvent(layout, 1);
		}
	}
}
