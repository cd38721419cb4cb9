/*
 * Holds one exposure event for a playlist, keyed by a composite id. It stores the source, the tag,
 * the playable works, its ranking, the query, its send state and whether it came from the hot
 * player. One constructor derives the id for a new event; the other restores every stored field.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

public class LPlwEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	public String id;
	public String plid;
	public String refer;
    public String cid;//热点标签
    public long syb;//搜索分子
    public String wids;//可播放作品列表
    public String referWid;  //曝光入口Id
    public String referCid;//曝光入口所属标签
    public long rseq;//排序序号
    public String query; //查询Query
    public int isSend;  //是否以及发送
    public int position; //记录当前位置
    public String ctag;
    public int hot;//1热点播放器 :0非热点

    /**
     * The id is plid + refer + hashCode joined as text. For example "p7", "feed" and 3 give
     * "p7feed3". Null parts appear as "null", and the other fields start at their defaults, with
     * isSend at 0 and hot at 0.
     */
    public LPlwEvent(String plid, int hashCode, String refer){
    	this.plid = plid;
    	this.refer = refer;
    	this.id = this.plid + refer + hashCode;
    }

	/**
	 * Uses the stored id as given instead of building it again from plid and refer.
	 */
	public LPlwEvent(String id, String plid, String refer,
			String cid, long syb, String wids, String referWid,
			String referCid, long rseq, String query, int isSend, int position,String ctag, int hot) {
		super();
		this.id = id;
		this.plid = plid;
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
		this.hot = hot;
	}
}
