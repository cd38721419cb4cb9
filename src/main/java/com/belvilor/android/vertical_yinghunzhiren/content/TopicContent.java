package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 话题列表接口数据(推荐话题、喜欢话题同步、特殊话题)
 */
public class TopicContent extends DataContent {

	/**
	 * 话题筛选栏中的固定标签："1"/"-1"/"2"全部，"3"热门，"4"更多，"-2"隐藏，"-3"随便看看
	 */
	public static Topic getTopicByType(String type) {
		Topic topic = new Topic(type);
		if ("3".equals(type)) {
			topic.name = "热门";
		} else if ("4".equals(type)) {
			topic.name = "更多";
		} else if ("-2".equals(type)) {
			topic.name = "隐藏";
		} else if ("-3".equals(type)) {
			topic.name = "随便看看";
		} else {
			topic.name = "全部";
		}
		return topic;
	}

	/**
	 * 推荐页话题栏中的固定标签
	 */
	public static Topic getRecommendTopicByType(String type) {
		Topic topic = new Topic(type);
		topic.name = CategoryContent.getCategoryByType(type).name;
		return topic;
	}

	/**
	 * 无效话题：没有cid或名称
	 */
	public static boolean isInValidTopic(Topic topic) {
		return topic == null || StringUtil.isNull(topic.cid) || StringUtil.isNull(topic.name);
	}

	@Expose
	public String title;
	@Expose
	public String last_pos;
	@Expose
	public List<Topic> topics;
	@Expose
	public List<Topic> children;
	/**
	 * 同步喜欢话题后转入的播单，key为话题cid
	 */
	@Expose
	public Map<String, List<PlayList>> tranPlaylists;
}
