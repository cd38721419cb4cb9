/*
 * When the dialog button fires, removes the SYNC_TRAN_PLAYLIST entry from common preferences,
 * whichever button id is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.utils.PrefsUtil;

class SyncFlagResetListener implements DialogInterface.OnClickListener {
	final TopicSyncNotifier owner;

	SyncFlagResetListener(TopicSyncNotifier notifier) {
		owner = notifier;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsUtil.deleteCommonKey(AppConstants.SYNC_TRAN_PLAYLIST);
	}
}
