/*
 * Holds one topic (tag) record with Gson-exposed counts, like flags and ordering, along with an
 * optional list of child topics and the id of its parent. Topics are compared and hashed by cid
 * alone, so copies loaded at different times count as the same topic.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String cid;

	@Expose
	public String name;

	@Expose
	public long lastUpdate;

	@Expose
	public int videoCount;

	@Expose
	public int likeCount;

	@Expose
	public boolean liked;

	@Expose
	public boolean headline;

	public String ctag;

	@Expose
	public int status;

	@Expose
	public long totalLike;

	@Expose
	public int ver;

	@Expose
	public boolean hasChildren;

	@Expose
	public int childrenCount;

	/**
	 * Child topics of the same type, which lets topics form a tree. Each child's cf is expected to
	 * point back to this cid.
	 */
	@Expose
	public List<Topic> childrens;

	@Expose
	public int seq;

	/**
	 * 是否有推荐歌单
	 */
	public boolean hasRecommd;
	
	@Expose
	public int zhuanjiCount; //所属专辑数
	
	@Expose
	public int qudanCount;  //所属歌单数
	

	@Expose
	public boolean defaultLike; //默认推荐喜欢 --------相当于heaheline
	
	public String cf;//父id
	public Topic(){}

	public Topic(String cid){
		this.cid = cid;
	}

	public Topic(String cid, String name, long lastUpdate, int videoCount, int likeCount, boolean liked, boolean headline, int status, int ver, int seq, String cf) {
		this.cid = cid;
		this.name = name;
		this.lastUpdate = lastUpdate;
		this.videoCount = videoCount;
		this.likeCount = likeCount;
		this.liked = liked;
		this.headline = headline;
		this.status = status;
		this.ver = ver;
		this.seq = seq;
		this.cf = cf;
	}


	/**
	 * Derived from status equal to 1, not from the liked field, so the two can differ.
	 */
	public boolean isLiked() {
		return status == 1;
	}

	@Override
	public int hashCode() {
		// Uses cid only, to match equals. A null or StringUtil.isNull cid gives 17 * 31 = 527.
		return 17 * 31 + (StringUtil.isNull(cid)? 0 : cid.hashCode());
	}

	@Override
	public boolean equals(Object v) {
		// Any Topic or subclass with the same cid matches, and two topics that both have a null
		// cid are equal.
		return (v == this) || ((v instanceof Topic) && (cid == null ? ((Topic)v).cid == null : cid.equals(((Topic)v).cid)));
	}
}
