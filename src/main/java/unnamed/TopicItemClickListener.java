/*
 * Handles a tap in either topic list of UserRecommendActivity. It selects and scrolls both lists
 * to the same index, stores the tapped topic's cid and reloads with page 4.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

/**
 * 选择了某个话题
 */
public class TopicItemClickListener implements HListItemSelector{

    final UserRecommendActivity activity;

    public TopicItemClickListener(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View v, int pos) {
        activity.topicHeaderView.topicList.setSelectedIndex(pos);
        activity.topicFilterView.topicList.setSelectedIndex(pos);
        activity.topicHeaderView.topicList.scrollToIndex(pos);
        activity.topicFilterView.topicList.scrollToIndex(pos);
        // The topic is always taken from the header adapter, so both lists must hold the same
        // items in the same order.
        Topic topic = (Topic) activity.topicHeaderView.topicAdapter.getItems().get(pos);
        // A topic with an empty cid or a cid of "1" falls back to cid "2" and leaves both topic
        // views unchanged. In both branches the cached content is dropped, so the reload does not
        // continue from an old last_pos.
        if (!TextUtils.isEmpty(topic.cid) && !"1".equals(topic.cid)) {
            activity.topicHeaderView.topicView.setTopic(topic);
            activity.topicFilterView.topicView.setTopic(topic);
            UserRecommendActivity.setCid(activity, topic.cid);
            UserRecommendActivity.setCardContent(activity, (CardContent) null);
            activity.loadData(4);
        }else{
            UserRecommendActivity.setCid(activity,"2");
            UserRecommendActivity.setCardContent(activity,(CardContent) null);
            activity.loadData(4);
        }
    }

    @Override
    public boolean canSelect() {
        return UserRecommendActivity.isLoading(activity);
    }
}
