package unnamed;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;

/**
 * 频道搜索页：搜索历史关键字的点击与删除
 */
public class TopicHistoryActionListener implements SearchHistoryListener {
	final TopicSearchActivity activity;

	public TopicHistoryActionListener(TopicSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHistoryClick(int position, Object data) {
		if (data instanceof SearchHistory) {
			TopicSearchActivity.startSearchKeyword(activity, ((SearchHistory) data).keyword, TopicSearchActivity.SOURCE_HISTORY);
		} else if (data instanceof SearchTopicHistory) {
			TopicSearchActivity.startSearchKeyword(activity, ((SearchTopicHistory) data).keyword, TopicSearchActivity.SOURCE_HISTORY);
		}
	}

	@Override
	public void onHistoryDelete(Object data) {
		if (data instanceof SearchHistory) {
			TopicSearchActivity.getSearchTitleView(activity).historyDao.delete((SearchHistory) data);
		} else if (data instanceof SearchTopicHistory) {
			TopicSearchActivity.getSearchTitleView(activity).topicHistoryDao.delete((SearchTopicHistory) data);
		}
		TopicSearchActivity.refreshHistoryView(activity);
	}
}
