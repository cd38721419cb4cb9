package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

/**
 * 设置页选择缓存画质
 */
public class ResoluSelectListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	public ResoluSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != SettingsActivity.getResoluIndex(activity)) {
			SettingsActivity.setResoluIndex(activity, which);
			VideoResolu.Resolu resolu = which == 1 ? VideoResolu.Resolu.SUPER : VideoResolu.Resolu.NORMAL;
			PrefsUtil.saveCommonStringPrefs(VideoDownloader.FLAG_DOWNLOAD_RESOLU, resolu.toString().toLowerCase());
			SettingsActivity.refreshResoluText(activity);
			Analytics.getInstance().event("esetting", "type:chru", "dto:" + which);
		}
		dialog.dismiss();
	}
}
