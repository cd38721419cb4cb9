package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

/**
 * 预装包(强推应用)配置：横幅图与各场景的安装/打开提示文案
 */
public class ForceAppContent extends DataContent {

	@Expose
	public String forceImg;
	@Expose
	public Descriptions descriptions;

	public static class Descriptions {
		@Expose
		public Description launch;
		@Expose
		public Description feed;
		@Expose
		public Description srch_qudan;
		@Expose
		public Description srch_video;
		@Expose
		public Description qudan_related;
		@Expose
		public Description qudan_download;
		@Expose
		public Description qudan_notice;
		@Expose
		public Description play_ad;
		@Expose
		public Description play_related;
	}

	public static class Description {
		@Expose
		public String beforeInstall;
		@Expose
		public String afterInstall;
	}
}
