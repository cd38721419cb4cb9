/*
 * Result of a playlist favorite request: a success flag and the PlayList returned under the qudan
 * key.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.PlayList;

/**
 * 获取 播单收藏请求数据
 */
public class FavoriteContent extends DataContent {
	
	@Expose
	public boolean success;
	
	@Expose
	public PlayList qudan;
}
