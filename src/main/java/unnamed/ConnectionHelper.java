package unnamed;

import android.content.Context;

import com.belvilor.android.framework.utils.NetworkUtil;

/**
 * 记录上次的网络状态，网络变为可用时检测DNS
 */
public class ConnectionHelper {

	/** 上次记录的网络类型，-2为未记录 */
	private static int lastNetType = -2;

	public static void checkNetworkState(Context context) {
		if (lastNetType != NetworkUtil.getNetType() && NetworkUtil.isConnected(context)) {
			DnsChecker.checkDns();
		}
	}

	public static void updateNetworkState(Context context) {
		lastNetType = NetworkUtil.getNetType();
	}

	public static void reset() {
		lastNetType = -2;
	}
}
