package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 订阅更新列表
 */
public class UserAttentionContent extends DataContent {

	@Expose
	public List<CardContent.Card> data;
	@Expose
	public List<Topic> topics;
	@Expose
	public String lastSeq;
}
