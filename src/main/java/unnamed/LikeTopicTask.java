/*
 * Background task that marks one topic liked locally and, when syncServer is set, posts the like
 * to the server. The local row gets status 1, a version one above the stored row, and a seq
 * relative to the first liked topic. All of this is written before the post. Back on the main
 * thread, the task broadcasts change 1, optionally shows a toast, logs an "ltc" event and, if a
 * listener was given, passes the server's recommended topics to it.
 */
package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicLikeContent;

import java.util.List;

final class LikeTopicTask extends AsyncTask {
    final Topic topic;
    final boolean syncServer;
    final TopicSelectionListener listener;
    final boolean activeLike;
    final boolean showRecommToast;
    final String refer;
    final String referCid;

    LikeTopicTask(Topic topic, boolean syncServer, TopicSelectionListener listener, boolean activeLike, boolean showRecommToast, String refer,
                  String referCid) {
        super();
        this.topic = topic;
        this.syncServer = syncServer;
        this.listener = listener;
        this.activeLike = activeLike;
        this.showRecommToast = showRecommToast;
        this.refer = refer;
        this.referCid = referCid;
    }

    protected String likeInBackground(Void[] params) {
        String response = null;
        this.topic.liked = true;
        this.topic.status = 1;
        Topic stored = DaoManager.getDao(TopicDao.class).getForEq(Topic.class, "cid", this.topic.cid);
        // The version starts at 1 for an unseen cid and is stored.ver + 1 otherwise, so a stored
        // ver of 3 gives 4. TopicLikeUtil's sync sends this version to the server.
        this.topic.ver = stored == null ? 1 : (stored.ver + 1);
        List<Topic> likedTopics = DaoManager.getDao(TopicDao.class).getLikedTopics();
        // Seq is one less than the seq of the first topic getLikedTopics returns, or 0 when there
        // are none. A first seq of 5 gives 4.
        this.topic.seq = (CommonUtil.isEmpty(likedTopics) ? 0 : (likedTopics.get(0).seq - 1));
        DaoManager.getDao(TopicDao.class).saveOrUpdate(this.topic);
        if (this.syncServer) {
            // Asks for 5 recommended topics only when a listener will consume them, and 0
            // otherwise.
            response = TopicLikeUtil.postLikeAction(TopicLikeUtil.ACTION_LIKE, this.topic.cid, this.listener != null ? 5 :
                    0, this.activeLike);
        }
        return response;
    }

    protected void handleLikeResult(String response) {
        TopicLikeUtil.sendTopicChanged(1);
        if (this.showRecommToast) {
            CommonUtil.showToast(WaquApplication.getInstance(), R.string.topic_like_success_recomm, 0);
        }
        Analytics.getInstance().event("ltc", "tid:" + this
                .topic.cid, "refer:" + this.refer, "referCid:" + (StringUtil.isNull(this
                .referCid) ? "" : this.referCid));
        if (this.listener != null) {
            // The response is null here when syncServer was false. A null parse result hands the
            // listener a null topic list.
            TopicLikeContent content = JsonUtil.fromJson(response, TopicLikeContent.class);
            this.listener.onTopicSelected(this.topic, content == null ? null : content.recomm_topics);
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.likeInBackground(((Void[]) params));
    }

    protected void onPostExecute(Object result) {
        this.handleLikeResult(((String) result));
    }
}
