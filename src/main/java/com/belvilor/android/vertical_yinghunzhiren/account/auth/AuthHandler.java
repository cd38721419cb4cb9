/*
 * Picks a login provider from a two-character type code and starts its login. Results come back
 * through a wrapper listener, so the caller may pass a null listener.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.auth;

import android.app.Activity;

import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.SinaAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.TencentAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.WeixinAuth;

public class AuthHandler{

	/**
	 * "01" maps to Tencent, "02" to Weixin and "03" to Sina. Any other code, null included, throws
	 * IllegalArgumentException instead of returning null.
	 */
	private IAuth createAuth(Activity activity, String type){
		IAuth auth = null;
		if ("01".equals(type)){
			auth = TencentAuth.getInstance();
		} else if ("03".equals(type)){
			auth = SinaAuth.getInstance();
		} else if ("02".equals(type)){
			auth = WeixinAuth.getInstance();
		} else {
			throw new IllegalArgumentException("auth type error!!!");
		}
		return auth;
	}

	public void auth(Activity activity, String type, final OnAuthListener listener) {
		// The provider always receives this non-null wrapper, which forwards each result only if
		// the caller gave a listener.
		createAuth(activity, type).auth(activity, new OnAuthListener() {

			@Override
			public void authSuccess(AuthUserInfo userInfo) {
				if (listener != null) {
					listener.authSuccess(userInfo);
				}
			}

			@Override
			public void authFail(int msgCode) {
				if (listener != null) {
					listener.authFail(msgCode);
				}
			}
		});
	}
}
