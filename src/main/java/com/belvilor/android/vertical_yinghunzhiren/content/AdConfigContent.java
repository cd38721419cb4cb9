/*
 * Gson-mapped pair of BaiduAdConfigContent settings, read from the JSON keys adult and child.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

public class AdConfigContent extends DataContent {
	
	@Expose
	public BaiduAdConfigContent adult;
	@Expose
	public BaiduAdConfigContent child;

}
