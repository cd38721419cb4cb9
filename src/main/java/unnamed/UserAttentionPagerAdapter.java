/*
 * Pager adapter that serves the attention activity's fragment array as its pages, with titles
 * taken from the public titles field.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;

public class UserAttentionPagerAdapter extends FragmentStatePagerAdapter {
	final UserAttentionActivity activity;

	public UserAttentionPagerAdapter(UserAttentionActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Must be assigned before the pager asks for titles, with one entry per page.
	 */
	public String[] titles;

	@Override
	public Fragment getItem(int position) {
		return UserAttentionActivity.getFragments(activity)[position];
	}

	@Override
	public int getCount() {
		// A null fragment array counts as zero pages.
		return UserAttentionActivity.getFragments(activity) == null ? 0 : UserAttentionActivity.getFragments(activity).length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	// 不保存状态，fragment 不在 viewpager 中恢复
	@Override
	public Parcelable saveState() {
		return null;
	}
}
