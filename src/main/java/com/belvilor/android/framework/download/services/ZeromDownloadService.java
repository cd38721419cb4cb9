package com.belvilor.android.framework.download.services;

import android.content.Intent;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.download.VideoExpireder;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.io.File;

/**
 * 自动缓存(二方)视频的下载服务
 */
public class ZeromDownloadService extends AbstractDownloadService {

	@Override
	protected void startDownload(Intent i) {
		LogUtil.d("----------------ZeromDownloadService.startDownload");
		ZeromVideo zv = (ZeromVideo) i.getSerializableExtra(FLAG_DOWNLOAD_EXTRA);
		doDownload(zv);
	}

	@Override
	protected void redownload(DownloadableVideo zv) {
		doDownload(zv);
	}

	private void doDownload(DownloadableVideo zv) {
		if (zv == null || !NetworkUtil.isWifiAvailable()) {
			stopService();
			return;
		}
		// 缓存超出设置的空间时，先删除最早缓存的视频
		long allocateSpace = PrefsUtil.getCommonLongPrefs(VideoExpireder.ZEROM_DISK_COUNT, Config.DEFLAUT_ZEROM_SPACE);
		long cacheSpace = FileHelper.getDirSize(new File(FileHelper.getOfflineDir()));
		if (cacheSpace >= allocateSpace) {
			VideoExpireder.getInstance().delZeromVideo(cacheSpace - allocateSpace + 1);
		}
		if (!VideoExpireder.getInstance().checkSpace()) {
			stopService();
			return;
		}
		VideoDownloader.getInstance().downloadVideo(zv);
	}
}
