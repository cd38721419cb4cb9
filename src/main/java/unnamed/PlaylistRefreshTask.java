package unnamed;

import com.belvilor.android.framework.net.NetworkService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptPlaylistActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的趣单：在后台从服务器取回关注的趣单，替换本地保存的，再刷新列表；取不到时保留本地的
 */
public class PlaylistRefreshTask implements Runnable {

	final KeptPlaylistActivity activity;

	public PlaylistRefreshTask(KeptPlaylistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final boolean synced = syncLikedPlaylists();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					onSynced(synced);
				}
			}
		});
	}

	/**
	 * 主线程：刷新列表
	 */
	protected void onSynced(boolean synced) {
		KeptPlaylistActivity.showPlaylists(activity, KeptPlaylistActivity.loadLikedPlaylists(activity));
	}

	private boolean syncLikedPlaylists() {
		List<PlayList> playlists = new ArrayList<PlayList>();
		String start = "0";
		while (StringUtil.isNotNull(start) && !"-1".equals(start)) {
			CommonRequestParams params = new CommonRequestParams();
			params.addParam("start", start);
			params.addParam("size", CommonRequestParams.SIZE_LARGE);
			String json = NetworkService.getInstance().getSync(
					ApiUrls.buildUrl(params.getParams(), "http://api.example/v4/user/qudanSubscribed.json"));
			KeptPlaylistContent content = StringUtil.isNull(json) ? null : JsonUtil.fromJson(json, KeptPlaylistContent.class);
			if (content == null) {
				return false;
			}
			TopicDbSaver.saveTopics(content.topics, true);
			if (content.playlists != null) {
				playlists.addAll(content.playlists);
			}
			start = content.last_pos;
		}
		DaoManager.getDao(PlaylistDao.class).deleteAll();
		for (PlayList playList : playlists) {
			playList.liked = true;
			PlaylistLikeHelper.savePlaylist(playList);
		}
		return true;
	}
}
