/*
 * Base started service that lets only one download run at a time. onStartCommand stops the service
 * for intents without FLAG_DOWNLOAD_EXTRA. For intents that carry it, the isServices flag passes
 * only the first one to the subclass's startDownload, until stopService clears the flag. A
 * receiver is registered in onCreate and removed in onDestroy. It listens for
 * VideoDownloader.ACTION_LOCAL_TO_ADD and, when a Video arrives, stops this service and may
 * restart DownloadHelper.
 */
package com.belvilor.android.framework.download.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.Serializable;

public abstract class AbstractDownloadService extends Service {

	/**
	 * Set by the first accepted start command and cleared only in stopService, so start commands
	 * that arrive meanwhile are ignored.
	 */
	private volatile boolean isServices;
	public static final String FLAG_DOWNLOAD_EXTRA = "extra_download";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registReceivers();
		LogUtil.d("--------AbstractDownloadService.onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without the extra, stops the service at once and never reaches
		// startDownload.
		if (!checkExtra(intent)) {
			stopService();
			return super.onStartCommand(intent, flags, startId);
		}
		if (!isServices) {
			isServices = true;
			startDownload(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	protected void stopService() {
		this.stopSelf();
		// Clearing the flag lets the next start command that carries the extra begin a new
		// download.
		isServices = false;
	}

	protected boolean checkExtra(Intent i) {
		if (i != null && i.hasExtra(FLAG_DOWNLOAD_EXTRA)) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		LogUtil.d("----------AbstractDownloadService.onDestroy");
		unRegistReceivers();
		super.onDestroy();
	}

	private DownloadedReceiver mDownloadedReceiver;

	private void registReceivers() {
		mDownloadedReceiver = new DownloadedReceiver();
		IntentFilter filter = null;
		filter = new IntentFilter(VideoDownloader.ACTION_LOCAL_TO_ADD);
		registerReceiver(mDownloadedReceiver, filter);
	}

	private void unRegistReceivers() {
		if (mDownloadedReceiver != null) {
			unregisterReceiver(mDownloadedReceiver);
		}
	}

	/**
	 * 下载视频
	 * 
	 * @param i
	 */
	protected abstract void startDownload(Intent i);

	/**
	 * 重新下载视频
	 */
	protected abstract void redownload(DownloadableVideo kv);

	private class DownloadedReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("-------onReceive------ " + intent.getStringExtra("package"));
			if (VideoDownloader.ACTION_LOCAL_TO_ADD.equals(intent.getAction())) {
				String packageName = intent.getStringExtra("package");
				// A broadcast whose "package" extra is missing or names another app is dropped,
				// because equals(null) is false.
				if (!context.getPackageName().equals(packageName)) {
					return;
				}
			}
			Serializable obj = intent.getSerializableExtra("waqu_extra_video");
			// A missing extra or any non-Video object is ignored, and the service keeps running.
			if (obj != null && obj instanceof Video) {
				Video video = (Video) obj;
				// For a ZeromVideo, when downloadEndZerom() returns true the service only stops.
				// Every other Video goes through notify, which stops the service and then calls
				// DownloadHelper.start().
				if (video instanceof ZeromVideo && DownloadHelper.getInstance().downloadEndZerom()) {
					stopService();
				} else {
					notify(video);
				}
			}
		}

		private void notify(Video v) {
			stopService();
			DownloadHelper.getInstance().start();
		}

	}
}
