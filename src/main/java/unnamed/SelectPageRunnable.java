package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollPageView;

/**
 * 分页标签滚到选中的一页
 */
public class SelectPageRunnable implements Runnable {

	final HorizontalScrollPageView view;
	final int position;

	public SelectPageRunnable(HorizontalScrollPageView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		HorizontalScrollPageView.getScrollView(view).smoothScrollTo(HorizontalScrollPageView.getPageOffsets(view)[position], 0);
	}
}
