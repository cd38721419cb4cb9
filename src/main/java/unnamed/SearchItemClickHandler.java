package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseSearchfragment;

/**
 * 搜索结果页话题栏的点击：两个话题栏同步选中，按所选话题重新加载("全部"不带话题)
 */
public class SearchItemClickHandler implements HListItemSelector {

    final BaseSearchfragment fragment;

    public SearchItemClickHandler(BaseSearchfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public void onItemClicked(View view, int index) {
        fragment.topicHeaderView.topicList.setSelectedIndex(index);
        fragment.topicHeaderView.topicList.updateSelection(index);
        fragment.secondTopicHeaderView.topicList.setSelectedIndex(index);
        fragment.secondTopicHeaderView.topicList.updateSelection(index);
        Topic topic = fragment.topicHeaderView.topicAdapter.getList().get(index);
        fragment.searchWord = TextUtils.isEmpty(topic.cid) || "-1".equals(topic.cid) ? null : topic.cid;
        fragment.searchContent = null;
        fragment.listType = 3;
        fragment.loadData(4);
    }
}
