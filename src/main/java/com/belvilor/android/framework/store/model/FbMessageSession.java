package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 反馈会话
 */
public class FbMessageSession implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String sessId;
	@Expose
	public String messageId;
	@Expose
	public int type;
	/** 会话最新一条消息，列表显示用 */
	@Expose
	public String message;
	@Expose
	public long createTime;

	public FbMessageSession() {
	}

	public FbMessageSession(String sessId, String messageId, int type) {
		this.sessId = sessId;
		this.messageId = messageId;
		this.type = type;
	}
}
