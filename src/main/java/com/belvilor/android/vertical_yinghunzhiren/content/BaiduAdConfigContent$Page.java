package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Advertisement;

import java.util.List;

public class BaiduAdConfigContent$Page {
public BaiduAdConfigContent$Page(BaiduAdConfigContent parentContent) {
this.parentContent = parentContent;
}
final BaiduAdConfigContent parentContent;
@Expose
public int start;
@Expose
public int interval;
@Expose
public boolean loop;
@Expose
public String refer;
@Expose
public String adId;
@Expose
public List <Advertisement> ads;
@Expose
public boolean cardBlow;
@Expose
public int styleId;
}
