package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

/**
 * 频道搜索页：输入框下拉的搜索历史点击
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final TopicSearchActivity activity;

	public SearchItemClickListener(TopicSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchTitleView titleView = TopicSearchActivity.getSearchTitleView(activity);
		if (TopicSearchActivity.getSearchType(activity) == TopicSearchActivity.SEARCH_TYPE_VIDEO) {
			SearchHistory history = titleView.historyAdapter.getHistory(position);
			if (history != null) {
				TopicSearchActivity.startSearchKeyword(activity, history.keyword, TopicSearchActivity.SOURCE_HISTORY);
			}
		} else {
			SearchTopicHistory history = titleView.topicHistoryAdapter.getTopicHistory(position);
			if (history != null) {
				TopicSearchActivity.startSearchKeyword(activity, history.keyword, TopicSearchActivity.SOURCE_HISTORY);
			}
		}
	}
}
