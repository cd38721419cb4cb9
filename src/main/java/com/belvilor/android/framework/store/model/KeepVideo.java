/*
 * Represents a kept (favourited) video that can be downloaded, adding to DownloadableVideo a
 * keep-download flag, a favourite time and an event sequence number. Being a KeepVideo is what
 * makes getDownloadPlayUrls try the download URL list first. It is built either by copying a
 * Video's display and URL fields, stamped with the current time, or from a full column list
 * assigned field by field.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;

public class KeepVideo extends DownloadableVideo implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public int keepDownload;

	@Expose
	public long favtime;

	public long seqEvent;

	public KeepVideo( ){
	}

	public KeepVideo(String wid){
		super(wid);
	}

	/**
	 * The download state (downloadStatus, tryCount, scaned) and keepDownload, favtime and seqEvent
	 * are left at 0, and updateTime is set to now instead of being copied from the source.
	 */
	public KeepVideo(Video video){
		this.wid = video.wid;
		this.title = video.title;
		this.imgUrl = video.imgUrl;
		this.bigImgUrl = video.bigImgUrl;
		this.watchCount = video.watchCount;
		this.createTime = video.createTime;
		this.uploadTime = video.uploadTime;
		this.favCount = video.favCount;
		this.fileSize = video.fileSize;
		this.urls = video.urls;
		this.topic = video.topic;
		this.duration = video.duration;
		this.sourceType = video.sourceType;
		this.preview = video.preview;
		this.videoSize = video.videoSize;
		this.ctag = video.ctag;
		this.slow = video.slow;
		this.loop = video.loop;
		this.playlist = video.playlist;
		this.playUrls = video.getPlayUrls();
		this.downloadUrlStr = video.getDownloadUrlStr();
		// An empty source cid is rebuilt from topicids joined with commas, for example {"2","5"}
		// gives "2,5", or "" when there are none.
		this.cid = TextUtils.isEmpty(video.cid)? (CommonUtil.isEmpty(video.topicids)? "" : StringUtil.join(video.topicids, ",")) : video.cid;
		this.updateTime = System.currentTimeMillis();
		this.saved = video.saved;
		this.albumId = video.albumId;
	}

	/**
	 * Sets every field directly instead of calling a Video constructor, so DownloadableVideo's
	 * no-argument constructor runs implicitly first. The ploop argument lands in loop. A new
	 * column needs both a parameter here and an assignment below.
	 */
	public KeepVideo(String wid, String title, String url, String flashUrl,
			String imgUrl, String bigImgUrl, int watchCount, String createTime,
			String uploadTime, int favCount, long fileSize, long duration,
			String tags, float imdbScore, int sourceType, long updateTime, String preview,
			String download_url, String videoSize,String ctag, boolean predl,boolean ploop, boolean slow, float hotness, String playlist,
			String cid, String playUrls, int downloadStatus, int tryCount, int scaned
			,int keepDownload, long favtime, long seqEvent, String downloadUrlStr, boolean saved,String albumId) {
		this.wid = wid;
		this.title = title;
		this.url = url;
		this.flashUrl = flashUrl;
		this.imgUrl = imgUrl;
		this.bigImgUrl = bigImgUrl;
		this.watchCount = watchCount;
		this.createTime = createTime;
		this.uploadTime = uploadTime;
		this.favCount = favCount;
		this.fileSize = fileSize;
		this.duration = duration;
		this.tags = tags;
		this.imdbScore = imdbScore;
		this.sourceType = sourceType;
		this.updateTime = updateTime;
		this.preview = preview;
		this.download_url = download_url;
		this.videoSize = videoSize;
		this.ctag = ctag;
		this.predl = predl;
		this.loop = ploop;
		this.slow = slow;
		this.hotness = hotness;
		this.playlist = playlist;
		this.cid = cid;
		this.playUrls = playUrls;
		this.downloadStatus = downloadStatus;
		this.tryCount = tryCount;
		this.scaned = scaned;
		this.keepDownload = keepDownload;
		this.favtime = favtime;
		this.seqEvent = seqEvent;
		this.downloadUrlStr = downloadUrlStr;
		this.saved = saved;
		this.albumId = albumId;
	}
}
