/*
 * Handles the repeating broadcast that AlarmSigner schedules. When the action and the package
 * extra match this app, it builds the IPolling class named by Config.ALARM_POLLING_HANDLER through
 * reflection and runs its poll, logging any failure.
 */
package com.belvilor.android.framework.polling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (AlarmSigner.RA_ACTION.equals(action)) {
			String pkg = intent.getStringExtra("package");
			// Only a broadcast whose package extra equals this app's package runs polling. A
			// missing extra gives null, which never matches.
			if (context.getPackageName().equals(pkg)) {
				try {
					IPolling mPolling = (IPolling) Class.forName(Config.ALARM_POLLING_HANDLER).newInstance();
					mPolling.doPolling();
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
		}
	}
}
