/*
 * Holds ad settings parsed by Gson: an adGet flag initialized to true, and an AdConfig with lists
 * of Splash, Pre and Page entries. Each nested entry keeps a reference to its parent content, set
 * by its constructor, and exposes its data as public fields.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Advertisement;
import java.util.List;

public class BaiduAdConfigContent extends DataContent {

    public static final int AD_LITTLE_STYLE = 0;
    public static final int AD_BIG_STYLE = 1;
    public static final int AD_ORIENTION_STYLE = 2;

    @Expose
    public boolean adGet = true;
    @Expose
    public AdConfig ad_config;

public static class Pre {
public Pre(BaiduAdConfigContent parentContent) {
this.parentContent = parentContent;
}
final BaiduAdConfigContent parentContent;
@Expose
public String id;
@Expose
public String adId;
@Expose
public int duration;
}

public static class Page {
public Page(BaiduAdConfigContent parentContent) {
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

public static class AdConfig {
@Expose
public List<Splash> splash;
@Expose
public List<Pre> pre;
/**
 * The JSON key flow, not page, fills this list of Page entries.
 */
@Expose
public List<Page> flow;
}

public static class Splash {
public Splash(BaiduAdConfigContent parentContent) {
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
}
