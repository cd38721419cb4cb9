/*
 * Handles the downloader's local-to-add broadcast sent for this package. It first requests matrix
 * topics built from the categories of every downloaded video. Then, if the flag_keep_down_notice
 * preference (default true) is on and the extra is a KeepVideo, it posts a notification for that
 * video. requestMatrixTopics joins the first cid of each downloaded video into a comma list and
 * hands the GET response to a MatrixResponseCallback built with this receiver.
 */
package com.belvilor.android.vertical_yinghunzhiren.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonRequestParams;
import unnamed.MatrixResponseCallback;
import unnamed.NotificationHelper;

public class VideoDownloadReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored entirely.
		if (VideoDownloader.ACTION_LOCAL_TO_ADD.equals(intent.getAction())) {
			String pkg = intent.getStringExtra("package");
			if (!context.getPackageName().equals(pkg)) {
				return;
			}
			// The topic request runs even when the notice preference is off.
			requestMatrixTopics();
			if(PrefsUtil.getBooleanPrefs("flag_keep_down_notice", true)) {
				Serializable obj = intent.getSerializableExtra("waqu_extra_video");
				// instanceof also rejects a missing extra, since it is false for null.
				if(obj instanceof KeepVideo) {
					postDownloadNotice((KeepVideo) obj, context);
				}
			}
		}
	}
	
	private void postDownloadNotice(Video video, Context context) {
		if(video != null) {
			try {
				PushMessageContent msg = PushMessageContent.forVideo(video, "pnov");
				Notification notification = Build.VERSION.SDK_INT >= 16 ? NotificationHelper.buildNotification(context, msg)
						: NotificationHelper.buildLegacyNotification(context, msg);
				NotificationManager nm = (NotificationManager) Application.getInstance()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id means each new download notice replaces the previous one.
				nm.notify(R.drawable.app_icon, notification);
				Analytics.getInstance().event("slv", "wid:" + video.wid, "from:pnov");
			} catch (Exception e) {
				// Any exception while building or posting is logged and dropped, so the broadcast
				// still completes.
				LogUtil.e(e);
			}
		}
	}
	
	private void requestMatrixTopics() {
		List<KeepVideo> keepVideos = DaoManager.getDao(KeepVideoDao.class).getDownloadedList();
		List<ZeromVideo> zeromVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
		StringBuilder sb = new StringBuilder();
		// Zerom videos are listed before keep videos; duplicate cids are not removed.
		for(ZeromVideo v : zeromVideos) {
			if(!TextUtils.isEmpty(v.cid)) {
				// Only the first of several cids is kept, e.g. "12,34" adds "12,"; the result
				// keeps a trailing comma and is empty when no video has a cid.
				sb.append(v.cid.split(",")[0]).append(",");
			}
		}
		for(KeepVideo v : keepVideos) {
			if(!TextUtils.isEmpty(v.cid)) {
				sb.append(v.cid.split(",")[0]).append(",");
			}
		}
		zeromVideos.clear();
		keepVideos.clear();
		CommonRequestParams hh = new CommonRequestParams();
		hh.addParam("cids", sb.toString());
		// The cids list is added as a query parameter to the fixed topic matrix address.
		ServiceManager.getNetworkService().get(ApiUrls.buildUrl(hh.getParams(), "http://videos.example/v3/topic/matrix.json"), new MatrixResponseCallback(this));
	}
}
