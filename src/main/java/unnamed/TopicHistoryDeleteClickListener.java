/*
 * Handles the delete button of the left cell in a SearchTopicHistoryAdapter row by forwarding the
 * bound topic-history entry to onHistoryDelete.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchTopicHistory;

class TopicHistoryDeleteClickListener implements View.OnClickListener {
	final SearchTopicHistoryAdapter adapter;
	final SearchTopicHistory history;

	TopicHistoryDeleteClickListener(SearchTopicHistoryAdapter adapter,SearchTopicHistory history) {
		this.adapter = adapter;
		this.history = history;
	}
	@Override
	public void onClick(View v) {
		// The listener is read at click time; while it is null the click is ignored.
		if (adapter.listener != null) {
			adapter.listener.onHistoryDelete(history);
		}
	}
}
