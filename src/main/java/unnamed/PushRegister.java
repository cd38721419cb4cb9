package unnamed;

import android.content.Context;

import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

/**
 * 推送注册：个推下发的clientId上次没有绑定成功时重新绑定
 */
public class PushRegister {

	public static void register(Context context) {
		if (NetworkUtil.isConnected(context)
				&& PrefsUtil.getCommonBooleanPrefs(PushBindRequest.BIND_ERROR_RETRY_KEY, false)) {
			new PushBindRequest().start();
		}
	}
}
