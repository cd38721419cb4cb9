package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 推广应用: 通知栏下载的 apk
 */
public class Ad implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public String adid;
	//应用包名
	public String app;
	public String appName;
	public String apkUrl;
	public int seq;
}
