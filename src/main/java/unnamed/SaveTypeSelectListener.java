package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

/**
 * 设置页选择0流量视频的保存方式
 */
public class SaveTypeSelectListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	public SaveTypeSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsUtil.saveCommonIntPrefs("flag_save_file_type", which);
		SettingsActivity.refreshSaveFileValue(activity);
		dialog.dismiss();
	}
}
