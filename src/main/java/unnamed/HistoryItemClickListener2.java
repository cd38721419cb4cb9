/*
 * Handles a tap on the right cell of a SearchHistoryAdapter row by reporting the entry and its
 * flat list index to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchHistory;

class HistoryItemClickListener2 implements View.OnClickListener {
	final SearchHistory history;
	final SearchHistoryAdapter adapter;
	final int position;

	HistoryItemClickListener2(SearchHistoryAdapter adapter,int position, SearchHistory history) {
		this.adapter = adapter;
		this.position = position;
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The right entry's list index is twice the row index plus one. For example, row 3
			// gives entry 7.
			adapter.listener.onHistoryClick(position * 2 + 1, history);
		}
	}
}
