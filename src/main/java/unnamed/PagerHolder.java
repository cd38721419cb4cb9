package unnamed;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

/**
 * 标签重建后第一次布局完成时, 把指示器滚到ViewPager的当前页
 */
public class PagerHolder implements ViewTreeObserver.OnGlobalLayoutListener {

	final PageSlidingIndicator indicator;

	public PagerHolder(PageSlidingIndicator indicator) {
		this.indicator = indicator;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		ViewPager pager = PageSlidingIndicator.getViewPager(indicator);
		if (pager == null) {
			return;
		}
		int position = PageSlidingIndicator.setCurrentPosition(indicator, pager.getCurrentItem());
		PageSlidingIndicator.scrollToTabAt(indicator, position, 0);
	}
}
