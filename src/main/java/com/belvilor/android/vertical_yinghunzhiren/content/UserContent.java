/*
 * Gson-mapped user reply: a success flag, a message and the user.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

import unnamed.User;

public class UserContent {
	
	@Expose
	public boolean success;
	@Expose
	public String msg;
	@Expose
	public User user;
}
