/*
 * Passes ViewPager page events on to the indicator's optional pageChangeListener. Scroll and
 * scroll-state events are forwarded unchanged and are dropped when that listener is null. On a
 * page selection the indicator first updates its current item and selected tab, then forwards the
 * event.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

/**Listener for indicating the view if the current page has changed. */
public class PageChangeForwarder implements ViewPager.OnPageChangeListener {

  final PageSlidingIndicator indicator;
  
  private PageChangeForwarder(final PageSlidingIndicator indicator) {
    this.indicator = indicator;
  }

  public PageChangeForwarder(final PageSlidingIndicator indicator, final IndicatorAccessTag tag) {
    this(indicator);
  }
  
  @Override
  public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    if (indicator.pageChangeListener != null) {
      indicator.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
    }
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    if (indicator.pageChangeListener != null) {
      indicator.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageSelected(final int position) {
    // The indicator is updated before the outer listener is told, so that listener already sees
    // the new tab selected.
    indicator.setCurrentItem(position);
    PageSlidingIndicator.selectTabAt(indicator, position);
    if (indicator.pageChangeListener != null) {
      indicator.pageChangeListener.onPageSelected(position);
    }
  }
}
