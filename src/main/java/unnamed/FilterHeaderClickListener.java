/*
 * Handles clicks on the filter header by opening search. It passes the header's activity, and that
 * activity's refer value, to SearchActivity.startSearch.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;

public class FilterHeaderClickListener implements View.OnClickListener{
final FilterTopicHeaderView headerView;

public FilterHeaderClickListener(FilterTopicHeaderView headerView) {
	this.headerView = headerView;
}



@Override
public void onClick(View v) {
	SearchActivity.startSearch(FilterTopicHeaderView.getActivity(headerView), FilterTopicHeaderView.getActivity(headerView).getRefer());
}

}
