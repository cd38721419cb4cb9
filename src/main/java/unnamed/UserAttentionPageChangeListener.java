/*
 * On each page selection, pauses the neighbouring fragments on both sides of the new page and
 * starts page tracking on the selected one; the scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionPlFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.UserAttentionUpdateFragment;

public class UserAttentionPageChangeListener implements ViewPager.OnPageChangeListener {
	final UserAttentionActivity activity;

	private UserAttentionPageChangeListener(UserAttentionActivity activity) {
		this.activity = activity;
	}

	public UserAttentionPageChangeListener(UserAttentionActivity activity, UserAttentionInitRunnable userAttentionInitRunnable) {
		this(activity);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The bounds checks keep neighbour indexes inside the fragment array; for example,
		// selecting page 0 pauses only fragment 1.
		if (position - 1 >= 0) {
			UserAttentionActivity.getFragments(activity)[position - 1].onFragmentPause();
		}
		if (position + 1 < UserAttentionActivity.getFragments(activity).length) {
			UserAttentionActivity.getFragments(activity)[position + 1].onFragmentPause();
		}

		// Page 0 must hold a UserAttentionUpdateFragment and every other page a
		// UserAttentionPlFragment, or the casts fail.
		if (position == 0) {
			((UserAttentionUpdateFragment) UserAttentionActivity.getFragments(activity)[position]).trackPageStart("", activity.getReferSeq());
		} else {
			((UserAttentionPlFragment) UserAttentionActivity.getFragments(activity)[position]).startPage("", activity.getReferSeq());
		}
	}

}
