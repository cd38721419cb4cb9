/*
 * Extends Video with download bookkeeping: a status, a retry count and a flag for whether download
 * addresses were fetched. getDownloadPlayUrls picks which URL list a download should use.
 */
package com.belvilor.android.framework.store.model;

import com.belvilor.android.framework.utils.CommonUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DownloadableVideo extends Video implements Serializable{

	private static final long serialVersionUID = -1227939717518142102L;

	public int downloadStatus;

	/**
	 * 请求次数
	 */
	public int tryCount;

	/**
	 * 标记是否已获取视频下载地址　0:未获取　1:已获取
	 */
	public int scaned;

	public DownloadableVideo(){

	}

	public DownloadableVideo(String wid) {
		super(wid);
	}

	public DownloadableVideo(int downloadStatus, int tryCount, int scaned) {
		super();
		this.downloadStatus = downloadStatus;
		this.tryCount = tryCount;
		this.scaned = scaned;
	}

	/**
	 * Only a KeepVideo tries getDownloadUrls first. Any other instance, or a KeepVideo whose
	 * download list is empty, falls back to getUrls. The starting empty list gives the emptiness
	 * check a non-null value to test.
	 */
	public List<PlayUrl> getDownloadPlayUrls(){
		List<PlayUrl> downloadUrls = Collections.emptyList();

		if (this instanceof KeepVideo){
			downloadUrls = getDownloadUrls();
		}
		if (CommonUtil.isEmpty(downloadUrls)) {
			downloadUrls = getUrls();
		}
		return downloadUrls;
	}

}
