package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

/**
 * 服务端配置(每日拉取一次)
 */
public class ServiceConfigContent extends DataContent {

	@Expose
	public int card_mplaylist_size;
	@Expose
	public int card_zvideo_size;
	@Expose
	public int card_mvideo_size;
	@Expose
	public int card_htopic_size;
	@Expose
	public boolean ad_enable;
	@Expose
	public int play_index_timeout;
	@Expose
	public int pull_hour;
	@Expose
	public boolean ignore_search;
}
