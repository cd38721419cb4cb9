package unnamed;

import com.belvilor.android.framework.analytics.Analytics;

/**
 * 邀请流程统计：接受/拒绝推荐时记下邀请码
 */
public class InviteStatsLogger {

	public static void log(String code) {
		Analytics.getInstance().event("ivac", "code:" + code);
	}
}
