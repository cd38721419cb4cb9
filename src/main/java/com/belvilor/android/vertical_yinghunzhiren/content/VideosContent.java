package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表(相关视频等)
 */
public class VideosContent extends DataContent {

	@Expose
	public ArrayList<ScanVideo> videos;
	@Expose
	public List<Topic> topics;
	@Expose
	public String last_pos;
	@Expose
	@SerializedName("qudan")
	public PlayList playlist;
}
