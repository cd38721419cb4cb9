package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollPageView;

/**
 * 分页标签布局完成后计算各页偏移，并滚到当前页
 */
public class InitPagesRunnable implements Runnable {

	final HorizontalScrollPageView view;

	public InitPagesRunnable(HorizontalScrollPageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		HorizontalScrollPageView.initPageOffsets(view);
		view.setSelection(view.getCurrentPage());
	}
}
