/*
 * Gson-mapped login reply: a status flag, a message and a topic list.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

public class LoginContent {

	@Expose
	public boolean status;
	@Expose
	public String message;
	@Expose
	public List<Topic> topics;
}
