package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 话题曝光事件
 */
public class LpwEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;
	public String cid;
	public String refer;// 来源渠道
	public int position;
	public int isSend;  //是否已经发送
	public long rseq;//排序序号

	public LpwEvent(String cid, int hashCode, String refer, long rseq) {
		this.cid = cid;
		this.refer = refer;
		this.rseq = rseq;
		this.id = this.cid + refer + hashCode;
	}

	public LpwEvent(String id, String cid, String refer, int position, int isSend, long rseq) {
		this.id = id;
		this.cid = cid;
		this.refer = refer;
		this.position = position;
		this.isSend = isSend;
		this.rseq = rseq;
	}
}
