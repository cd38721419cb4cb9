/*
 * Jumps the list back to its first row when it has scrolled past a given position.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

public class ScrollToTopRunnable implements Runnable {
	final ScrollOverListView listView;
	final int position;

	public ScrollToTopRunnable(ScrollOverListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void run() {
		// For example, first visible 12 and position 5 gives 7 > 0, so the list jumps to row 0. A
		// first visible row at or before position leaves the list as it is.
		if (listView.getFirstVisiblePosition() - position > 0) {
			listView.setSelection(0);
		}
	}
}
