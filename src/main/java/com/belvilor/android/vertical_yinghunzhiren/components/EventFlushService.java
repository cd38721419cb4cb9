/*
 * Runs on the IntentService worker thread for each intent it receives, and does nothing unless the
 * device is online. When online, it records an analytics event whenever the stored day string
 * differs from the current one, may broadcast a pull-receiver intent late in the day, and then
 * flushes queued analytics. Shared preferences hold the day marker between runs.
 */
package com.belvilor.android.vertical_yinghunzhiren.components;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.util.Calendar;

import unnamed.AppClientInfo;
import unnamed.ForceInstallHelper;

public class EventFlushService extends IntentService {

	public EventFlushService() {
		// The superclass uses this name for its worker thread.
		super(EventFlushService.class.getSimpleName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.d("--------EventFlushService-------");
		if(NetworkUtil.isConnected(this)){
			String curDay = DateUtil.getYearConcatDay();

			String lastActionDay = PrefsUtil.getCommonStringPrefs("event_user_action_of_day", null);

			// A null value means no event has been stored yet. A matching string skips the event,
			// so repeat runs with the same day string log it only once.
			if(lastActionDay == null || !lastActionDay.equals(curDay)){
				Analytics.getInstance().event("uaod");
				PrefsUtil.saveCommonStringPrefs("event_user_action_of_day", curDay);
			}

			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

			// The threshold hour comes from preferences and defaults to 19. At 18:xx nothing is
			// broadcast; from 19:00 the install and day checks run.
			if(hour >= PrefsUtil.getCommonIntPrefs("sp_p_h_o_d", 19)){
				String flagTime = PrefsUtil.getCommonStringPrefs("flag_pull_notice_time", null);

				if(!ForceInstallHelper.isForceAppInstalled(WaquApplication.getInstance(), false) && (flagTime == null || !flagTime.equals(curDay))){
					Intent i = new Intent("com.belvilor.android.vertical.WaquPullReceiver");
					Application.getInstance().sendBroadcast(i);
				}

			}
			flushAnalytics();
		}
	}

	private void flushAnalytics(){
		// Client info is created only if it is absent, before the flush.
		if (Analytics.getInstance().getClientInfo() == null) {
			Analytics.getInstance().setClientInfo(new AppClientInfo(this));
		}
		Analytics.getInstance().flush();
	}
}
