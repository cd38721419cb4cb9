/*
 * Watch-history entry for a video, adding to Video the current position, furthest position
 * reached, a local-watch flag and a favourite time. It is built either by copying display and URL
 * fields from an existing Video, stamped with the current time, or from a full column list that is
 * passed on to Video's constructor. The local-watch value reported is worked out again on each
 * read from the downloaded files, not taken from the stored field.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;

public class HisVideo extends Video implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;
	
	/**
	 * Gson reads and writes this under the JSON key "playTime" rather than "msec".
	 */
	@Expose
	@SerializedName("playTime")
	public long msec;       //当前观看进度
	
	public long maxWatchDuration;       //最大观看进度
	
	/**
	 * Written by setLocalWatch and the column constructor but never read here; getLocalWatch
	 * recomputes the value instead.
	 */
	protected int localWatch;
	
	@Expose
	public long favtime;

	public HisVideo( ){
	}
	
	public HisVideo(String wid){
		this.wid = wid;
	}
	
	/**
	 * Copies references from the source. updateTime becomes the current time instead of being
	 * copied. cid falls back to topicids joined with commas when the source cid is empty:
	 * {"3","7"} gives "3,7", and no ids gives "".
	 */
	public HisVideo(Video video){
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
		this.cid = TextUtils.isEmpty(video.cid)? (CommonUtil.isEmpty(video.topicids)? "" : StringUtil.join(video.topicids, ",")) : video.cid;
		this.updateTime = System.currentTimeMillis();
		this.saved = video.saved;
		this.albumId = video.albumId;
	}

	/**
	 * The trailing wrapper parameters are unboxed into primitive fields, so a null localWatch,
	 * msec, maxWatchDuration or favtime throws NullPointerException.
	 */
	public HisVideo(String wid, String title, String url, String flashUrl,
			String imgUrl, String bigImgUrl, Integer watchCount, String createTime,
			String uploadTime, Integer favCount, Long fileSize, Long duration,
			String tags, Float imdbScore, Integer sourceType, Long updateTime, String preview,
			String download_url, String videoSize, String ctag, Boolean predl,Boolean ploop, Boolean slow,Float hotness, String playlist,
			String cid, String playUrls,Integer localWatch, Long msec,Long maxWatchDuration, Long favtime, String downloadUrlStr, boolean saved,String albumId) {
		super(wid,title,url,flashUrl,imgUrl,bigImgUrl,watchCount,createTime,
				uploadTime,favCount,fileSize,duration,tags,imdbScore,
				sourceType,updateTime,preview,download_url,videoSize,ctag,predl,ploop,slow,hotness,playlist,cid,playUrls,downloadUrlStr, saved,albumId);
		this.localWatch = localWatch;
		this.msec = msec;
		this.maxWatchDuration = maxWatchDuration;
		this.favtime = favtime;
	}

	/**
	 * Returns 1 when FileHelper.downloadVideo(wid) is true and 0 otherwise, whatever was set
	 * before.
	 */
	public int getLocalWatch() {
		return FileHelper.downloadVideo(wid) ? 1 : 0;
	}

	public void setLocalWatch(int localWatch) {
		this.localWatch = localWatch;
	}
}
