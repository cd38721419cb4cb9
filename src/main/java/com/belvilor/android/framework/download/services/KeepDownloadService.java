/*
 * Download service for KeepVideo items. The start intent and redownload both go through
 * doDownload. It stops the service if there is no video or no user in Session. Otherwise it saves
 * the video's wid under LATEST_KEEP_VIDE_WID in that user's profile preferences, then hands the
 * video to VideoDownloader.
 */
package com.belvilor.android.framework.download.services;

import android.content.Intent;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

public class KeepDownloadService extends AbstractDownloadService {

	public static final String LATEST_KEEP_VIDE_WID = "latest_keep_vide_wid";

	@Override
	protected void startDownload(Intent i) {
		LogUtil.d("----------------RealDownloadService.startDownload");
		// The extra must hold a KeepVideo, or the cast throws ClassCastException. A null extra
		// reaches doDownload as null and stops the service.
		KeepVideo kv = (KeepVideo) i.getSerializableExtra(FLAG_DOWNLOAD_EXTRA);
		doDownload(kv);
	}

	@Override
	protected void redownload(DownloadableVideo kv) {
		doDownload(kv);
	}

	private void doDownload(DownloadableVideo kv) {
		UserInfo mUserInfo = null;
		try {
			mUserInfo = Session.getInstance().getUserInfo();
		} catch (IllegalUserException e) {
			LogUtil.e(e);
		}
		if (kv == null || mUserInfo == null) {
			stopService();
		} else {
			PrefsUtil.saveProfileStringPrefs(mUserInfo, LATEST_KEEP_VIDE_WID, kv.wid);
			VideoDownloader.getInstance().downloadVideo(kv);
		}
	}
}
