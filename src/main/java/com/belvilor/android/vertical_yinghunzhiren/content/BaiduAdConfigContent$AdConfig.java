package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BaiduAdConfigContent$AdConfig {
@Expose
public List<BaiduAdConfigContent$Splash> splash;
@Expose
public List<BaiduAdConfigContent$Pre> pre;
@Expose
public List<BaiduAdConfigContent$Page> flow;
}
