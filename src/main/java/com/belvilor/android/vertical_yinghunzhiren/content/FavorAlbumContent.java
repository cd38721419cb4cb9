/*
 * Gson-mapped list of albums or topics, plus tp and last_pos strings.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Album;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 获取 播单、专辑或话题列表
 */
public class FavorAlbumContent extends DataContent {
	/**
	 * The JSON key zhuanjis fills albums.
	 */
	@Expose
	@SerializedName("zhuanjis")
	public List<Album> albums;
	@Expose
	public String tp;
	@Expose
	public List<Topic> topics;
	@Expose
	public String last_pos;
}
