package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 待上传的用户反馈
 */
public class Feedback implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public Long id;
	public String info;
	public String contact;
	public String preInfoIds;
	public String videoWid;
	public String videoTitle;
	public String videoUrl;
	public String sessId;
	public String messageId;
	public int feedbackType;
	public String pageSource;

	public Feedback() {
	}

	public Feedback(Long id, String info, String contact, String preInfoIds, String videoWid, String videoTitle,
			String videoUrl, String sessId, String messageId, int feedbackType, String pageSource) {
		this.id = id;
		this.info = info;
		this.contact = contact;
		this.preInfoIds = preInfoIds;
		this.videoWid = videoWid;
		this.videoTitle = videoTitle;
		this.videoUrl = videoUrl;
		this.sessId = sessId;
		this.messageId = messageId;
		this.feedbackType = feedbackType;
		this.pageSource = pageSource;
	}
}
