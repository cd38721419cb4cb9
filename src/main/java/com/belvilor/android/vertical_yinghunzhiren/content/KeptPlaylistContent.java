package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 播单列表(订阅的播单、热门播单、相关播单)
 */
public class KeptPlaylistContent extends DataContent {

	@Expose
	public List<PlayList> playlists;
	@Expose
	public List<PlayList> hotQudans;
	@Expose
	public List<PlayList> relatedQudans;
	@Expose
	public List<Topic> topics;
	@Expose
	public String last_pos;
	@Expose
	public String hot_last_pos;
}
