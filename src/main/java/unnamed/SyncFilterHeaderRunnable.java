package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

/**
 * 悬停的话题栏滚动到与列表头部的话题栏相同的位置
 */
public class SyncFilterHeaderRunnable implements Runnable {

	final LocalFragment fragment;

	public SyncFilterHeaderRunnable(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		FilterTopicHeaderView top = LocalFragment.getTopHeaderView(fragment);
		FilterTopicHeaderView cover = LocalFragment.getCoverHeaderView(fragment);
		if (top != null && cover != null) {
			cover.topicList.scrollTo(top.topicList.getScrollX(), 0);
		}
	}
}
