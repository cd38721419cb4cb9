package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardRecommendVideoView;

/**
 * 推荐视频上的喜欢按钮：喜欢或取消喜欢视频所属的话题
 */
public class RecommendLikeClickListener implements View.OnClickListener {

    final CardRecommendVideoView view;
    final Topic topic;

    public RecommendLikeClickListener(CardRecommendVideoView view, Topic topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (topic == null || StringUtil.isNull(topic.cid)) {
            return;
        }
        boolean liked = DaoManager.getDao(TopicDao.class).liked(topic.cid);
        if (liked) {
            TopicLikeUtil.setTopicLiked(topic, true, true, null, view.getStatPage(), view.getReferCid());
        } else {
            TopicLikeUtil.setTopicLiked(topic, true, view.getStatPage(), view.getReferCid(), true);
        }
        ImageUtil.loadImage(liked ? R.drawable.ic_tool_like : R.drawable.ic_tool_liked, view.topicLike);
    }
}
