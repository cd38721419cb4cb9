package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

/**
 * 收藏/历史页两个话题栏(列表头部、悬停)横向滚动同步
 */
public class HScrollListener implements HListItemListener {

	final KeptBaseActivity activity;

	public HScrollListener(KeptBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view, int x, int y) {
		if (view == activity.topHeader.topicList) {
			activity.bottomHeader.topicList.scrollTo(x, y);
		} else if (view == activity.bottomHeader.topicList) {
			activity.topHeader.topicList.scrollTo(x, y);
		}
	}
}
