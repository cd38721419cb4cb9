/*
 * Listens for a share started by shareToQzone and finishes the share activity through
 * TencentShareManager on completion, error or cancel; the base class also logs error and cancel.
 */
package unnamed;

import android.app.Activity;

import com.tencent.tauth.UiError;

class QzoneShareListener extends TencentLoginListener {

	final TencentShareManager owner;
	final Activity activity;

	QzoneShareListener(TencentShareManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		owner.finishShareActivity(activity);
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
