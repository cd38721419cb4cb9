/*
 * Pager adapter that serves the search result activity's fragment array as its pages and a
 * separately set title array as its page titles.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

public class SearchResultPagerAdapter extends FragmentStatePagerAdapter {
	final SearchResultActivity activity;

	public SearchResultPagerAdapter(SearchResultActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	private String[] titles;

	@Override
	public Fragment getItem(int position) {
		return SearchResultActivity.getFragments(activity)[position];
	}

	@Override
	public int getCount() {
		// A null fragment array counts as zero pages.
		return SearchResultActivity.getFragments(activity) == null ? 0 : SearchResultActivity.getFragments(activity).length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * Static setter that stores the titles on the given adapter and returns the same array. The
	 * titles need an entry for every page index.
	 */
	public static String[] setTitles(SearchResultPagerAdapter adapter, String[] titles) {
		adapter.titles = titles;
		return titles;
	}
}
