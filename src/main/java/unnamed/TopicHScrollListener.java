package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

/**
 * 离线页两个话题栏(列表头部、悬停)横向滚动同步
 */
public class TopicHScrollListener implements HListItemListener {

	final LocalFragment fragment;

	public TopicHScrollListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(View view, int x, int y) {
		if (view == LocalFragment.getTopHeaderView(fragment).topicList) {
			LocalFragment.getCoverHeaderView(fragment).topicList.scrollTo(x, y);
		} else if (view == LocalFragment.getCoverHeaderView(fragment).topicList) {
			LocalFragment.getTopHeaderView(fragment).topicList.scrollTo(x, y);
		}
	}
}
