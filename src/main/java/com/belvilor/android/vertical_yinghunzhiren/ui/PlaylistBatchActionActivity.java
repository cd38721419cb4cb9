package com.belvilor.android.vertical_yinghunzhiren.ui;

import com.belvilor.android.framework.store.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 趣单视频批量操作页：已收藏的视频与本次勾选的视频，由CardPlVideoSavedView显示勾选状态
 */
public class PlaylistBatchActionActivity extends BaseActivity {

	public List<Video> savedVideos = new ArrayList<Video>();

	public List<Video> selectedVideos = new ArrayList<Video>();

	@Override
	public String getRefer() {
		return "pbatch";
	}
}
