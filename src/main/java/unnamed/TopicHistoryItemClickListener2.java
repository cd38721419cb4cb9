/*
 * Handles a tap on the right cell of a SearchTopicHistoryAdapter row by reporting the entry and
 * its flat list index to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchTopicHistory;

class TopicHistoryItemClickListener2 implements View.OnClickListener {
	final SearchTopicHistory history;
	final SearchTopicHistoryAdapter adapter;
	final int position;

	TopicHistoryItemClickListener2(SearchTopicHistoryAdapter adapter,int position, SearchTopicHistory history) {
		this.adapter = adapter;
		this.position = position;
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The right entry's list index is twice the row index plus one. For example, row 2
			// gives entry 5.
			adapter.listener.onHistoryClick(position * 2 + 1, history);
		}
	}
}
