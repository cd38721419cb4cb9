package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchContent extends DataContent {

	/**
	 * 结果卡片(ct为"v"视频、"q"播单等)
	 */
	@Expose
	public List<CardContent.Card> sr;
	@Expose
	public List<Topic> topics;
	/**
	 * 纠错建议词
	 */
	@Expose
	public List<String> corrects;
	@Expose
	public String last_pos;

	/**
	 * 筛选栏的话题(新列表，调用方会在前面加"全部")
	 */
	public List<Topic> getFilterTopicList() {
		return topics == null ? new ArrayList<Topic>() : new ArrayList<Topic>(topics);
	}
}
