package unnamed;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptPlaylistActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 我的趣单的批量操作：取消关注选中的趣单
 */
public class PlaylistActions {

	/**
	 * 逐个取消关注，成功的从本地删除；全部返回后刷新列表并通知监听
	 */
	public static void remove(final KeptPlaylistActivity activity, Collection<Object> items, String refer,
			final LikeStateListener listener) {
		final List<PlayList> playlists = new ArrayList<PlayList>();
		for (Object item : items) {
			if (item instanceof PlayList) {
				playlists.add((PlayList) item);
			}
		}
		items.clear();
		if (playlists.isEmpty()) {
			return;
		}
		final int[] pending = {playlists.size()};
		for (final PlayList playList : playlists) {
			Analytics.getInstance().event("ulqd", "qdid:" + playList.id, "refer:" + refer, "referCid:");
			PlaylistLikeHelper.sendLikeRequest("0", playList.id, new RequestListener() {
				@Override
				public void onComplete(int code, String response) {
					if (code == 200 && response != null && response.contains("true")) {
						playList.liked = false;
						DaoManager.getDao(PlaylistDao.class).deleteByKey(playList.id);
						activity.resultChanged = true;
					} else {
						CommonUtil.showToast(activity, R.string.playlist_cancel_fail, 0);
					}
					if (--pending[0] == 0 && !activity.isFinishing()) {
						activity.onDataChanged();
						if (listener != null) {
							listener.onUnliked();
						}
					}
				}
			});
		}
	}
}
