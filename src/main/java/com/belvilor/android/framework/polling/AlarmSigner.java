/*
 * Schedules repeating RTC alarms through the system AlarmManager for a broadcast action, an
 * activity class or a service class. Each alarm is tagged with this app's package name as the
 * "package" extra that AlarmReceiver checks. One lazily created instance keeps the Context from
 * the first getInstance call. Each setter first probes for a matching PendingIntent with
 * FLAG_NO_CREATE and registers a new alarm only when none exists, so repeated calls do not
 * reschedule.
 */
package com.belvilor.android.framework.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;

public class AlarmSigner {

	private Context mContext;

	private AlarmManager mAlarmManager;

	private static AlarmSigner instance;
	
	/**
	 * The action AlarmReceiver listens for. Passing it to setAlarmTimeForBroadcast routes the
	 * alarm to that receiver.
	 */
	public static final String RA_ACTION = Config.CLIENT_TAG + "_ra_action";

	private AlarmSigner(Context ctx) {
		this.mContext = ctx;
		this.mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	}

	public static synchronized AlarmSigner getInstance(Context ctx) {
		// Synchronized, so concurrent first calls build a single instance. Later calls ignore
		// their ctx and reuse the first caller's Context.
		if (instance == null) {
			instance = new AlarmSigner(ctx);
		}
		return instance;
	}

	public void cancelAlarmTime(PendingIntent pi) {
		// Cancels only an alarm whose PendingIntent matches pi, meaning the same request code and
		// an equal intent.
		mAlarmManager.cancel(pi);
	}

	public void setAlarmTimeForBroadcast(String action, long triggerTime, long interval) {
		Intent intent = new Intent(action);
		intent.putExtra("package", Application.getInstance().getPackageName());
		// With request code 0 and FLAG_NO_CREATE, this returns an existing PendingIntent if an
		// equal intent is pending; extras are not compared. In that case the current alarm stays
		// and the new triggerTime and interval are ignored.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_NO_CREATE);
		if (pi == null) {
			pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			mAlarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pi);
		}
	}

	public void setAlarmTimeForActivity(Class<?> clazz, long triggerTime, long interval) {
		Intent intent = new Intent(mContext, clazz);
		intent.putExtra("package", Application.getInstance().getPackageName());
		// Request code 1 keeps activity PendingIntents separate from the broadcast ones, under the
		// same probe-then-create rule.
		PendingIntent pi = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_NO_CREATE);
		if (pi == null) {
			pi = PendingIntent.getActivity(mContext, 1, intent, 0);
			mAlarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pi);
		}
	}

	public void setAlarmTimeForService(Class<?> clazz, long triggerTime, long interval) {
		Intent intent = new Intent(mContext, clazz);
		intent.putExtra("package", Application.getInstance().getPackageName());
		// Request code 2 is used for services, under the same probe-then-create rule.
		PendingIntent pi = PendingIntent.getService(mContext, 2, intent, PendingIntent.FLAG_NO_CREATE);
		if (pi == null) {
			pi = PendingIntent.getService(mContext, 2, intent, 0);
			mAlarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pi);
		}
	}
}
