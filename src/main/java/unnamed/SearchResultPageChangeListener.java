/*
 * Calls onFragmentResume on the fragment at the newly selected pager position; the scroll
 * callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

public class SearchResultPageChangeListener implements ViewPager.OnPageChangeListener {
	final SearchResultActivity activity;

	private SearchResultPageChangeListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	public SearchResultPageChangeListener(SearchResultActivity activity, SearchResultEditorActionListener searchResultEditorActionListener) {
		this(activity);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes the activity's fragment array directly, so the pager's pages must
		// line up one-to-one with that array.
		SearchResultActivity.getFragments(activity)[position].onFragmentResume();
	}

}
