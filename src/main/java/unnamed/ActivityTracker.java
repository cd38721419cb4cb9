package unnamed;

import android.content.Context;

import com.belvilor.android.framework.utils.PrefsUtil;

/**
 * 记录最近一次打开内容(播放页、活动页)或收到提醒的时间，当天已有记录时不再弹最新视频提醒
 */
public class ActivityTracker {

	public static void track(Context context) {
		PrefsUtil.saveLongPrefs("flag_latest_launch_date", System.currentTimeMillis());
	}
}
