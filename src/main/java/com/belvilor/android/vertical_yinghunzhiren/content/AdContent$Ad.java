package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class AdContent$Ad {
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

    public AdContent$Ad(AdContent content) {
        adContent = content;
    }
}
