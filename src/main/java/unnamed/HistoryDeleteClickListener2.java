/*
 * Handles the delete button of the right-hand cell in a SearchHistoryAdapter row by forwarding the
 * bound entry to onHistoryDelete.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.SearchHistory;

class HistoryDeleteClickListener2 implements View.OnClickListener {
	final SearchHistoryAdapter adapter;
	final SearchHistory history;

	HistoryDeleteClickListener2(SearchHistoryAdapter adapter, SearchHistory history) {
		this.adapter = adapter;
		this.history = history;
	}
	@Override
	public void onClick(View v) {
		// The adapter's listener is read on each click; while it is null nothing happens.
		if (adapter.listener != null) {
			adapter.listener.onHistoryDelete(history);
		}
	}
}
