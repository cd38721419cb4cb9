package unnamed;

import com.belvilor.android.framework.store.model.Video;

/**
 * 播放页趣单列表的操作：点击视频，全部缓存
 */
public interface OnMenuClickListener {

	void onVideoClick(Video video, int position);

	void onCompressAll();
}
