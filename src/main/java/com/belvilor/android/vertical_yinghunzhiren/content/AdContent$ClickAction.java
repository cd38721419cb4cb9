package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent$ClickAction {

    @Expose
    public AdContent$ClickAction$Download download;
    @Expose
    public AdContent$ClickAction$OpenUrl openurl;
    final AdContent adContent;

    public AdContent$ClickAction(AdContent content) {
        adContent = content;
    }
}
