package unnamed;

import android.content.Context;

import com.belvilor.android.framework.analytics.Analytics;

/**
 * 首页启动时的统计初始化：设置客户端信息，发送上次未发出的事件
 */
public class StatisticsInit {

	public static void init(Context context) {
		if (Analytics.getInstance().getClientInfo() == null) {
			Analytics.getInstance().setClientInfo(new AppClientInfo(context));
		}
		Analytics.getInstance().flush();
	}
}
