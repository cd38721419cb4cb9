package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 视频的一个播放/下载地址
 */
public class PlayUrl implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String url;
	@Expose
	public int type;
}
