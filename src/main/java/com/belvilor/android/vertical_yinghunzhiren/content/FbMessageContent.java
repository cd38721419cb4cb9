/*
 * Gson-mapped page of FbMessage items with total and current page numbers; hasMore is an int, not
 * a boolean.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.FbMessage;

import java.util.ArrayList;

public class FbMessageContent extends DataContent {
	@Expose
	public ArrayList<FbMessage> datas;
	@Expose
	public int totalPage;
	@Expose
	public int currentPage;
	@Expose
	public int hasMore;
}
