/*
 * Routes each incoming broadcast to one PushNotifier, chosen by a prefix or exact match on the
 * intent action, and hands it the context and intent. A null action, an unmatched action, or a
 * connectivity change while Wi-Fi is available gets no handler, and nothing runs.
 */
package com.belvilor.android.vertical_yinghunzhiren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.utils.NetworkUtil;

import unnamed.EmptyPushReceiver;
import unnamed.LocalNoticeReceiver;
import unnamed.PullNoticeReceiver;
import unnamed.PushMessageReceiver;
import unnamed.PushNotifier;

/**
 *
 * 广播监听
 * 
 */
public class WaquPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PushNotifier notifier = null;
		if (action != null) {
			// Prefix checks run first, so any action starting with either prefix is routed there
			// even if it also matches a later test.
			if (action.startsWith("com.igexin.sdk.action")) {
				notifier = new PushMessageReceiver();
			} else if (action.startsWith("com.jpush.sdk.action")) {
				notifier = new EmptyPushReceiver();
			} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && !NetworkUtil.isWifiAvailable()) {
				notifier = new LocalNoticeReceiver();
			}  else if (action.equals("com.belvilor.android.vertical.WaquPullReceiver")) {
				notifier = new PullNoticeReceiver();
			}

			// notifier stays null when no branch matched.
			if (notifier != null) {
				notifier.handleIntent(context, intent);
			}
		}
	}

}
