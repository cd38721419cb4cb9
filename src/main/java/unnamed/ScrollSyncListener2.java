package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

public class ScrollSyncListener2 implements HListItemListener {

    final SearchBaseFragment baseFragment;

    public ScrollSyncListener2(SearchBaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void onItemSelected(View view, int x, int y) {
        if (view == baseFragment.topicHeaderView.scrollView) {
            baseFragment.coverTopicHeaderView.scrollView.scrollTo(x, y);
        } else if (view == baseFragment.coverTopicHeaderView.scrollView) {
            baseFragment.topicHeaderView.scrollView.scrollTo(x, y);
        }
    }
}
