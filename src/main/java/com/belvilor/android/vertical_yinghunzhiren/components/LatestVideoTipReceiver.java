/*
 * Posts at most one "latest video" notification per day for each network mode, sent only between 8
 * and 22 o'clock. onReceive reads the network type and the stored launch date, then either shows
 * the tip at once or queues handler message 10002 one minute later. Off wifi, it picks a
 * downloaded video missing from play history; on wifi, it starts a PullNoticeRequest. notWifi and
 * lastTipDate are shared instance state: onReceive and isTipShownToday fill them, and
 * postTipNotification reads them to pick the preference key and save the date.
 */
package com.belvilor.android.vertical_yinghunzhiren.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NotificationHelper;
import unnamed.PullNoticeRequest;

/**
 * 非wifi时提醒已下载但未看过的视频，否则异步获取视频后提醒
 */
public class LatestVideoTipReceiver extends BroadcastReceiver {
	
	/**
	 * Separate date keys let a wifi tip and a non-wifi tip each be shown once on the same day.
	 */
	private static final String PREF_WIFI_TIP_DATE = "pref_flag_latest_video_wif";
	private static final String PREF_NONE_TIP_DATE = "pref_flag_latest_video_none";
	
	public static final String ACTION_LATEST_VIDEO_TIP = "waqu_action_latest_video_tip";
	public static final String EXTRA_SHOW_NETWORK_TIP = "show_latest_tip_network";
	
	/**
	 * Reset on each onReceive; it picks both the tip path and the preference key.
	 */
	private boolean notWifi = false;
	/**
	 * Stays null until isTipShownToday runs; postTipNotification writes this value as the day's
	 * marker.
	 */
	private String lastTipDate;
	
	/**
	 * Lets outside code post a video through a given receiver, reusing that instance's notWifi and
	 * lastTipDate.
	 */
	public static void dispatchTip(LatestVideoTipReceiver tipReceiver, Video video, Context context) {
		tipReceiver.postTipNotification(video, context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this custom action is checked against the sending package; other actions go on
		// unchecked.
		if(ACTION_LATEST_VIDEO_TIP.equals(intent.getAction())){
			String pkg = intent.getStringExtra("package");
			if(!context.getPackageName().equals(pkg)){
				return;
			}
		}
		// Any net type other than 1 sets notWifi.
		notWifi = NetworkUtil.getNetType() != 1;
		Calendar today = Calendar.getInstance();
		long lastDate = PrefsUtil.getLongPrefs("flag_latest_launch_date", 0);
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(lastDate);
		// Only the day of year is compared, so a launch on the same day number in an earlier year
		// counts as today; off wifi the launch date is ignored.
		if(today.get(Calendar.DAY_OF_YEAR) != yesterday.get(Calendar.DAY_OF_YEAR) ||
				notWifi) {
			//在8点到22点之间并且今天没有提醒过
			Calendar current = Calendar.getInstance();
			// Both bounds are inclusive on the hour, so 22:59 still passes and 23:00 does not.
			if(current.get(Calendar.HOUR_OF_DAY) >= 8 && current.get(Calendar.HOUR_OF_DAY) <= 22 && !isTipShownToday()) {
				// Without the extra nothing is shown now; removing first leaves at most one
				// pending 10002 message.
				if(intent.hasExtra(EXTRA_SHOW_NETWORK_TIP)) {
					showTip(context);
				} else {
					//1分钟后再继续提醒
					WaquApplication.getInstance().handler.removeMessages(10002);
					WaquApplication.getInstance().handler.sendEmptyMessageDelayed(10002, 60*1000);
				}
			}
		}
	}
	
	private boolean isTipShownToday() {
		lastTipDate = DateUtil.getYearConcatDay();
		String lastShowTip = PrefsUtil.getStringPrefs(notWifi ? PREF_NONE_TIP_DATE : PREF_WIFI_TIP_DATE, "");
		return lastShowTip.equals(lastTipDate);
	}
	
	private void showTip(Context context) {
		if(notWifi) {
			showUnwatchedDownloadTip(context);
		} else {
			fetchTipAsync(context);
		}
	}
	
	private void postTipNotification(Video target, Context context) {
		if(target != null) {
			PushMessageContent msg = PushMessageContent.forVideo(target, "pnlv");
			Notification notification = Build.VERSION.SDK_INT >= 16 ? NotificationHelper
	                .buildNotification(context, msg) : NotificationHelper.buildLegacyNotification(context,
	                        msg);
			// Returning here skips saving the date, so a later broadcast that day can try again.
			if (notification == null) {
				return;
			}
			NotificationManager nm = (NotificationManager) Application.getInstance()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			long currentTimeStamp = System.currentTimeMillis();
			String timeStamp = String.valueOf(currentTimeStamp);
			// Drops the first four digits of the millisecond time, e.g. 1700000123456 gives
			// 000123456, i.e. 123456, which fits in an int and normally differs per post, so
			// earlier notices are not replaced.
			int nid = Integer.parseInt(timeStamp.substring(4, timeStamp.length()));
			nm.notify(nid, notification);
			Analytics.getInstance().event("slv", "wid:" + target.wid, "from:pnlv");
			// Saved only after notify, under the key for the current network mode.
			PrefsUtil.saveStringPrefs(notWifi ? PREF_NONE_TIP_DATE : PREF_WIFI_TIP_DATE, lastTipDate);
		}
	}
	
	private void showUnwatchedDownloadTip(Context context) {
		List<ZeromVideo> videos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
		if(!CommonUtil.isEmpty(videos)) {
			List<HisVideo> hisVideos = DaoManager.getDao(HisVideoDao.class).getVideos();
			// With an empty history the first download is posted and is not written to history.
			if(!CommonUtil.isEmpty(hisVideos)) {
				// Keyed by wid; a repeated wid keeps the last entry.
				Map<String, HisVideo> hisMap = new HashMap<>(hisVideos.size());
				for(HisVideo his : hisVideos) {
					hisMap.put(his.wid, his);
				}
				Video target = null;
				// Takes the first download, in list order, whose wid is absent from history.
				for(ZeromVideo down : videos) {
					if(hisMap.get(down.wid) == null) {
						target = down;
						break;
					}
				}
				// Saving the posted video to history keeps it from being picked on a later day.
				if(target != null) {
					postTipNotification(target, context);
					//发通知的同时放到记录中。
					DaoManager.getDao(HisVideoDao.class).save(new HisVideo(target));
				}
			} else {
				//没有任何记录，直接发
				postTipNotification(videos.get(0), context);
			}
		}
	}
	
	private void fetchTipAsync(Context context) {
		// The request is handed this receiver and the context.
		new PullNoticeRequest(this, context).start();
	}

}
