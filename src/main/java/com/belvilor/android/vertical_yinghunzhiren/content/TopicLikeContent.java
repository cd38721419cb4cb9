package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 喜欢话题接口返回，附带推荐的话题
 */
public class TopicLikeContent extends DataContent {

	@Expose
	public boolean success;
	@Expose
	public List<Topic> recomm_topics;
}
