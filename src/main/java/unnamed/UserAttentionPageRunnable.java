/*
 * Moves the activity's page indicator to the position captured at construction. The move happens
 * when the runnable is run, not when it is created.
 */
package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;

public class UserAttentionPageRunnable implements Runnable {
	final UserAttentionActivity activity;
	final int position;

	public UserAttentionPageRunnable(UserAttentionActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		UserAttentionActivity.getPageIndicator(activity).setCurrentItem(position);
	}
}
