/*
 * Holds one ad event record: an ad id, its source, its position, its type, a sequence number, a
 * title and extra info, plus a sent flag. Records are either restored field by field or created
 * with an id built from their own values.
 */
package com.belvilor.android.framework.store.model;

import java.io.Serializable;

public class LadEvent implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String id;
    public String adid;//广告id
    public String refer;
    public int position;
    public int isSend;
    public String type;
    public long rseq;
    public String title;
    public String otherinfo; //----广告作品的来源

    public LadEvent() {
    	super();
    }

    public LadEvent(String id, String adid, String refer, int position, int isSend, String type, long rseq, String title, String otherinfo) {
    	super();
    	this.id = id;
    	this.adid = adid;
    	this.refer = refer;
    	this.position = position;
    	this.isSend = isSend;
    	this.type = type;
    	this.rseq = rseq;
    	this.title = title;
    	this.otherinfo = otherinfo;
    }

    /**
     * The id puts the caller's hashCode string first: "h1" + "ad9" + "home" gives "h1ad9home".
     * position, isSend, type, title and otherinfo keep their defaults.
     */
    public LadEvent(String hashCode, String adid, String refer, long rseq) {
    	this.id = hashCode + adid + refer;
    	this.adid = adid;
    	this.refer = refer;
    	this.rseq = rseq;
    }
}
