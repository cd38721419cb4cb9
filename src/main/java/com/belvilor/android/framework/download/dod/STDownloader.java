package com.belvilor.android.framework.download.dod;

import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.utils.FileHelper;

import java.io.File;

/**
 * 单线程下载：每次download下载一段，依次保存为 wid.0、wid.1 ...
 */
public class STDownloader extends AbstractDownloader {

	private int segment;

	public STDownloader(DownloadableVideo video, VideoResolu videoUrl) {
		super(video, videoUrl);
	}

	@Override
	public boolean download(String url) {
		if (segment == 0) {
			// 清除上次其他地址留下的分段
			FileHelper.deleteVideoForDir(video.wid, FileHelper.getDownloadingDir());
			video.fileSize = 0L;
		}
		File file = getSegmentFile(segment);
		boolean result = downloadTo(url, file, video.fileSize);
		if (result) {
			video.fileSize += file.length();
			segment++;
		}
		return result;
	}
}
