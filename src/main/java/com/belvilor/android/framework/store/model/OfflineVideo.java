package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 离线视频
 */
public class OfflineVideo extends DownloadableVideo implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public OfflineVideo() {
	}

	public OfflineVideo(String wid, String title, String imgUrl, int watchCount, String createTime, int favCount,
			long duration, String ctag, String cid, long updateTime, String playUrls, String downloadUrlStr,
			int downloadStatus, int tryCount, int scaned) {
		this.wid = wid;
		this.title = title;
		this.imgUrl = imgUrl;
		this.watchCount = watchCount;
		this.createTime = createTime;
		this.favCount = favCount;
		this.duration = duration;
		this.ctag = ctag;
		this.cid = cid;
		this.updateTime = updateTime;
		this.playUrls = playUrls;
		this.downloadUrlStr = downloadUrlStr;
		this.downloadStatus = downloadStatus;
		this.tryCount = tryCount;
		this.scaned = scaned;
	}
}
