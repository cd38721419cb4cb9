/*
 * Handles a click on a topic's like button in a TopicGridAdapter. It reads the current like state
 * for the topic's cid from TopicDao and updates it through TopicLikeUtil, passing the adapter's
 * refer value. Inside a UserRecommendActivity it also passes the page value returned by onUnliked.
 * It then sets the button's text and background to the opposite state.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

class TopicLikeClickListener implements View.OnClickListener {

	final Topic topic;
	final TextView likeButton;
	final TopicGridAdapter host;


	TopicLikeClickListener (TopicGridAdapter host, Topic t, TextView like) {
		this.host = host;
		topic = t;
		likeButton = like;
	}

	@Override
	public void onClick(View v) {
		// An already-liked topic takes this branch, and the button switches back to the like label
		// and normal background.
		if (DaoManager.getDao(TopicDao.class).liked(topic.cid)) {
			if (host.context instanceof UserRecommendActivity) {
				TopicLikeUtil.setTopicLiked(topic, false, host.refer, ((UserRecommendActivity)host.context).onUnliked());
			} else {
				TopicLikeUtil.setTopicLiked(topic, false, host.refer, "");
			}
			likeButton.setText(R.string.app_btn_like);
			likeButton.setBackgroundResource(R.drawable.bg_attention_btn);
		} else {
			// Outside UserRecommendActivity the page value stays an empty string.
			String fromPage = "";
			if (host.context instanceof UserRecommendActivity) {
				fromPage = ((UserRecommendActivity)host.context).onUnliked();
			}
			// Uses the five-argument overload with a trailing true, then shows the liked label and
			// selected background.
			TopicLikeUtil.setTopicLiked(topic, false, host.refer, fromPage, true);
			likeButton.setText(R.string.app_btn_liked);
			likeButton.setBackgroundResource(R.drawable.bg_attention_btn_sel);
		}
	}
}
