package unnamed;

import android.support.v4.view.ViewPager;

import com.belvilor.android.vertical_yinghunzhiren.ui.DownLoadManagerActivity;

/**
 * 离线管理页切换标签：选中的页面刷新
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final DownLoadManagerActivity activity;

	public TabPageChangeListener(DownLoadManagerActivity activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.fragments[position].onFragmentResume();
	}
}
