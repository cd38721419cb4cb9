/*
 * Click listener bound to one fixed keyword; each click searches that keyword with type 7.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class SearchKeywordClickListener implements View.OnClickListener {
	final SearchActivity activity;
	/**
	 * Captured at construction and never changed.
	 */
	final String keyword;

	public SearchKeywordClickListener(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		SearchActivity.callDoSearch(activity, keyword,
				7);
	}
}
