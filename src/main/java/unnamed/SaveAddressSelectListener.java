package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

/**
 * 设置页选择存储地址：0 手机存储，1 SD存储
 */
public class SaveAddressSelectListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	private final String phonePath;
	private final String externalPath;

	public SaveAddressSelectListener(SettingsActivity activity, String phonePath, String externalPath) {
		this.activity = activity;
		this.phonePath = phonePath;
		this.externalPath = externalPath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String oriURL = FileHelper.getRootDirectory();
		String targetURL = which == 1 ? externalPath : phonePath;
		if (!targetURL.equals(oriURL)) {
			SettingsActivity.startChangeFileUrl(activity, targetURL, oriURL);
		}
	}
}
