package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Video;

/**
 * 推送/通知消息，type 1为视频，2为活动页面
 */
public class PushMessageContent extends DataContent {

	@Expose
	public int type;
	@Expose
	public String wid;
	@Expose
	public String ctag;
	@Expose
	public String pid;
	@Expose
	public String title;
	@Expose
	public String desc;
	@Expose
	public String imageUrl;
	@Expose
	public String actionId;
	@Expose
	public String actionUrl;

	public String refer;
	public Video notifyVideo;

	/**
	 * 提醒一个视频的通知内容
	 */
	public static PushMessageContent forVideo(Video video, String refer) {
		PushMessageContent content = new PushMessageContent();
		content.type = 1;
		content.notifyVideo = video;
		content.wid = video.wid;
		content.ctag = video.ctag;
		content.refer = refer;
		return content;
	}
}
