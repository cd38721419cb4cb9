package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommendVideoView;

/**
 * 点击推荐视频的话题名称：打开话题页
 */
public class RecommendTopicNameClickListener implements View.OnClickListener {

    final CardRecommendVideoView view;
    final Topic topic;

    public RecommendTopicNameClickListener(CardRecommendVideoView view, Topic topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (topic != null) {
            TopicHomeActivity.launch(view.activity, topic, view.getStatPage());
        }
    }
}
