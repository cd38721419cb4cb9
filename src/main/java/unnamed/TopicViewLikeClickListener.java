/*
 * On click, toggles the like state of the topic shown in a TopicView, hands the change to
 * TopicLikeUtil, and then switches the like button's text and background. The current state is
 * read from the topic DAO before the change, and the button is set to the opposite of that state.
 * Any exception during the click is logged and not rethrown.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

public class TopicViewLikeClickListener implements android.view.View.OnClickListener {

    final TopicView view;

    public TopicViewLikeClickListener(TopicView topicview) {
        super();
        this.view = topicview;
    }

    public void onClick(View view1) {
        try {
            if (this.view.topic == null) {
                return;
            }
            TopicDao topicdao = (TopicDao) DaoManager.getDao(com.belvilor.android.framework.store.dao.TopicDao.class);
            // liked is the state before this click; it chooses both the call below and the
            // button's new appearance.
            boolean liked = topicdao.liked(this.view.topic.cid);
            String unlike="";
            // unlike is the host's cid only inside a UserRecommendActivity; otherwise it stays
            // empty.
            if(this.view.getContext() instanceof UserRecommendActivity)
                unlike = ((UserRecommendActivity) this.view.getContext()).getCid();
            // An already-liked topic takes the six-argument call with true as its second argument;
            // others use the seven-argument form, whose second argument depends on the selection
            // listener.
            if (liked) {
                Topic topic = this.view.topic;
                boolean flag2 = true;
                TopicSelectionListener s = TopicView.getSelectionListener(this.view);
                String refer = TopicView.getRefer(this.view) == null?((BaseActivity) this.view.getContext()).getRefer() : TopicView.getRefer(this.view);
                TopicLikeUtil.setTopicLiked(topic, flag2, true, s, refer, unlike);
            } else {
                Topic topic1 = this.view.topic;
                boolean flag1;

                // The second argument is false when the view has a selection listener and true
                // when it has none.
                if (TopicView.getSelectionListener(this.view) != null)
                    flag1=false;
                else
                    flag1 = true;
                TopicSelectionListener s1 = TopicView.getSelectionListener(this.view);
                // As in the liked branch, a null view refer falls back to the host BaseActivity's
                // refer.
                String refer = TopicView.getRefer(this.view) == null?((BaseActivity) this.view.getContext()).getRefer() : TopicView.getRefer(this.view);
                TopicLikeUtil.setTopicLiked(topic1, flag1, true, s1, refer, unlike, true);
            }
                TextView textview = this.view.likeButton;
            // The button shows the opposite of the old state: a topic that was liked gets the like
            // text and plain background, and one that was not gets the liked text and selected
            // background.
            int textRes = liked?com.belvilor.android.vertical_yinghunzhiren.R.string.app_btn_like:com.belvilor.android.vertical_yinghunzhiren.R.string.app_btn_liked;
            textview.setText(textRes);
            textview = this.view.likeButton;
            int i = liked?com.belvilor.android.vertical_yinghunzhiren.R.drawable.bg_attention_btn:com.belvilor.android.vertical_yinghunzhiren.R.drawable.bg_attention_btn_sel;
            textview.setBackgroundResource(i);
        } catch (Exception exception) {
            LogUtil.e(exception);
        }
    }
}
