package com.belvilor.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 广告: 信息流/横幅广告的展示内容, 点击后打开链接或下载推广应用
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	@Expose
	public String adid;
	//广告所属数据类型, 如 flow
	@Expose
	public String dataType;
	//在列表中的位置
	@Expose
	public int pos;
	@Expose
	public String image;
	@Expose
	public String bannerUrl;
	@Expose
	public String desc;
	@Expose
	public String video;
	@Expose
	public long duration;
	@Expose
	public String openUrl;
	@Expose
	public String close_desc;
	@Expose
	public String confirm_bg;
	@Expose
	public String confirm_icon;
	@Expose
	public String download_appname;
	@Expose
	public String download_pkgname;
	@Expose
	public String download_url;
	@Expose
	public String download_desc;

	public Advertisement() {
	}

	public Advertisement(String adid, String dataType, int pos, String image, String bannerUrl, String desc,
			String video, long duration, String openUrl, String close_desc, String confirm_bg, String confirm_icon,
			String download_appname, String download_pkgname, String download_url, String download_desc) {
		this.adid = adid;
		this.dataType = dataType;
		this.pos = pos;
		this.image = image;
		this.bannerUrl = bannerUrl;
		this.desc = desc;
		this.video = video;
		this.duration = duration;
		this.openUrl = openUrl;
		this.close_desc = close_desc;
		this.confirm_bg = confirm_bg;
		this.confirm_icon = confirm_icon;
		this.download_appname = download_appname;
		this.download_pkgname = download_pkgname;
		this.download_url = download_url;
		this.download_desc = download_desc;
	}
}
