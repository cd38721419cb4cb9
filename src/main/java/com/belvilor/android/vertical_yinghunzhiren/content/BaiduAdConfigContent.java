package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;

public class BaiduAdConfigContent extends DataContent {

    public static final int AD_LITTLE_STYLE = 0;
    public static final int AD_BIG_STYLE = 1;
    public static final int AD_ORIENTION_STYLE = 2;

    @Expose
    public boolean adGet = true;
    @Expose
    public BaiduAdConfigContent$AdConfig ad_config;
}
