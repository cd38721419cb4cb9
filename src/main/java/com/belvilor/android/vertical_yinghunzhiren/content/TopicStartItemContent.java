/*
 * Gson-mapped named category holding its topics, used inside TopicStartContent.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

public class TopicStartItemContent {
	@Expose
	public String name;
	@Expose
	public List<Topic> topics;
}
