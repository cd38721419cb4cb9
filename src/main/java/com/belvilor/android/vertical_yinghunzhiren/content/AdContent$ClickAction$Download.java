package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent$ClickAction$Download {

	@Expose
	public String appname;
    @Expose
    public String url;
    @Expose
    public String pkgname;
    final AdContent$ClickAction clickAction;

    public AdContent$ClickAction$Download(AdContent$ClickAction action) {
        clickAction = action;
    }

}
