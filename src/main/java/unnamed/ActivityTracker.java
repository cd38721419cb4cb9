package unnamed;

import android.content.Context;

import com.belvilor.android.framework.utils.PrefsUtil;

/**
 * 记录用户最近一次活跃(打开视频、活动页或收到通知)的时间，当天已活跃时不再提醒最新视频
 */
public class ActivityTracker {

    public static final String FLAG_LATEST_LAUNCH_DATE = "flag_latest_launch_date";

    public static void track(Context context) {
        PrefsUtil.saveLongPrefs(FLAG_LATEST_LAUNCH_DATE, System.currentTimeMillis());
    }
}
