/*
 * Started service that downloads advertisement assets, only while Wi-Fi is available. Each start
 * does one of three things: it begins a user-requested APK download, stops everything, or clears
 * the skip set and calls downloadNextAdPreview. downloadNextAdPreview scans the stored ad list for
 * the first ad whose preview video or promotional APK is missing, and launches a
 * PreviewDownloadTask or an ApkDownloadTask for it. When nothing is left or Wi-Fi is gone,
 * stopAllDownloads cancels running tasks, clears the set and stops the service.
 */
package com.belvilor.android.vertical_yinghunzhiren.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvilor.android.framework.store.dao.AdvertisementDao;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.util.HashSet;
import java.util.List;

import unnamed.AdDownloadListener;
import unnamed.ApkDownloadTask;
import unnamed.ApkInstaller;
import unnamed.PreviewDownloadTask;

public class AdDownLoadService extends Service {

	private PreviewDownloadTask previewTask;
	private ApkDownloadTask apkTask;

	/**
	 * May be null, which skips the started and resumed callbacks.
	 */
	public AdDownloadListener progressListener;

	/**
	 * Ad ids to skip in downloadNextAdPreview. It is created lazily and cleared on each normal
	 * start and on stop, and the static accessors expose it outside the instance.
	 */
	private HashSet<String> adIdSet;

	public static void initAdIdSet(AdDownLoadService service) {
		service.ensureAdIdSet();
	}

	public static HashSet<String> getAdIdSet(AdDownLoadService service) {
		return service.adIdSet;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The Wi-Fi check comes first, so no start request proceeds without Wi-Fi, not even an
		// explicit APK download.
		if (!NetworkUtil.isWifiAvailable()) {
			stopAllDownloads();
			return super.onStartCommand(intent, flags, startId);
		}
		/**
		 * 如果点击了下载按钮，则开始下载APK
		 */
		if (intent != null && intent.hasExtra("current_apk")
				&& intent.getSerializableExtra("current_apk") != null) {
			Advertisement apk = (Advertisement) intent.getSerializableExtra("current_apk");
			// An ad without download_url falls through to the remaining checks instead of being
			// downloaded.
			if (!StringUtil.isNull(apk.download_url)) {
				startApkDownload(apk);
				return super.onStartCommand(intent, flags, startId);
			}
		}
		if (intent != null && intent.hasExtra("stop_ad_load_service")
				&& intent.getBooleanExtra("stop_ad_load_service", false)) {
			stopAllDownloads();
			return super.onStartCommand(intent, flags, startId);
		}
		// 生成AD ID集合，准备开始下载
		ensureAdIdSet();
		// Clearing here makes every normal start rescan all ads from the first one.
		adIdSet.clear();
		downloadNextAdPreview();
		return super.onStartCommand(intent, flags, startId);
	}

	private void ensureAdIdSet() {
		if (adIdSet == null) {
			adIdSet = new HashSet<String>();
		}
	}
	
	public void stopAllDownloads() {
		if (isPreviewDownloading()) {
			cancelPreviewDownload();
		}
		if (isApkDownloading()) {
			cancelApkDownload();
		}
		if(adIdSet != null)
			adIdSet.clear();
		
		stopSelf();
		
	}

	private void startApkDownload(Advertisement apk) {
		// The requested APK takes priority, so any running preview download is cancelled.
		cancelPreviewDownload();
		if (isApkDownloading()) {
			// The same URL already downloading is not restarted. onDownloadResumed fires only when
			// a listener exists and the running task's userTriggered is false.
			if (apk.download_url.equals(apkTask.getDownloadUrl())) {
				if (progressListener != null && !apkTask.userTriggered) {
					progressListener.onDownloadResumed();
				}

				return;
			}
		}
		if (progressListener != null) {
			progressListener.onDownloadStarted();
		}

		cancelApkDownload();
		apkTask = new ApkDownloadTask(this, apk, true);
		apkTask.execute();
	}

	public void downloadNextAdPreview() {
		AdvertisementDao advertisementDao = DaoManager.getDao(AdvertisementDao.class);
		List<Advertisement> advertisements = advertisementDao.getAdList();

		if(!CommonUtil.isEmpty(advertisements) && NetworkUtil.isWifiAvailable()) {
			Advertisement validAd = null;
			for (Advertisement ad : advertisements) {
				// This groups as (id in set) || no video URL, so ads without a video are skipped
				// even while the set is null.
				if (adIdSet != null && adIdSet.contains(ad.adid) || StringUtil.isNull(ad.video)) {
					continue;
				} else {

					//预览视频未下载，则下载第一个这样的ad
					if(!FileHelper.downloadAdPreviewVideo(CommonUtil.getMd5String(ad.video))) {
						validAd = ad;
						break;
					}

					// Only ads with no openUrl and a download URL are checked for an APK. A
					// package that is not installed and has no saved file starts an APK download
					// and returns without any preview task.
					if(StringUtil.isNull(ad.openUrl) && !StringUtil.isNull(getApkFileName(ad))) {

						//apk已安装不需要重新下载
						if(!StringUtil.isNull(ad.download_pkgname) && ApkInstaller.isPackageInstalled(WaquApplication.getInstance(), ad.download_pkgname)) {
							continue;
						}

						//apk已下载不需要重新下载
						if(FileHelper.downloadApk(getApkFileName(ad))) {
							continue;
						} else {
							//apk未下载则下载apk但是不下载video
							downloadAdApk(ad);
							return;
						}
					}


				}
			}

			// No ad needed work, so the service stops itself.
			if(validAd == null) {
				stopAllDownloads();
				return;
			}
			previewTask = new PreviewDownloadTask(this, validAd);
			previewTask.execute();
		} else {
			stopAllDownloads();
		}

	}

	public String getApkFileName(Advertisement ad) {
		// The name is the MD5 of download_url plus "_prom.apk". A null ad or empty URL gives "",
		// which downloadNextAdPreview reads as no APK.
		return (ad != null && !StringUtil.isNull(ad.download_url) ? (CommonUtil.getMd5String(ad.download_url) + "_prom.apk") : "");
	}

	public boolean isPreviewDownloading() {
		return previewTask != null && previewTask.isRunning();
	}

	public void cancelPreviewDownload() {
		if (isPreviewDownloading()) {
			previewTask.cancel(true);
		}
	}

	public boolean isApkDownloading() {
		return apkTask != null && apkTask.isRunning();
	}

	public void cancelApkDownload() {
		if (isApkDownloading()) {
			apkTask.cancel(true);
		}
	}
	/**
	 * 下载需要下载的apk
	 */
	public void downloadAdApk(Advertisement ad) {
		// Each branch either starts an ApkDownloadTask or moves on to downloadNextAdPreview. An
		// installed package or an already saved file is therefore not downloaded again.
		if(!NetworkUtil.isWifiAvailable()) {
			stopAllDownloads();
			return;
		} else if (ad != null && !StringUtil.isNull(ad.download_url)) {
			if (!FileHelper.downloadApk(getApkFileName(ad))) {
				if (!StringUtil.isNull(ad.download_pkgname) && ApkInstaller.isPackageInstalled(WaquApplication.getInstance(), ad.download_pkgname)) {
					downloadNextAdPreview();
				} else {
					cancelApkDownload();
					apkTask = new ApkDownloadTask(this, ad);
					apkTask.execute();
				}
			} else {
				downloadNextAdPreview();
			}
		} else {
			downloadNextAdPreview();
			return;
		}
	}


}
