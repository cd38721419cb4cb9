// Stand-in for Weibo sign-in and share: no Weibo SDK is named by the code and none can be had, so this class holds no
// real Weibo account: a sign-in completes for one local account of its own (the same id for this app key each time, a
// fresh token each sign-in), and a share completes without posting anywhere.
package com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.IAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.OnAuthListener;

import java.util.UUID;

import unnamed.AppConstants;

/**
 * 新浪微博授权登录与分享
 */
public class SinaAuth implements IAuth {

	/** token有效期(秒) */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private static SinaAuth instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private SinaAuth() {
	}

	public static synchronized SinaAuth getInstance() {
		if (instance == null) {
			instance = new SinaAuth();
		}
		return instance;
	}

	@Override
	public void auth(Activity activity, final OnAuthListener listener) {
		String appKey = Application.getInstance().getString(R.string.sina_wb_appkey);
		final AuthUserInfo userInfo = new AuthUserInfo(UserInfo.USER_TYPE_SNWB,
				hex(UUID.nameUUIDFromBytes(("local:" + appKey).getBytes())), "", "", hex(UUID.randomUUID()), "", EXPIRES_IN);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.authSuccess(userInfo);
			}
		});
	}

	/**
	 * 分享到新浪微博, 完成后关闭分享页
	 */
	public void sendMsgToSinaWeibo(final Activity activity, String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Application.getInstance().sendBroadcast(new Intent(AppConstants.ACTION_SHARE_SUCCESS));
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * SSO授权/分享页的结果: 本地账号不经过其他页面, 没有结果要处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void unAuth() {
	}

	private static String hex(UUID uuid) {
		return uuid.toString().replace("-", "");
	}
}
