package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 网页消息: 标题和链接, 由网页页面打开
 */
public class Message implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public Long id;
	public String title;
	public String url;

	public Message() {
	}

	public Message(Long id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}
}
