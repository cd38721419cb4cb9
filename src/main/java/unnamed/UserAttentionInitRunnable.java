/*
 * Chooses the starting page of the attention pager. It picks page 0 when the stored
 * "flag_update_video_count" is above zero or there is no network connection, and page 1 otherwise.
 * A missing preference counts as 0.
 */
package unnamed;

import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;

public class UserAttentionInitRunnable implements Runnable {
	final UserAttentionActivity activity;

	public UserAttentionInitRunnable(UserAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (PrefsUtil.getCommonIntPrefs("flag_update_video_count", 0) > 0 ||
				!NetworkUtil.isConnected(activity)) {
			UserAttentionActivity.getViewPager(activity).setCurrentItem(0);
		} else {
			UserAttentionActivity.getViewPager(activity).setCurrentItem(1);
		}
	}

}
