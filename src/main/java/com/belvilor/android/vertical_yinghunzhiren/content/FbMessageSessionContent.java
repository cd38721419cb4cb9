/*
 * Same page shape as FbMessageContent but holding FbMessageSession items: datas, totalPage,
 * currentPage and an int hasMore.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.FbMessageSession;

import java.util.ArrayList;

public class FbMessageSessionContent extends DataContent {

	@Expose
	public ArrayList<FbMessageSession> datas;
	@Expose
	public int totalPage;
	@Expose
	public int currentPage;
	@Expose
	public int hasMore;
}
