/*
 * Handles a tap on a topic in the search fragment's horizontal topic list. It mirrors the
 * selection in both the topic header and the cover topic header, then reloads the search for the
 * tapped topic. Both branches clear searchContent, set refreshType to 3 and call loadPage(4); the
 * only difference between them is the keyword they set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;

public class SearchBaseItemClickListener implements HListItemSelector{

    final SearchBaseFragment fragment;

    public SearchBaseItemClickListener(SearchBaseFragment searchbasefragment) {
        super();
        this.fragment = searchbasefragment;
    }

    public boolean canSelect() {
        return false;
    }

    public void onItemClicked(View view, int i) {
        SearchBaseFragment searchbasefragment = this.fragment;
        // Both headers receive the same index, so their two topic lists always show the same
        // selection.
        searchbasefragment.topicHeaderView.topicList.updateSelection(i);
        this.fragment.coverTopicHeaderView.topicList.updateSelection(i);
        this.fragment.topicHeaderView.topicList.setSelectedIndex(i);
        this.fragment.coverTopicHeaderView.topicList.setSelectedIndex(i);
        // The topic is read from the topic header's adapter only, so both headers are expected to
        // hold the same list.
        Topic topic=((Topic) this.fragment.topicHeaderView.topicAdapter.getList().get(i));
        // A topic whose cid is neither empty nor "1" becomes the search keyword and is shown in
        // both topic views; an empty cid or "1" clears the keyword instead.
        if(!TextUtils.isEmpty(topic.cid) && !"1".equals(topic.cid)) {
            this.fragment.topicHeaderView.topicView.setTopic(topic);
            this.fragment.coverTopicHeaderView.topicView.setTopic(topic);
            searchbasefragment=this.fragment;
            searchbasefragment.searchKeyword=topic.cid;
            searchbasefragment = this.fragment;
            searchbasefragment.searchContent=null;
            searchbasefragment = this.fragment;
            searchbasefragment.refreshType=3;
            this.fragment.loadPage(4);
        }else{
            searchbasefragment=this.fragment;
            searchbasefragment.searchKeyword=null;
            searchbasefragment=this.fragment;
            searchbasefragment.searchContent=null;
            searchbasefragment=this.fragment;
            searchbasefragment.refreshType=3;
            fragment.loadPage(4);
        }
    }


}
