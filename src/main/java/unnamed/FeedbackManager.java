/*
 * Singleton that resends every feedback row stored through FeedbackDao, starting one
 * FeedbackUploadRequest per row; the listener field is read by each request when its upload
 * succeeds.
 */
package unnamed;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.model.Feedback;

import java.util.List;

public class FeedbackManager {

    /**
     * Package-private so FeedbackUploadRequest can call its onFinish; it may be null.
     */
    FeedbackSentListener listener;

    FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return FeedbackManagerHolder.instance;
    }

    public void setListener(FeedbackSentListener listener) {
        this.listener = listener;

    }

    public void uploadPendingFeedbacks() {
        FeedbackDao dao = DaoManager.getDao(FeedbackDao.class);
        List<Feedback> feedbacks = dao.getAll(Feedback.class);
        for (Feedback feedback : feedbacks) {
            new FeedbackUploadRequest(this, feedback).start(1);
        }

    }

}
