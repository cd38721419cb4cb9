/*
 * Fills a caller's map with the fields shared by the requests here: platform, client tag, profile,
 * a device id under "sid", partner id, app version and the user id. The uid is an empty string for
 * a sid user. If the session throws IllegalUserException, the stack trace is printed and the uid
 * key is left out, while the remaining fields are still added.
 */
package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.Map;

/**
 * 常用参数
 * 
 */
public class CommonParams {

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;

	public static final String KEY_PLATFORM = "platform";
	public static final String KEY_APP_NAME = "appName";
	public static final String KEY_PROFILE = "profile";
	public static final String KEY_SID = "sid";
	public static final String KEY_UID = "uid";
	public static final String KEY_PARTNER = "partner";
	public static final String KEY_APP_VERSION = "appVersion";

	public static final String KEY_LIST = "list";
	public static final String KEY_PID = "pid";

	/**
	 * Map.put overwrites existing entries with the same keys, so request-specific fields should be
	 * put after this call.
	 */
	public static void putCommonParams(Map<String, String> params) {
		params.put(KEY_PLATFORM, Config.PLATFORM);
		params.put(KEY_APP_NAME, Config.CLIENT_TAG);
		params.put(KEY_PROFILE, PrefsUtil.getProfile());
		params.put(KEY_SID, DeviceUtil.getMacAddress());

		try {
			// 提交uid时只有用户不是sidUser时才提交
			UserInfo user = Session.getInstance().getUserInfo();
			params.put(KEY_UID, user.isSidUser() ? "" : user.uid);
		} catch (IllegalUserException e) {
			e.printStackTrace();
		}

		params.put(KEY_PARTNER, Config.PARTNER_ID);
		params.put(KEY_APP_VERSION, Application.getInstance().getVersionName());
	}
}
