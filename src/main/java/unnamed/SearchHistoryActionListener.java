/*
 * Handles clicks and deletes on search history entries, covering both keyword history and topic
 * history items. A click searches the stored keyword with type 1. A delete removes the entry
 * through the matching DAO on the title view and then refreshes the history display.
 */
package unnamed;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class SearchHistoryActionListener implements SearchHistoryListener {
	final SearchActivity activity;

	public SearchHistoryActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHistoryClick(int position, Object data) {
		// Data of any other type is ignored by both callbacks.
		if (data instanceof SearchHistory) {
			SearchHistory s = (SearchHistory) data;
			SearchActivity.callDoSearch(activity, s.keyword,
					1);
		} else if (data instanceof SearchTopicHistory) {
			SearchTopicHistory s = (SearchTopicHistory) data;
			SearchActivity.callDoSearch(activity, s.keyword,
					1);
		}

	}

	@Override
	public void onHistoryDelete(Object data) {
		if (data instanceof SearchHistory) {
			SearchActivity.getTitleView(activity).historyDao.delete((SearchHistory) data);
			SearchActivity.callRefreshHistory(activity);
		} else if (data instanceof SearchTopicHistory) {
			SearchActivity.getTitleView(activity).topicHistoryDao.delete((SearchTopicHistory) data);
			SearchActivity.callRefreshHistory(activity);
		}
	}

}
