/*
 * Gson-mapped playlists reply holding a last_pos string alongside playlist and topic lists.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

public class PlaylistsContent {
	@Expose
	public String last_pos;
	@Expose
	public List<PlayList> playlists;
	@Expose
	public List<Topic> topics;
}
