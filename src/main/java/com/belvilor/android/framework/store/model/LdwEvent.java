package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 视频曝光事件
 */
public class LdwEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;
	public String wid;
	public String ctag;
	public String refer;// 来源渠道
	public String cid;//热点标签
	public String referWid;  //曝光入口Id
	public String referCid;//曝光入口所属标签
	public long rseq;//排序序号
	public String query; //查询Query
	public int isSend;  //是否已经发送
	public int position; //位置
	public int offlineable;
	public int keepable;
	public int autoOffline;

	public LdwEvent(String wid, String cid, String ctag, int hashCode, String refer) {
		this.wid = wid;
		this.cid = cid;
		this.ctag = ctag;
		this.refer = refer;
		this.id = this.wid + refer + hashCode;
	}

	public LdwEvent(String id, String wid, String ctag, String refer, String cid, String referWid,
			String referCid, long rseq, String query, int isSend, int position, int offlineable,
			int keepable, int autoOffline) {
		this.id = id;
		this.wid = wid;
		this.ctag = ctag;
		this.refer = refer;
		this.cid = cid;
		this.referWid = referWid;
		this.referCid = referCid;
		this.rseq = rseq;
		this.query = query;
		this.isSend = isSend;
		this.position = position;
		this.offlineable = offlineable;
		this.keepable = keepable;
		this.autoOffline = autoOffline;
	}
}
