/*
 * Plain model of a live-stream record whose @Expose fields are filled or written by Gson. The one
 * field without @Expose, topic, is filled on demand by getTopic, which looks it up through
 * TopicDao by the record's cid and caches it on the instance. The playlist is read straight from
 * qudan.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;

import java.io.Serializable;
import java.util.List;

public class Live implements Serializable {

	private static final long serialVersionUID = -6418643646001288399L;

	public static final String SOURCE_TENCENT = "tencent";
	public static final String SOURCE_WAQU = "waqu";

	@Expose
	public String chatroomId;
	@Expose
	public long createTime;
	@Expose
	public long endTime;
	@Expose
	public long lastAliveTime;
	@Expose
	public String lsid;
	@Expose
	public String name;
	@Expose
	public long peopleAmount;
	@Expose
	public int roomId;
	@Expose
	public long scheduleTime;
	@Expose
	public int liveStatus;
	@Expose
	public String thumbnailUrl;
	@Expose
	public String uid;
	@Expose
	public long wacoinAmount;
	@Expose
	public long wadiamondAmount;
	@Expose
	public String wadiamondIncome;
	@Expose
	public int onlineCount;
	@Expose
	public String cid;
	@Expose
	public Anchor anchor;
	@Expose
	public String imageUrl;
	public Topic topic;
	@Expose
	public String ctag;
	@Expose
	public long startTime;
	@Expose
	public String source;
	@Expose
	public PlayList qudan;
	@Expose
	public List<String> wids;

    /**
     * Returns the cached topic, otherwise loads it from TopicDao by cid and stores it. If the load
     * yields null, every later call queries the DAO again.
     */
    public Topic getTopic() {
	    if (topic != null) {
		    return topic;
	    }
		this.topic = DaoManager.getDao(TopicDao.class).load(cid);
	    return topic;
    }

	public PlayList getPlayList() {
		return qudan;
	}

	/**
	 * Only a subset of fields is printed (for example lastAliveTime, source, qudan and wids are
	 * left out). It reads the topic field directly, so it never triggers a DAO load.
	 */
	@Override
    public String toString() {
        return "Live{" +
                "chatroomId='" + chatroomId + '\'' +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", lsid='" + lsid + '\'' +
                ", name='" + name + '\'' +
                ", peopleAmount=" + peopleAmount +
                ", roomId=" + roomId +
                ", scheduleTime=" + scheduleTime +
                ", live_status=" + liveStatus +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", wacoinAmount=" + wacoinAmount +
                ", onlineCount=" + onlineCount +
                ", cid='" + cid + '\'' +
                ", anchor=" + anchor +
                ", topic=" + topic +
                ", ctag=" + ctag +
                '}';
    }

    /**
     * Delegates to Object's identity hash and equals is not overridden, so two instances with
     * identical fields still hash and compare as distinct.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
