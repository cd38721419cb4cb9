/*
 * Requests the play URLs of a video from a remote endpoint and keeps the parsed response. It then
 * picks one URL for the requested resolution and index, sending analytics events along the way.
 * parse performs the request and must run before parseByType, which does no network work and only
 * picks again from the response held in mContent for another VideoResolu.
 */
package com.belvilor.android.framework.parser;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.CoreUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;

/**
 * PlayUrl解析器
 */
public class VideoUrlAuther {

	/**
	 * Holds the last response parsed by parse and is shared with parseByType. It stays null until
	 * parse has run a request.
	 */
	private PlayUrlsContent mContent;
	private static final String url = "http://picstat.videoapp.example/au/app/";

	public void parse(Video video, VideoResolu vr, boolean isPlay) {
		if (isPlay) {
			Analytics.getInstance().event("pstep", "wid:" + video.wid, "seq:" + video.sequenceId, "step:0");
		}

		// Playback while offline logs a failure and returns before vr is touched.
		if (isPlay && !NetworkUtil.isConnected(Application.getInstance())) {
			Analytics.getInstance().event("pfail", "wid:" + video.wid, "seq:" + video.sequenceId, "failstep:0",
					"finfo:none");
			return;
		}

		if (isPlay) {
			Analytics.getInstance().event("pstep", "wid:" + video.wid, "seq:" + video.sequenceId, "step:1");
		}

		if (vr == null) {
			return;
		}

		// Cleared first so that, if auth throws, no response from an earlier call is left behind.
		mContent = null;
		auth(video);
		if (mContent != null && mContent.success && mContent.sd != null && vr.index < mContent.sd.size()) {
			// HD is used only for "super" when the hd list also holds the index. For example,
			// index 2 with sd size 3 and hd size 2 falls back to sd.get(2).
			if ("super".equals(vr.resolu) && !CommonUtil.isEmpty(mContent.hd)
					&& vr.index < mContent.hd.size()) {
				vr.playUrl = mContent.hd.get(vr.index);
			} else {
				vr.playUrl = mContent.sd.get(vr.index);
			}
			vr.resoluType = vr.playUrl.type;
			analyticsParse(video, 1, vr.resolu, isPlay, vr.resoluType, video.sequenceId, 0, "", vr.index);
		} else {
			analyticsParse(video, 0, vr.resolu, isPlay, vr.resoluType, video.sequenceId, 0, "", vr.index);
		}
		// The message is copied whenever a response object exists, also when success is false.
		if (mContent != null) {
			vr.message = mContent.msg;
		}
	}

	protected void analyticsParse(Video video, int result, String resolu, boolean isPlay, int type, long sequenceId,
			long parseTime, String host, int index) {
		// The event is skipped only for a ZeromVideo that is not being played.
		if (isPlay || !(video instanceof ZeromVideo)) {
			Analytics.getInstance().event("pup", "wid:" + video.wid, "ft:" + type, "ru:" + resolu,
					"index:" + index, "r:" + result, "pd:" + (isPlay ? "p" : "d"), "seq:" + sequenceId,
					"tm:" + parseTime, "h:" + host);
		}
	}

	public void parseByType(Video video, VideoResolu vr, boolean isPlay) {
		if (vr == null) {
			return;
		}

		// Cleared so that a miss leaves playUrl null rather than the URL from a previous pick.
		vr.playUrl = null;
		if (mContent != null && mContent.success && mContent.sd != null && vr.index < mContent.sd.size()) {
			if ("super".equals(vr.resolu) && !CommonUtil.isEmpty(mContent.hd)
					&& vr.index < mContent.hd.size()) {
				vr.playUrl = mContent.hd.get(vr.index);
			} else {
				vr.playUrl = mContent.sd.get(vr.index);
			}
			vr.resoluType = vr.playUrl.type;
			analyticsParse(video, 1, vr.resolu, isPlay, vr.resoluType, video.sequenceId, 0, "", vr.index);
		} else {
			analyticsParse(video, 0, vr.resolu, isPlay, vr.resoluType, video.sequenceId, 0, "", vr.index);
		}
	}

	private void auth(Video video) {
		// The timestamp is in seconds, and the same value goes into both the ts parameter and the
		// sign input.
		long s = System.currentTimeMillis() / 1000;
		String appName = "general_video".equals(Config.CLIENT_TAG) ? Config.CLIENT_TAG : "vertical_app";
		StringBuilder sbUrl = new StringBuilder(url);
		sbUrl.append(video.wid).append("?platform=").append(Config.PLATFORM);
		sbUrl.append("&appVersion=").append(Application.getInstance().getVersionName());
		sbUrl.append("&appName=").append(appName);
		sbUrl.append("&partner=").append(Config.PARTNER_ID);
		sbUrl.append("&ts=").append(s);
		// The sign input uses Config.getVn(), while the appVersion parameter carries the version
		// name.
		sbUrl.append("&sign=").append(gs(s, Config.PLATFORM, Config.getVn(), video.wid, appName));
		String result = RequestService.getInstance().getSync(sbUrl.toString());

		LogUtil.d("------- url: " + sbUrl.toString());
		mContent = JsonUtil.fromJson(result, PlayUrlsContent.class);
	}

	private String gs(long s, String p, String v, String w, String an) {
		// Forwards the arguments to CoreUtil.ps with appName placed before the video id.
		return CoreUtil.ps(s, p, v, an, w);
	}
}
