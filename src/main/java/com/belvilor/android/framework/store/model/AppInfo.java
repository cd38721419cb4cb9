package com.belvilor.android.framework.store.model;

import android.graphics.drawable.Drawable;

/**
 * 分享目标: 图标和名称
 */
public class AppInfo {

	public Drawable icon;
	public String label;

	public AppInfo() {
	}

	public AppInfo(Drawable icon, String label) {
		this.icon = icon;
		this.label = label;
	}
}
