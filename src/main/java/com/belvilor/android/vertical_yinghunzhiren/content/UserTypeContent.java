/*
 * Gson-mapped wrapper around an array of TopicStartContent tabs.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class UserTypeContent {
	
	@Expose
	public TopicStartContent[] data;
}
