/*
 * Runs a search with the title view's keyword text and type 0 on any editor action, whatever the
 * action id. It returns true so the event counts as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	public SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = SearchActivity.getTitleView(activity).keywordInput.getText().toString();
		SearchActivity.callDoSearch(activity, keyword, 0);
		return true;
	}
}
