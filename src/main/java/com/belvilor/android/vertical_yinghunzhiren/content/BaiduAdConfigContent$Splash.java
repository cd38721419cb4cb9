package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

public class BaiduAdConfigContent$Splash {
public BaiduAdConfigContent$Splash(BaiduAdConfigContent parentContent) {
this.parentContent = parentContent;
}
final BaiduAdConfigContent parentContent;
@Expose
public String id;
@Expose
public String adId;
@Expose
public int duration;
@Expose
public boolean skip;
}
