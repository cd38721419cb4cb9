/*
 * Frees disk space held by offline ZeromVideo downloads. checkSpace compares free disk with a 30
 * MB reserve, delete removes one video's row and file and broadcasts ACTION_LOCAL_TO_REDUCE, and
 * delZeromVideo deletes downloaded videos in the DAO's ascending-time order until enough is freed.
 */
package com.belvilor.android.framework.download;

import android.content.Intent;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.util.List;

/**
 * 离线视频删除
 */
public class VideoExpireder {

	public static final String ZEROM_DISK_COUNT= "zerom_disk_count";

	/**
	 * 30 * 1024 * 1024 = 31,457,280; checkSpace is true only when more than this is available.
	 */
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
		// Returns the stored fileSize, so callers must set it first, as delZeromVideo does from
		// disk.
		return localVideo.fileSize;
	}

	/**
	 * 从最早缓存的视频开始删除，直到释放出size大小的空间
	 * @return 释放的空间
	 */
	public long delZeromVideo(long size) {
		long deleted = 0;
		List<ZeromVideo> videos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedAscTimeList(true);
		for (ZeromVideo video : videos) {
			// Checked before each deletion, so size 0 deletes nothing and the total may overshoot:
			// with 6 MB files and size 10 MB, two are deleted and 12 MB returned.
			if (deleted >= size) {
				break;
			}
			video.fileSize = FileHelper.getVideoLength(video.wid, FileHelper.getOfflineDir());
			deleted += delete(video);
		}
		return deleted;
	}
}
