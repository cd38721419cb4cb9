package com.belvilor.android.framework.parser;

import android.text.TextUtils;

import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频地址解析：先经VideoUrlAuther鉴权取得播放地址，鉴权无结果时使用视频自带的地址，再把地址展开为可播放/下载的url列表
 */
public class VideoUrlParser {

	/** 分段视频：一个地址中包含多段，以";"分隔 */
	public static final int TYPE_SEGMENTS = 8;

	private VideoUrlAuther auther = new VideoUrlAuther();

	/**
	 * 解析播放地址
	 */
	public void parse(Video video, VideoResolu vr, boolean isPlay) {
		if (vr == null) {
			return;
		}
		auther.parse(video, vr, isPlay);
		if (vr.playUrl == null) {
			vr.playUrl = getUrl(video.getUrls(), vr.index);
		}
		fillUrls(vr);
	}

	/**
	 * 按当前序号(vr.index)重新解析，用于当前地址失败后尝试下一个地址
	 */
	public void parseByType(Video video, VideoResolu vr, boolean isPlay) {
		if (vr == null) {
			return;
		}
		PlayUrl pending = vr.playUrl;
		auther.parseByType(video, vr, isPlay);
		if (vr.playUrl == null) {
			vr.playUrl = pending;
		}
		fillUrls(vr);
	}

	/**
	 * 解析下载地址
	 */
	public void parseDownloadUrl(DownloadableVideo video, VideoResolu vr) {
		if (vr == null) {
			return;
		}
		auther.parse(video, vr, false);
		if (vr.playUrl == null) {
			vr.playUrl = getUrl(video.getDownloadPlayUrls(), vr.index);
		}
		fillUrls(vr);
	}

	private PlayUrl getUrl(List<PlayUrl> urls, int index) {
		return urls != null && index < urls.size() ? urls.get(index) : null;
	}

	private void fillUrls(VideoResolu vr) {
		ArrayList<String> urls = new ArrayList<String>();
		if (vr.playUrl != null && !TextUtils.isEmpty(vr.playUrl.url)) {
			vr.resoluType = vr.playUrl.type;
			if (vr.playUrl.type == TYPE_SEGMENTS) {
				for (String u : vr.playUrl.url.split(";")) {
					if (!TextUtils.isEmpty(u.trim())) {
						urls.add(u.trim());
					}
				}
			} else {
				urls.add(vr.playUrl.url);
			}
		}
		vr.urls = urls;
	}
}
