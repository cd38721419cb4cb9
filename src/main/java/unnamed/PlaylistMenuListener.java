package unnamed;

import com.belvilor.android.framework.store.model.PlayList;

/**
 * 相关视频头部“展开全部”趣单的回调
 */
public interface PlaylistMenuListener {

	void onMenuClick(PlayList playList);
}
