/*
 * Gson-mapped feed of videos from attended channels, with first and last timestamps and the
 * related topics.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注频道视频数据
 */
public class AttendVideoContent extends AbstractPlayCardContent {

	/**
	 * Filled from the JSON key data rather than videos.
	 */
	@Expose
	@SerializedName("data")
	public ArrayList<ScanVideo> videos;
	@Expose
	public String firstTimestamp;
	@Expose
	public String lastTimestamp;
	@Expose
	public List<Topic> topics;
}
