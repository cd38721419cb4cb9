/*
 * Models one video as read from JSON and as kept locally, with play and download links held in two
 * forms: parsed PlayUrl lists and their JSON strings. The getters for each pair fill the missing
 * side from the other and keep the result, so whichever side is set first wins. getTopic resolves
 * a topic through TopicDao, and equals and hashCode rest on wid alone.
 */
package com.belvilor.android.framework.store.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Video implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	@Expose
	public String wid;
	@Expose
	public String title;
	@Deprecated
	public String url;
	@Deprecated
	public String flashUrl;
	@Expose
	public String imgUrl;
	@Expose
	public String bigImgUrl;
	@Expose
	public int watchCount;
	@Expose
	public String createTime;
	@Expose
	public String uploadTime;
	@Expose
	public int favCount;
	@Expose
	public long fileSize;
	@Expose
	public long duration;
	@Deprecated
	public String tags;
	@Deprecated
	public float imdbScore;
	//视频来源
	@Expose
	public int sourceType;
	//更新时间
	@Expose
	protected long updateTime;
	@Expose
	public String preview;
	@Deprecated
	public String download_url;
	@Expose
	public String videoSize;
	//频道id
	@Expose
	public String ctag;
	@Deprecated
	public boolean predl;
	@Expose
	public boolean loop;
	@Expose
	public boolean slow;
	@Deprecated
	public float hotness;
	/**
	 * Gson reads and writes this field under the JSON key qdid.
	 */
	@Expose
	@SerializedName("qdid")
	public String playlist;
	//自用字段
	public String cid;
	public long sequenceId;

	//是否被收藏
	@Expose
	public boolean saved;

	@Expose
	protected List<PlayUrl> downloadUrls;
	//单视频所属歌单
	@Expose
	public PlayList qudan;
	//单视频所属专辑
	@Expose
	public Album zhuanji;
	@Expose
	public boolean isNewlyListed;
	@Expose
	public boolean isNew;
	@Expose
	public long flowSeq;

	@Expose
	public String[] topicids;

	public Topic topic;

	@Expose
	protected List<PlayUrl> urls;

	public String adUrl;

	/**
	 * JSON text of urls, filled lazily by getPlayUrls and parsed back by getUrls.
	 */
	protected String playUrls;
	/**
	 * JSON text of downloadUrls, kept in step the same way by getDownloadUrlStr and
	 * getDownloadUrls.
	 */
	protected String downloadUrlStr;
	@Expose
	@SerializedName("zjid")
	public String albumId;
	public Video() {
	}

	public Video(String wid) {
		this.wid = wid;
	}

	/**
	 * Boxed numeric and Boolean arguments are unboxed into primitive fields, so passing null for
	 * any of them throws NullPointerException.
	 */
	public Video(String wid, String title, String url, String flashUrl,
			String imgUrl, String bigImgUrl, Integer watchCount,
			String createTime, String uploadTime, Integer favCount,
			Long fileSize, Long duration, String tags, Float imdbScore,
			Integer sourceType, Long updateTime, String preview,
			String download_url, String videoSize, String ctag, Boolean predl,
			Boolean loop, Boolean slow, Float hotness, String playlist,
			String cid, String playUrls, String downloadUrlStr, boolean saved,String albumId) {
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
		this.loop = loop;
		this.slow = slow;
		this.hotness = hotness;
		this.playlist = playlist;
		this.cid = cid;
		this.playUrls = playUrls;
		this.downloadUrlStr = downloadUrlStr;
		this.saved = saved;
		this.albumId = albumId;
	}

	public long getUpdateTime() {
		// Zero means unset, so the current clock time is returned but not stored, and two calls
		// can differ.
		if (updateTime == 0) {
			return System.currentTimeMillis();
		}
		return updateTime;
	}

	public void setUpdateTime(long upateTime) {
		this.updateTime = upateTime;
	}

	public String getPlayUrls() {
		// A non-empty cached string wins, so calling setUrls later does not change what this
		// returns.
		if(!TextUtils.isEmpty(playUrls)){
			return playUrls;
		}
		// Builds the string from urls and keeps it for later calls.
		playUrls = JsonUtil.toJson(urls);
		return playUrls;
	}

	public void setPlayUrls(String playUrls) {
		this.playUrls = playUrls;
	}

	public String getDownloadUrlStr() {
		if(!TextUtils.isEmpty(downloadUrlStr)){
			return downloadUrlStr;
		}
		downloadUrlStr = JsonUtil.toJson(downloadUrls);
		return downloadUrlStr;
	}

	public void setDownloadUrlStr(String downloadUrlStr) {
		this.downloadUrlStr = downloadUrlStr;
	}

	public PlayList getPlayList(){
		return qudan;
	}

	public Topic getTopic() {
		String[] cids = null;
		// topicids takes priority, and cid is split on commas only when topicids is empty. With
		// neither, the result is null.
		if (CommonUtil.isEmpty(topicids)) {
			if(TextUtils.isEmpty(cid)){
				return null;
			}
			cids = cid.split(",");
		} else {
			cids = topicids;
		}
		// Only the first id is looked up, and the loaded topic overwrites the topic field on each
		// call.
		topic = DaoManager.getDao(TopicDao.class).load(cids[0]);
		return topic;
	}

	public List<PlayUrl> getUrls() {
		// A non-empty list wins over the string. With no string, an immutable empty list is
		// returned and nothing is stored.
		if (!CommonUtil.isEmpty(urls)) {
			return urls;
		} else if (TextUtils.isEmpty(playUrls)) {
			return Collections.emptyList();
		} else {
			// Parses the cached JSON into the list and keeps it, so later calls skip parsing.
			this.urls = JsonUtil.fromJson(playUrls, new TypeToken<List<PlayUrl>>() {}.getType());
		}
		return urls;
	}

	public void setUrls(List<PlayUrl> urls) {
		this.urls = urls;
	}

	public List<PlayUrl> getDownloadUrls() {
		if(!CommonUtil.isEmpty(downloadUrls)){
            return downloadUrls;
        }else if(TextUtils.isEmpty(downloadUrlStr)){
            return Collections.emptyList();
        }else{
            this.downloadUrls = JsonUtil.fromJson(
                    downloadUrlStr, new TypeToken<List<PlayUrl>>() {
                    }.getType());
        }
		return downloadUrls;
	}

	public void setDownloadUrls(List<PlayUrl> downloadUrls) {
		this.downloadUrls = downloadUrls;
	}

	@Override
	public int hashCode() {
		// Hashes only wid to agree with equals, so a null wid hashes to 527.
		return 527 + (StringUtil.isNull(wid)?0:wid.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Two videos are equal when their wid strings match, and a video with a null wid equals
		// only itself.
		return this == obj
				|| (obj instanceof Video && wid != null && (this.wid.equals(((Video) obj).wid)));
	}
}
