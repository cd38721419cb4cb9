/*
 * Base listener for Tencent SDK callbacks. On completion it stores the openid, the access token
 * and an absolute expiry time in prefs, then calls onLoginJson for subclasses; error and cancel
 * are only logged.
 */
package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import org.json.JSONObject;

/**
 *抽取公共部分,实现IUiListener,操作者重写OnComplete方法
 */
public class TencentLoginListener implements IUiListener {

	@Override
	public void onComplete(Object response) {

		JSONObject loginObject = (JSONObject) response;
		if(loginObject != null){
			LogUtil.d("------------ openid: " + loginObject.optString("openid"));
			PrefsUtil.saveCommonStringPrefs("tencent_openid", loginObject.optString("openid"));
			PrefsUtil.saveCommonStringPrefs("tencent_access_token", loginObject.optString("access_token"));
			// expires_in is in seconds and is stored as an absolute time in milliseconds:
			// expires_in "7200" at time T saves T + 7,200,000. When StringUtil.isNull accepts the
			// value, the stored expiry is just the current time.
			long expiresTime = System.currentTimeMillis()+(StringUtil.isNull(loginObject.optString("expires_in")) ? 0 : Long.parseLong(loginObject.optString("expires_in"))*1000);
			PrefsUtil.saveCommonLongPrefs("tencent_expires_in", expiresTime);
			onLoginJson(loginObject);
		}
	}

	/**
	 * Empty hook, called only after the three values are saved.
	 */
	protected void onLoginJson(JSONObject loginObject){}

	@Override
	public void onError(UiError error) {

		LogUtil.d("----onError----" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
	}

	@Override
	public void onCancel() {

		LogUtil.d("-----onCancel-----");
	}
}
