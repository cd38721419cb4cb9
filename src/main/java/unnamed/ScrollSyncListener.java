/*
 * Keeps the header and filter topic lists in step: when either list reports a scroll, the other is
 * scrolled to the same orient and position.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

/**
 * 标题头同步移动
 */
public class ScrollSyncListener implements HListItemListener {

    final UserRecommendActivity activity;

    public ScrollSyncListener(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View v, int orient, int position) {
        // Views are matched by identity, so events from any other view are ignored.
        if (v == activity.topicHeaderView.topicList)
            activity.topicFilterView.topicList.scrollTo(orient, position);
        else if (v == activity.topicFilterView.topicList)
            activity.topicHeaderView.topicList.scrollTo(orient, position);
    }
}
