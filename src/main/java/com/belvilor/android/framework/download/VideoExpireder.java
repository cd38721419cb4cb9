package com.belvilor.android.framework.download;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

/**
 * 离线视频删除
 */
public class VideoExpireder {

	public static final String ZEROM_DISK_COUNT= "zerom_disk_count";

	private static final int DEFAUT_SIZE = 30 * 1024 * 1024;// 临时保留空间大小,30M
	// 单例对象
	private static VideoExpireder instance;

	public static synchronized VideoExpireder getInstance() {
		if (instance == null) {
			instance = new VideoExpireder();
		}
		return instance;
	}

	private VideoExpireder() {
	}

	public boolean checkSpace() {
		long count = FileHelper.getAvailableDiskCount();
		return count > DEFAUT_SIZE;
	}

	public long delete(ZeromVideo localVideo) {
		LogUtil.d("-----------deleted: " + localVideo.wid);
		DaoManager.getDao(ZeromVideoDao.class).delete(localVideo);
		FileHelper.deleteVideoForDir(localVideo.wid, FileHelper.getOfflineDir());
		Intent intent = new Intent(VideoDownloader.ACTION_LOCAL_TO_REDUCE);
		intent.putExtra(VideoDownloader.EXTRA_VIDEO, localVideo);
		Application.getInstance().sendBroadcast(intent);
		return localVideo.fileSize;
	}
}
