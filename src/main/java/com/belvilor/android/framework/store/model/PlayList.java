/*
 * Holds one playlist record with Gson-exposed display, update, like and favourite state, along
 * with its videos and the topics it belongs to. Playlists are compared and hashed by id alone.
 * getTopic finds the first topic id, taken from topicids or else from the comma-separated cid, and
 * loads it through TopicDao. getCreateTime reports the like time first, then the stored creation
 * time, and then the current time.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayList implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	public static final int TYPE_TOP_PLAYLIST = 2;
	
	/**
	 * Starts as true for every constructor, because none of them assigns it.
	 */
	@Expose
	public boolean inSubFlow = true;//专辑是否用于作为订阅流

	@Expose
	public int updateVideoCount;

	@Expose
	public ArrayList<ScanVideo> videos;

	@Expose
	public int status;// 1:已下架到回收站

	@Expose
	public long update_count;
	
	@Expose
	public long dailyLastUpdate;

	@Expose
	public long scan_time;
	
	@Expose
	public boolean isPinned;
	
	@Expose
	public String id;

	@Expose
	public String name;

	@Expose
	public String image;

	@Expose
	public int total;

	@Expose
	public long update;
	
	@Expose
	public int favCount;

	@Expose
	public long watchCount;

	/**
	 * Kept protected so that it is read through getCreateTime and its fallbacks.
	 */
	protected long createTime;

	public String cid;

	@Expose
	public String ctag;

	@Expose
	public int type;

	@Expose
	public int zhuanjiCount;  //--- 所属专辑个数

	@Expose
	//--------专辑中的一个视频
	public String lastVideoWid;

	//播放列表排序方式，时间or热点
	public String orderby;
	public String wids;

	public Topic topic;

	@Expose
	public boolean hot;

	/**
	 * 标识有无更新,重点
	 */
	@Expose
	public boolean updateSign;
	/**
	 * 增加喜欢功能
	 */
	@Expose
	public boolean liked;

	/**
	 * 点赞时间
	 */
	@Expose
	public long liketime;

	@Expose
	public long favtime;

	@Expose
	public boolean makeQudan;

	@Expose
	public String[] topicids;

	public PlayList(){
	}

	public PlayList(String id) {
		this.id = id;
	}

	public PlayList(String id, String name, String image, int total, long update, long update_count, int favCount, long watchCount, long createTime, String lastVideoWid, String wids, long favtime, String cid, int status, String orderby, int type, String ctag, boolean liked) {
		super();
		this.id = id;
		this.name = name;
		this.image = image;
		this.total = total;
		this.update = update;
		this.update_count = update_count;
		this.favCount = favCount;
		this.watchCount = watchCount;
		this.createTime = createTime;
		this.lastVideoWid = lastVideoWid;
		this.wids = wids;
		this.favtime = favtime;
		this.cid = cid;
		this.status = status;
		this.orderby = orderby;
		this.type = type;
		this.ctag = ctag;
		this.liked = liked;
	}

	/**
	 * A non-zero liketime wins. Otherwise a stored createTime is returned, or the current time
	 * when createTime is 0. For example liketime 0 and createTime 0 give a new "now" on each call,
	 * while liketime 500 gives 500 regardless.
	 */
	public long getCreateTime() {
		return liketime != 0 ? liketime: (createTime == 0 ? System.currentTimeMillis(): createTime);
	}
	public void setCreateTime(long upateTime) {
		this.createTime = upateTime;
	}

	/**
	 * Prefers topicids. If that is empty, cid "5,9" is split and "5" is loaded, but a leading
	 * comma as in ",5" makes the first id "". With neither source the method returns null. The
	 * loaded topic is also cached in the topic field.
	 */
	public Topic getTopic(){

		String[] tids = topicids;
		if (CommonUtil.isEmpty(tids)){
			if (!StringUtil.isNull(cid)){
				tids = cid.split(",");
			}else
				return null;
		}

		topic = DaoManager.getDao(TopicDao.class).load(tids[0]);
		return topic;
	}

	@Override
	public int hashCode() {
		// Built from id only, to stay consistent with equals. A null or StringUtil.isNull id gives
		// 527.
		return 17 * 31 + (StringUtil.isNull(id)? 0 : id.hashCode());
	}

	@Override
	public boolean equals(Object v) {
		// Any PlayList or subclass with the same id matches, and two playlists that both have a
		// null id are equal.
		return (v == this) || ((v instanceof PlayList) && (id == null ? ((PlayList)v).id == null : id.equals(((PlayList)v).id)));
	}
}
