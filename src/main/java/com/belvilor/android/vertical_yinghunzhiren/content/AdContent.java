/*
 * Holds the Gson-mapped ad data: three ad slots (info, pre and pause), a click action that either
 * downloads an app or opens a URL, and placement values. Each nested class keeps a final reference
 * to its owner, set through its constructor and not marked @Expose.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent {
	/**
	 * These type strings match the names of the three Ad fields below.
	 */
	public static final String TYPE_INFO = "info";
	public static final String TYPE_PRE = "pre";
	public static final String TYPE_PAUSE = "pause";
	@Expose
	public int of;
	@Expose
	public Ad info;
	@Expose
	public Ad pre;
	@Expose
	public Ad pause;
	@Expose
	public Action actions;
	@Expose
	public String adid;
	@Expose
	public String banner;
	@Expose
	public float ratio;
	@Expose
	public int pos;

/**
 * Download and OpenUrl are nested here and point back to the ClickAction that owns them.
 */
public static class ClickAction {

    @Expose
    public Download download;
    @Expose
    public OpenUrl openurl;
    final AdContent adContent;

    public ClickAction(AdContent content) {
        adContent = content;
    }

public static class OpenUrl {
    @Expose
    public String url;
    final ClickAction clickAction;

    public OpenUrl(ClickAction action) {
        clickAction = action;
    }
}

public static class Download {

	@Expose
	public String appname;
    @Expose
    public String url;
    @Expose
    public String pkgname;
    final ClickAction clickAction;

    public Download(ClickAction action) {
        clickAction = action;
    }

}
}

public static class Ad {
    @Expose
    public int duration;
    @Expose
    public String image;
    @Expose
    public String desc;
    @Expose
    public String download_desc;
    @Expose
    public String confirm_icon;
    @Expose
    public String close_desc;
    @Expose
    public String video;
    @Expose
    public String confirm_bg;
    final AdContent adContent;

    public Ad(AdContent content) {
        adContent = content;
    }
}

/**
 * Reached through the actions field; it wraps the click behaviour.
 */
public static class Action {

    @Expose
    public ClickAction click;
    final AdContent adContent;

    public Action(AdContent content) {
        adContent = content;
    }

}
}
