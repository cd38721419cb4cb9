package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 反馈会话中的一条消息
 */
public class FbMessage implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public Long id;
	@Expose
	public String title;
	@Expose
	public String message;
	@Expose
	public long createTime;
	@Expose
	public int owner;
	@Expose
	public String imgUrl;
	@Expose
	public String url;

	public FbMessage() {
	}

	public FbMessage(Long id, String title, String message, long createTime, int owner, String imgUrl, String url) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.createTime = createTime;
		this.owner = owner;
		this.imgUrl = imgUrl;
		this.url = url;
	}
}
