/*
 * Broadcast receiver that acts only while the topic home activity is not finishing and has an
 * adapter. It redraws the list and, when the action bar has a third action, reads the current
 * topic's liked state from the topic DAO and applies it to the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;

public class TopicLikeReceiver extends BroadcastReceiver {
	final TopicHomeActivity activity;

	private TopicLikeReceiver(TopicHomeActivity activity) {
		this.activity = activity;
	}

	public TopicLikeReceiver(TopicHomeActivity activity, TopicHomeClickListener topicHomeClickListener) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.isFinishing()
				&& TopicHomeActivity.getAdapter(activity) != null) {
			TopicHomeActivity.getAdapter(activity).notifyDataSetChanged();
			if (TopicHomeActivity.getActionBar(activity).thirdAction != null) {
				boolean liked = DaoManager.getDao(TopicDao.class).liked(
						TopicHomeActivity.getTopic(activity).cid);
				TopicHomeActivity.refreshLikeStateOf(activity, liked);
			}
		}
	}

}
