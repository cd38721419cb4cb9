package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent {
	public static final String TYPE_INFO = "info";
	public static final String TYPE_PRE = "pre";
	public static final String TYPE_PAUSE = "pause";
	@Expose
	public int of;
	@Expose
	public AdContent$Ad info;
	@Expose
	public AdContent$Ad pre;
	@Expose
	public AdContent$Ad pause;
	@Expose
	public AdContent$Action actions;
	@Expose
	public String adid;
	@Expose
	public String banner;
	@Expose
	public float ratio;
	@Expose
	public int pos;
}
