/*
 * Handles a tap on the left cell of a SearchHistoryAdapter row by reporting the entry and its flat
 * list index to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchHistory;

class HistoryItemClickListener implements View.OnClickListener {
	final SearchHistory history;
	final int position;
	final SearchHistoryAdapter adapter;

	HistoryItemClickListener(SearchHistoryAdapter adapter, int position, SearchHistory history) {
		this.adapter = adapter;
		this.position = position;
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The position is the row index, and doubling it gives the left entry's list index.
			// For example, row 3 gives entry 6.
			adapter.listener.onHistoryClick(position * 2, history);
		}
	}
}
