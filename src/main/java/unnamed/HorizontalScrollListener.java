/*
 * Reports when a horizontal RecyclerView stops at either end of its items by calling the list's
 * load-more listener. onScrolled records each horizontal delta on the HorizontalListView, and when
 * scrolling goes idle the sign of that stored value picks which edge to check. Any exception
 * during the check is logged and swallowed.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.HorizontalListView;

/**
 * 
 * 横向滚动监听
 * 
 */
public class HorizontalScrollListener extends RecyclerView.OnScrollListener{
	
	final HorizontalListView listView;
	
	public HorizontalScrollListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		try {
			// Negative means the last movement went toward the start, so only the first attached
			// child is checked against position 0. Positive checks the last child against the last
			// item index: with 20 items and the last child at 19, onReachEnd runs.
			if(newState == RecyclerView.SCROLL_STATE_IDLE) {
				if(HorizontalListView.getScrollPosition(listView) < 0) {
					if(recyclerView.getChildViewHolder(recyclerView.getChildAt(0)).getPosition() == 0) {
						if(HorizontalListView.getLoadMoreListener(listView) != null) {
							HorizontalListView.getLoadMoreListener(listView).onReachStart();
						}
					}
				} else if(HorizontalListView.getScrollPosition(listView) > 0) {
					if(recyclerView.getChildViewHolder(recyclerView.getChildAt(recyclerView.getChildCount() - 1)).getPosition()
							== HorizontalListView.getAbsAdapter(listView).getItems().size() - 1) {
						if(HorizontalListView.getLoadMoreListener(listView) != null) {
							HorizontalListView.getLoadMoreListener(listView).onReachEnd();
						}
					}
				} else {
					// Zero gives no direction, so both edges are checked, and the start wins when
					// both hold, as in a list shorter than the view.
					View firstView = recyclerView.getChildAt(0);
					View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
					int firstPosition = recyclerView.getChildViewHolder(firstView).getPosition();
					int lastPosition = recyclerView.getChildViewHolder(lastView).getPosition();
					if(HorizontalListView.getLoadMoreListener(listView) != null) {
						if(firstPosition == 0) {
							HorizontalListView.getLoadMoreListener(listView).onReachStart();
						} else if(lastPosition == HorizontalListView.getAbsAdapter(listView).getItems().size() - 1) {
							HorizontalListView.getLoadMoreListener(listView).onReachEnd();
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		HorizontalListView.setScrollPosition(listView, dx);
	}
	
}
