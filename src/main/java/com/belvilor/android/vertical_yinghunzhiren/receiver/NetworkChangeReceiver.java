/*
 * On every broadcast it logs the action and schedules an event flush. For connectivity changes it
 * also restarts push binding, but only when Wi-Fi is up and a stored retry flag is true.
 */
package com.belvilor.android.vertical_yinghunzhiren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import unnamed.AppStartup;
import unnamed.PushBindRequest;

/**
 * 网络变更后处理相关的事件
 * 
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.d("---------------NetworkChangeReceiver.action: " + action);
		// The flush is scheduled for any action, before the action is checked.
		AppStartup.scheduleEventFlush(context);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 连接Wi-Fi后，重试绑定
			retryBindOnWifi(context);
		}
	}
	
	/**
	 * Wi-Fi可用且需要重试时，重新绑定
	 */
	private void retryBindOnWifi(Context context) {
		// The flag defaults to false when absent, so no bind request starts unless true was stored
		// earlier.
		if (NetworkUtil.isWifiAvailable() && PrefsUtil.getCommonBooleanPrefs("bind_error_retry", false)) {
			new PushBindRequest().start();
		}
	}

}
