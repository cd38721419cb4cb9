/*
 * Listens for a share started by shareToQq. On completion it broadcasts action_share_success
 * through the application; on error or cancel it asks TencentShareManager to finish the activity,
 * then lets the base class log the event.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.UiError;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

class QqShareListener extends TencentLoginListener {

	final TencentShareManager owner;
	final Activity activity;

	QqShareListener(TencentShareManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		WaquApplication.getInstance().sendBroadcast(new Intent("action_share_success"));
	}

	@Override
	public void onError(UiError error) {

		owner.finishShareActivity(activity);
		super.onError(error);
	}

	@Override
	public void onCancel() {

		owner.finishShareActivity(activity);
		super.onCancel();
	}
}
