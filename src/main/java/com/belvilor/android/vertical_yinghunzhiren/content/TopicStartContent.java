/*
 * Gson-mapped tab: its name and its list of topic categories.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TopicStartContent {
	@Expose
	public String tabname;
	@Expose
	public List<TopicStartItemContent> categories;
}
