/*
 * Turns a tap on a history list row into a search with type 1. When the search type is 1 it reads
 * the row from the keyword history adapter; for any other search type it reads from the topic
 * history adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class SearchHistoryItemClickListener implements
        AdapterView.OnItemClickListener {
	final SearchActivity activity;

	public SearchHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		if (SearchActivity.getSearchType(activity) == 1) {
			SearchHistory s = SearchActivity.getTitleView(activity).historyAdapter.getHistory(position);
			// A null entry for the tapped position does nothing.
			if (s != null) {
				SearchActivity.callDoSearch(activity, s.keyword,
						1);
			}
		} else {
			SearchTopicHistory s = SearchActivity.getTitleView(activity).topicHistoryAdapter.getTopicHistory(position);
			if (s != null) {
				SearchActivity.callDoSearch(activity, s.keyword,
						1);
			}
		}
	}

}
