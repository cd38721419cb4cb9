package com.belvilor.android.framework.store.model;

import java.io.Serializable;

/**
 * 多线程下载的分块记录
 */
public class MTDownloadSplitter implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;

	public Long id;
	public String downloadPath;
	public String wid;
	public int threadId;
	public long downloadLength;
	public long updateTime;
	public int pos;
	public long fileSize;

	public MTDownloadSplitter() {
	}

	public MTDownloadSplitter(Long id, String downloadPath, String wid, int threadId, long downloadLength,
			long updateTime, int pos, long fileSize) {
		this.id = id;
		this.downloadPath = downloadPath;
		this.wid = wid;
		this.threadId = threadId;
		this.downloadLength = downloadLength;
		this.updateTime = updateTime;
		this.pos = pos;
		this.fileSize = fileSize;
	}
}
