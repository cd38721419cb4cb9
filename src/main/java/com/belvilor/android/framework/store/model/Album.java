/*
 * Holds one album record whose @Expose fields are what Gson maps, plus a locally cached Topic and
 * a last-shown video id. Albums are compared and hashed by id alone, so sets and maps treat two
 * instances with the same id as one album. getTopic turns the first entry of topicids into a Topic
 * by loading it through TopicDao.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	public static final int TYPE_SERIAL_ALBUM = 1;

	//----专辑
	@Expose
	public String id;

	@Expose
	public String name;

	@Expose
	public String image;

	@Expose
	public int total;

	@Expose
	public long watchCount;

	@Expose
	public int favCount;

	@Expose
	public int type;//  1  代表连续剧

	/**
	 * 当type 为1的时候，update为连续剧更新到某集
	 */
	@Expose
	public long update;

	/**
	 * ---判断此专辑是不是个人自主创建的
	 */
	@Expose
	public int isUserMake;

	@Expose
	public String ctag;

	@Expose
	public String[] topicids;

	@Expose
	public boolean saved;

	/**
	 * Filled in by getTopic each time it is called, so it reflects the last lookup rather than a
	 * value kept in step with topicids.
	 */
	public Topic topic;

	@Expose
	public ArrayList<ScanVideo> videos;
	//上次曝光视频位置 只供当前最新记录
	public String lastVideoWid;


	public Album(){}

	public Album(String id){
		this.id = id;
	}

	public Album(String id, String name, String image, int total, long watchCount, int favCount, int type, long update, int isUserMake, String ctag, boolean saved) {
		super();
		this.id = id;
		this.name = name;
		this.image = image;
		this.total = total;
		this.watchCount = watchCount;
		this.favCount = favCount;
		this.type = type;
		this.update = update;
		this.isUserMake = isUserMake;
		this.ctag = ctag;
		this.saved = saved;
	}

	/**
	 * Returns null when CommonUtil.isEmpty reports topicids as empty. Otherwise it loads only the
	 * first id, so for {"4","9"} topic "4" is used. Each call goes back to the DAO.
	 */
	public Topic getTopic(){
		if (CommonUtil.isEmpty(topicids))
			return null;

		topic = DaoManager.getDao(TopicDao.class).load(topicids[0]);
		return topic;
	}

	@Override
	public int hashCode() {
		// Uses only id, to match equals. A null id or one StringUtil.isNull rejects adds 0, giving
		// 17 * 31 = 527.
		return 17 * 31 + (StringUtil.isNull(id)? 0 : id.hashCode());
	}

	@Override
	public boolean equals(Object v) {
		// Any Album or subclass with the same id matches, and two albums that both have a null id
		// are equal.
		return (v == this) || ((v instanceof Album) && (id == null ? ((Album)v).id == null : id.equals(((Album)v).id)));
	}
}
