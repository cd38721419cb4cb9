/*
 * Represents a video as embedded in album and playlist video lists, adding no fields to Video. It
 * is built either by copying an existing Video's display and URL fields or by passing a full
 * column list on to Video's constructor.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;

public class ScanVideo extends Video implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	public ScanVideo(){
	}

	public ScanVideo(String wid){
		this.wid = wid;
	}

	/**
	 * Unlike the history and keep copies, this keeps the source's updateTime instead of stamping
	 * the current time, and it does not copy favCount. url, flashUrl and tags are not copied
	 * either. The references, including urls and topic, are shared with the source.
	 */
	public ScanVideo(Video video){
		this.wid = video.wid;
		this.title = video.title;
		this.imgUrl = video.imgUrl;
		this.bigImgUrl = video.bigImgUrl;
		this.watchCount = video.watchCount;
		this.createTime = video.createTime;
		this.uploadTime = video.uploadTime;
		this.fileSize = video.fileSize;
		this.urls = video.urls;
		this.topic = video.topic;
		this.duration = video.duration;
		this.sourceType = video.sourceType;
		this.updateTime = video.updateTime;
		this.preview = video.preview;
		this.videoSize = video.videoSize;
		this.ctag = video.ctag;
		this.slow = video.slow;
		this.loop = video.loop;
		this.playlist = video.playlist;
		this.playUrls = video.getPlayUrls();
		this.downloadUrlStr = video.getDownloadUrlStr();
		// An empty source cid falls back to topicids joined by commas, so {"1","8"} gives "1,8",
		// and no ids gives "".
		this.cid = TextUtils.isEmpty(video.cid)? (CommonUtil.isEmpty(video.topicids)? "" : StringUtil.join(video.topicids, ",")) : video.cid;
		this.saved = video.saved;
		this.albumId = video.albumId;
	}

	public ScanVideo(String wid, String title, String url, String flashUrl,
			String imgUrl, String bigImgUrl, int watchCount, String createTime,
			String uploadTime, int favCount, long fileSize, long duration,
			String tags, float imdbScore, int sourceType, long updateTime, String preview,
			String download_url, String videoSize, String ctag, boolean predl,boolean ploop, boolean slow, float hotness,
			String playlist, String cid, String playUrls, String downloadUrlStr, boolean saved,String albumId) {
		// Video's constructor receives the arguments in the order they are declared here, so the
		// ordering has to stay in step with it.
		super(wid,title,url,flashUrl,imgUrl,bigImgUrl,watchCount,createTime,
				uploadTime,favCount,fileSize,duration,tags,imdbScore,
				sourceType,updateTime,preview,download_url,videoSize,ctag,predl,ploop,slow,hotness,playlist,cid,playUrls,downloadUrlStr, saved,albumId);
	}
}
