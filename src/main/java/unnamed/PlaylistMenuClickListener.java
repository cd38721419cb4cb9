package unnamed;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideosFragment;

/**
 * 相关视频头部“展开全部”：打开趣单详情，定位到正在播放的视频
 */
public class PlaylistMenuClickListener implements PlaylistMenuListener {

	final RelateVideosFragment fragment;

	public PlaylistMenuClickListener(RelateVideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuClick(PlayList playList) {
		PlayActivity activity = RelateVideosFragment.getPlayActivity(fragment);
		if (playList.type == 2) {
			TopPlayListDetailActivity.start(activity, playList, "pplays_pl", "");
		} else {
			PlayListDetailActivity.startWithWid(activity, activity.getCurrentVideo().wid, playList, "pplays_pl");
		}
	}
}
