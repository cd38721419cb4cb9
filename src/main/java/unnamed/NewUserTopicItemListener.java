package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardNewUserTopicView;

/**
 * 新用户话题分类卡片中点击话题：打开话题页
 */
public class NewUserTopicItemListener implements TopicClickCallback {

    final CardNewUserTopicView view;

    public NewUserTopicItemListener(CardNewUserTopicView view) {
        this.view = view;
    }

    @Override
    public void onTopicClicked(View v, int position) {
    }

    @Override
    public void onTopicTagClicked(View topicContainer, View v, Topic topic) {
        if (topic != null) {
            TopicHomeActivity.launch(view.activity, topic, view.getStatPage());
        }
    }
}
