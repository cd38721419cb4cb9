package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 上传中的视频
 */
public class UploadingVideo implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String uid;
	public String wid;
	public String title;
	public String videoPath;
	public String videoImgPath;
	public int watchCount;
	public int favCount;
	public long size;
	public long duration;
	public String uploadTime;
	public String createTime;
	public int status;
	public boolean isLocal;
	public boolean isHaveUploaded;

	public UploadingVideo() {
	}

	public UploadingVideo(String uid, String wid, String title, String videoPath, String videoImgPath,
			int watchCount, int favCount, long size, long duration, String uploadTime, String createTime,
			int status, boolean isLocal, boolean isHaveUploaded) {
		this.uid = uid;
		this.wid = wid;
		this.title = title;
		this.videoPath = videoPath;
		this.videoImgPath = videoImgPath;
		this.watchCount = watchCount;
		this.favCount = favCount;
		this.size = size;
		this.duration = duration;
		this.uploadTime = uploadTime;
		this.createTime = createTime;
		this.status = status;
		this.isLocal = isLocal;
		this.isHaveUploaded = isHaveUploaded;
	}
}
