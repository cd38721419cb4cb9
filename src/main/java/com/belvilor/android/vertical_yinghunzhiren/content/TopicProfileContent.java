package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

import java.util.List;

/**
 * 首次启动选择人群(profile)的数据，每项为一个人群及其热门话题
 */
public class TopicProfileContent extends DataContent {

	@Expose
	public List<TopicContent> data;
}
