package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.KeptBaseActivity;

/**
 * 悬停的话题栏滚动到与列表头部的话题栏相同的位置
 */
public class TopicScrollTask implements Runnable {

	final KeptBaseActivity activity;

	public TopicScrollTask(KeptBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bottomHeader.topicList.scrollTo(activity.topHeader.topicList.getScrollX(), 0);
	}
}
