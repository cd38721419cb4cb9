package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent$Action {

    @Expose
    public AdContent$ClickAction click;
    final AdContent adContent;

    public AdContent$Action(AdContent content) {
        adContent = content;
    }

}
