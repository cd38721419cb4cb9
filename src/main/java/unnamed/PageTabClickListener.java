/*
 * Click handler for one indicator tab that holds its page index and, when clicked, makes that page
 * current through setCurrentItem.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

/**
 * 
 * 点击后切换pager当前页
 * 
 */
public class PageTabClickListener implements View.OnClickListener {

	final PageSlidingIndicator indicator;
	final int index;

	public PageTabClickListener(PageSlidingIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		indicator.setCurrentItem(index);
	}

}
