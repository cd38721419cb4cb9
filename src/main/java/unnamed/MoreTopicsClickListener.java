/*
 * Handles a click by asking the activity that hosts a HorizontalScrollTopicsView to hide its
 * recommended topics.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollTopicsView;

/**
 * 更多话题切换监听
 */
public class MoreTopicsClickListener implements View.OnClickListener {
	final HorizontalScrollTopicsView view;

	public MoreTopicsClickListener(HorizontalScrollTopicsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Three activity types are tested in order, and the first match gets hideRecomTopics. In
		// any other context the click does nothing, because there is no fallback branch.
		if (view.getContext() instanceof SearchResultActivity) {
			((SearchResultActivity)view.getContext()).hideRecomTopics();
		}else if(view.getContext() instanceof TopicHomeActivity) {
			((TopicHomeActivity)view.getContext()).hideRecomTopics();
		} else if (view.getContext() instanceof TopicSearchResultActivity) {
			((TopicSearchResultActivity) view.getContext()).hideRecomTopics();
		}
	}
}
