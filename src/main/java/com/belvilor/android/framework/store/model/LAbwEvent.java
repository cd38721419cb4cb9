/*
 * Holds one exposure event record, made up of the source channel, the tag, the playable works, the
 * entry it came from, its ranking, the query and whether it has been sent. The short constructor
 * makes a composite id from the event's own values. The full constructor restores every field,
 * including that id, from stored columns.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LAbwEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;
    public String zid;
    public String refer;// 来源渠道
    public String cid;//热点标签
    public long syb;//搜索分子
    public String wids;//可播放作品列表
    public String referWid;  //曝光入口Id
    public String referCid;//曝光入口所属标签
    public long rseq;//排序序号
    public String query; //查询Query
    public int isSend;  //是否以及发送
    public int position; //位置
    public String ctag;
    @Expose
    public int isUserMake;

    /**
     * The id is the plain concatenation zid + refer + hashCode. For example "z1", "home" and 42
     * give "z1home42", and a null refer adds the text "null". All other fields keep their
     * defaults, so isSend starts at 0.
     */
    public LAbwEvent(String zid, int hashCode, String refer){
    	this.zid = zid;
    	this.refer = refer;
    	this.id = this.zid + refer + hashCode;
    }

	/**
	 * Takes the already-built id as stored and does not derive it again from zid and refer.
	 */
	public LAbwEvent(String id, String zid, String refer, String cid,
			long syb, String wids, String referWid, String referCid,
			long rseq, String query, int isSend, int position, int isUserMake, String ctag) {
		super();
		this.id = id;
		this.zid = zid;
		this.refer = refer;
		this.cid = cid;
		this.syb = syb;
		this.wids = wids;
		this.referWid = referWid;
		this.referCid = referCid;
		this.rseq = rseq;
		this.query = query;
		this.isSend = isSend;
		this.position = position;
		this.ctag = ctag;
		this.isUserMake = isUserMake;
	}

}
