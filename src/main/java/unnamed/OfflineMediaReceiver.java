package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

/**
 * 设置页监听SD卡移除，刷新存储地址和空间信息
 */
public class OfflineMediaReceiver extends BroadcastReceiver {

	final SettingsActivity activity;

	private OfflineMediaReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	public OfflineMediaReceiver(SettingsActivity activity, MoveStorageTask task) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
			SettingsActivity.refreshSDCardSaveFileValue(activity);
			SettingsActivity.refreshSpaceInfo(activity);
		}
	}
}
