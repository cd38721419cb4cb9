/*
 * On click, hides the search result screen's recommended topics. If the pager is showing page 0,
 * it first calls notifyAdapter on the first fragment, which must be a SearchHomeFragment for the
 * cast to succeed.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchHomeFragment;

public class SearchResultClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	public SearchResultClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (SearchResultActivity.getViewPager(activity).getCurrentItem() == 0) {
			((SearchHomeFragment) SearchResultActivity.getFragments(activity)[0]).notifyAdapter();
		}
		activity.hideRecomTopics();
	}
}
