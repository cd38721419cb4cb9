/*
 * Keeps the two horizontal topic bars of a search fragment at the same scroll offset: a position
 * reported by one bar is copied to the other. Each public constructor takes the pair from a
 * different fragment base class. The BaseSearchfragment form pairs topicHeaderView with
 * secondTopicHeaderView.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseSearchfragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

/**
 * 搜索结果页两个话题栏(列表头部、悬停)横向滚动同步
 */
public class SearchScrollSyncListener implements HListItemListener {

    final FilterTopicHeaderView topicHeaderView;
    final FilterTopicHeaderView coverTopicHeaderView;

    public SearchScrollSyncListener(SearchBaseFragment baseFragment) {
        this(baseFragment.topicHeaderView, baseFragment.coverTopicHeaderView);
    }

    public SearchScrollSyncListener(BaseSearchfragment baseFragment) {
        this(baseFragment.topicHeaderView, baseFragment.secondTopicHeaderView);
    }

    private SearchScrollSyncListener(FilterTopicHeaderView topicHeaderView, FilterTopicHeaderView coverTopicHeaderView) {
        this.topicHeaderView = topicHeaderView;
        this.coverTopicHeaderView = coverTopicHeaderView;
    }

    @Override
    public void onItemSelected(View view, int x, int y) {
        // Views are matched by identity, and events from any other view are ignored. x and y pass
        // through unchanged, so both bars end at the same offset.
        if (view == topicHeaderView.topicList) {
            coverTopicHeaderView.topicList.scrollTo(x, y);
        } else if (view == coverTopicHeaderView.topicList) {
            topicHeaderView.topicList.scrollTo(x, y);
        }
    }
}
