package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 卡片曝光事件
 */
public class LcwEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;
	public String lid;
	public String refer;// 来源渠道
	public int position;
	public int isSend;  //是否已经发送
	public String otherinfo;
	public long rseq;//排序序号

	public LcwEvent(String lid, int hashCode, String refer, long rseq) {
		this.lid = lid;
		this.refer = refer;
		this.rseq = rseq;
		this.id = this.lid + refer + hashCode;
	}

	public LcwEvent(String id, String lid, String refer, int position, int isSend, String otherinfo, long rseq) {
		this.id = id;
		this.lid = lid;
		this.refer = refer;
		this.position = position;
		this.isSend = isSend;
		this.otherinfo = otherinfo;
		this.rseq = rseq;
	}
}
