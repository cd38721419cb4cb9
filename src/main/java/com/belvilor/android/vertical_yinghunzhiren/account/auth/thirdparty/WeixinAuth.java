package com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.AuthUserInfo;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.IAuth;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.OnAuthListener;

import unnamed.AppConstants;
import unnamed.WeChatShare;

/**
 * 微信授权登录：请求发给微信，结果由wxapi.WXEntryActivity广播回来
 */
public class WeixinAuth implements IAuth {

	public static final String EXTRA_CODE = "extra_wx_code";
	public static final String EXTRA_OPEN_ID = "extra_wx_open_id";

	private static WeixinAuth instance;

	private BroadcastReceiver authReceiver;

	private WeixinAuth() {
	}

	public static synchronized WeixinAuth getInstance() {
		if (instance == null) {
			instance = new WeixinAuth();
		}
		return instance;
	}

	@Override
	public void auth(Activity activity, final OnAuthListener listener) {
		unAuth();
		authReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				unAuth();
				if (!AppConstants.ACTION_WX_LOGIN_SUCCESS.equals(intent.getAction())) {
					listener.authFail(DATA_ERROR);
					return;
				}
				String openId = intent.getStringExtra(EXTRA_OPEN_ID);
				if (StringUtil.isNull(openId)) {
					listener.authFail(DATA_ID_EMPTY);
					return;
				}
				listener.authSuccess(new AuthUserInfo(UserInfo.USER_TYPE_WX, openId, "", "",
						intent.getStringExtra(EXTRA_CODE), "", 0));
			}
		};
		IntentFilter filter = new IntentFilter(AppConstants.ACTION_WX_LOGIN_SUCCESS);
		filter.addAction(AppConstants.ACTION_WX_LOGIN_CANCEL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Application.getInstance().registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			Application.getInstance().registerReceiver(authReceiver, filter);
		}
		WeChatShare.sendAuthRequest();
	}

	@Override
	public void unAuth() {
		if (authReceiver != null) {
			Application.getInstance().unregisterReceiver(authReceiver);
			authReceiver = null;
		}
	}
}
