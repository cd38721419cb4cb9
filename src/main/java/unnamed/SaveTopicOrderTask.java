package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.TopicsEditActivity;

/**
 * 已关注频道的新顺序(已写入TopicDao)同步到服务器，并通知话题筛选栏刷新
 */
public class SaveTopicOrderTask implements Runnable {
	final TopicsEditActivity activity;

	public SaveTopicOrderTask(TopicsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TopicLikeUtil.syncLikedTopics(false);
		TopicLikeUtil.sendTopicChanged(3);
	}
}
