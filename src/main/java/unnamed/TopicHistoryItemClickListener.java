/*
 * Handles a tap on the left cell of a SearchTopicHistoryAdapter row by reporting the entry and its
 * flat list index to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchTopicHistory;

class TopicHistoryItemClickListener implements View.OnClickListener {
	final SearchTopicHistory history;
	final int position;
	final SearchTopicHistoryAdapter adapter;

	TopicHistoryItemClickListener(SearchTopicHistoryAdapter adapter, int position, SearchTopicHistory history) {
		this.adapter = adapter;
		this.position = position;
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// Doubling the row index gives the left entry's list index. For example, row 2 gives
			// entry 4.
			adapter.listener.onHistoryClick(position * 2, history);
		}
	}
}
