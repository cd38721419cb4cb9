/*
 * Unlikes one topic. The local row is updated before the task runs, and the server is told in the
 * background when syncServer is set. The result on the main thread is reported as success whatever
 * the server replies. The completion step broadcasts change 2, optionally shows a toast, logs a
 * "ultc" event and calls the listener's onUnliked.
 */
package unnamed;

import android.os.AsyncTask;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

final class UnlikeTopicTask extends AsyncTask {
    final Topic topic;
    final boolean syncServer;
    final boolean showToast;
    final String refer;
    final String referCid;
    final TopicSelectionListener listener;

    UnlikeTopicTask(Topic topic, boolean syncServer, boolean showToast, String refer, String referCid, TopicSelectionListener listener) {
        super();
        this.topic = topic;
        this.syncServer = syncServer;
        this.showToast = showToast;
        this.refer = refer;
        this.referCid = referCid;
        this.listener = listener;
    }

    protected Boolean unlikeInBackground(Void[] params) {
        if (this.syncServer) {
            // The reply is discarded, and no recommended topics are requested.
            TopicLikeUtil.postLikeAction(TopicLikeUtil.ACTION_UNLIKE, this.topic.cid, 0, true);
        }
        return true;
    }

    /**
     * Runs on the main thread before the background post, so the database already holds status 2
     * and the bumped version even if the post fails. A topic with no stored row gets version 1.
     */
    protected void onPreExecute() {
        this.topic.liked = false;
        this.topic.status = 2;
        Topic stored = DaoManager.getDao(TopicDao.class).getForEq(Topic.class, "cid", this.topic.cid);
        this.topic.ver = stored == null ? 1 : (stored.ver + 1);
        DaoManager.getDao(TopicDao.class).saveOrUpdate(this.topic);
    }

    protected void handleUnlikeResult(Boolean result) {
        // The broadcast and event fire even when syncServer was false and nothing reached the
        // server.
        TopicLikeUtil.sendTopicChanged(2);
        try {
            Session session = Session.getInstance();
            // A session problem is only logged and does not stop the remaining steps.
            session.getUserInfo();
        } catch (IllegalUserException e) {
            LogUtil.e(e);
        }

        if (this.showToast) {
            CommonUtil.showToast(WaquApplication.getInstance(), R.string.cancel_like_success, 0);
        }

        Analytics.getInstance().event("ultc", "tid:" + this
                .topic.cid, "refer:" + this.refer, "referCid:" + (StringUtil.isNull(this.referCid)
                ? "" : this.referCid));
        if (this.listener != null) {
            this.listener.onUnliked();
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.unlikeInBackground(((Void[]) params));
    }

    protected void onPostExecute(Object result) {
        this.handleUnlikeResult(((Boolean) result));
    }
}
