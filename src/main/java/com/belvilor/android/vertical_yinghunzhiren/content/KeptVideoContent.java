package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息(播放页按wid加载)
 */
public class KeptVideoContent extends DataContent {

	@Expose
	public ArrayList<ScanVideo> videos;
	@Expose
	public List<Topic> topics;
}
