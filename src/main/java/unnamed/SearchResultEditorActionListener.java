/*
 * On any editor action in the result screen's keyword input, runs the activity's search with the
 * typed text and type 0. It returns true so the event counts as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

public class SearchResultEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	public SearchResultEditorActionListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keywordStr = SearchResultActivity.getTitleView(activity).keywordInput.getText().toString();
		activity.doSearch(keywordStr, 0);
		return true;
	}
}
