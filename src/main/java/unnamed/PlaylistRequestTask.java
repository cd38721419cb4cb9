package unnamed;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptPlaylistActivity;

/**
 * 我的趣单：本地没有时从服务器取关注的趣单；取不到时显示网络或数据错误，可点击重试
 */
public class PlaylistRequestTask extends PlaylistRefreshTask {

	public PlaylistRequestTask(KeptPlaylistActivity activity) {
		super(activity);
	}

	@Override
	protected void onSynced(boolean synced) {
		super.onSynced(synced);
		if (!synced && CommonUtil.isEmpty(KeptPlaylistActivity.getPlaylistAdapter(activity).getList())) {
			KeptPlaylistActivity.showLoadError(activity, NetworkUtil.isConnected(activity)
					? LoadStatus.STATUS_DATA_ERROR : LoadStatus.STATUS_NO_NET);
		}
	}
}
