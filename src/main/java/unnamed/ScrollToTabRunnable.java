package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

/**
 * 把选中的标签平滑滚到指示器中间
 */
public class ScrollToTabRunnable implements Runnable {

	final PageSlidingIndicator indicator;
	final View tab;

	public ScrollToTabRunnable(PageSlidingIndicator indicator, View tab) {
		this.indicator = indicator;
		this.tab = tab;
	}

	@Override
	public void run() {
		if (tab != null) {
			int scrollX = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
			indicator.smoothScrollTo(scrollX, 0);
		}
		indicator.scrollToTabRunnable = null;
	}
}
