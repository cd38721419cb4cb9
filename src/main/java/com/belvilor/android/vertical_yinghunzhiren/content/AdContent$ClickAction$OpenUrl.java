package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent$ClickAction$OpenUrl {
    @Expose
    public String url;
    final AdContent$ClickAction clickAction;

    public AdContent$ClickAction$OpenUrl(AdContent$ClickAction action) {
        clickAction = action;
    }
}
