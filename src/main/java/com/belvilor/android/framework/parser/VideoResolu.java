package com.belvilor.android.framework.parser;

import com.belvilor.android.framework.store.model.PlayUrl;

import java.util.List;

/**
 * 一次播放/下载所用的清晰度与解析出的地址
 */
public class VideoResolu {

	/**
	 * 清晰度：标清、超清（存储时使用小写名称）
	 */
	public enum Resolu {
		NORMAL, SUPER
	}

	public String wid;
	/** 清晰度 normal / super */
	public String resolu;
	/** 当前地址的类型（PlayUrl.type） */
	public int resoluType;
	/** 当前使用的是第几个播放地址 */
	public int index;
	/** 当前使用的播放地址 */
	public PlayUrl playUrl;
	/** 解析出的真实地址，多个时为分段 */
	public List<String> urls;
	/** 当前地址失败后是否可以尝试下一个地址 */
	public boolean retryable;
	/** 鉴权返回的信息 */
	public String message;

	public VideoResolu(String wid, String resolu) {
		this.wid = wid;
		this.resolu = resolu;
	}
}
