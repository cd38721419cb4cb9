package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 播单(趣单)视频列表
 */
public class PlaylistVideosContent extends AbstractPlayCardContent {

	@Expose
	@SerializedName("qudan")
	public PlayList playlist;
	@Expose
	public ArrayList<ScanVideo> videos;
	@Expose
	public List<Topic> topics;
	@Expose
	public int start_pos;
	@Expose
	public int last_pos;
	@Expose
	public String last_watch_wid;
	@Expose
	public List<String> tabs;
	@Expose
	public int currentTab;
}
