package com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.IAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.OnAuthListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import unnamed.TencentLoginListener;
import unnamed.TencentShareManager;

/**
 * QQ授权登录
 */
public class TencentAuth implements IAuth {

	private static TencentAuth instance;

	private IUiListener loginListener;

	private TencentAuth() {
	}

	public static synchronized TencentAuth getInstance() {
		if (instance == null) {
			instance = new TencentAuth();
		}
		return instance;
	}

	@Override
	public void auth(Activity activity, final OnAuthListener listener) {
		loginListener = new TencentLoginListener() {

			@Override
			protected void onLoginJson(JSONObject loginObject) {
				String openId = loginObject.optString("openid");
				if (StringUtil.isNull(openId)) {
					listener.authFail(DATA_ID_EMPTY);
					return;
				}
				listener.authSuccess(new AuthUserInfo(UserInfo.USER_TYPE_QQ, openId, "", "",
						loginObject.optString("access_token"), "", TencentShareManager.getInstance().getExpiresInSeconds()));
			}

			@Override
			public void onError(UiError error) {
				super.onError(error);
				listener.authFail(DATA_ERROR);
			}

			@Override
			public void onCancel() {
				super.onCancel();
				listener.authFail(DATA_ERROR);
			}
		};
		TencentShareManager.getInstance().login(activity, loginListener);
	}

	/**
	 * SSO授权结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loginListener != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}

	@Override
	public void unAuth() {
		loginListener = null;
		PrefsUtil.deleteCommonKey("tencent_openid");
		PrefsUtil.deleteCommonKey("tencent_access_token");
		PrefsUtil.deleteCommonKey("tencent_expires_in");
	}
}
