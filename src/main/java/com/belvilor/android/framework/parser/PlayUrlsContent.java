package com.belvilor.android.framework.parser;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.PlayUrl;

import java.util.List;

/**
 * 播放地址鉴权结果：标清/高清地址列表
 */
public class PlayUrlsContent extends DataContent {

	@Expose
	public boolean success;
	@Expose
	public String msg;
	@Expose
	public List<PlayUrl> sd;
	@Expose
	public List<PlayUrl> hd;
}
