/*
 * Shows a dialog that cannot be cancelled, listing the topics whose ids are keys of the given map.
 * Each topic is first loaded from the topic DAO and set to not liked. Ids with no stored topic are
 * skipped, and if none load, no dialog appears. The adapter is made non-clickable and hides its
 * like button. Pressing the button runs SyncFlagResetListener, which deletes the sync flag.
 */
package unnamed;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicSyncNotifier {

    private BaseActivity activity;

    public TopicSyncNotifier(BaseActivity activity) {
        this.activity = activity;
    }

    public void showSyncedTopicsDialog(Map<String, List<PlayList>> addedTopic) {
        List<Topic> topics = new ArrayList<Topic>(addedTopic.size());
        Set<String> tids = addedTopic.keySet();
        for (String tid : tids) {
            Topic t = DaoManager.getDao(TopicDao.class).load(tid);
            if (t != null) {
                topics.add(t);
            }
        }
        if (!CommonUtil.isEmpty(topics)) {
            for (Topic t : topics) {
                // Each listed topic is set to not liked with the "phome" source before the dialog
                // is built.
                TopicLikeUtil.setTopicLiked(t, false, "phome");
            }
            TopicGridAdapter adapter = new TopicGridAdapter(activity, "phome");
            adapter.setItems(topics);
            adapter.setClickable(false);
            adapter.hideLikeButton();
            ListDialogBuilder builder = new ListDialogBuilder(activity);
            builder.setCancelable(false);
            builder.setTitle("以下频道已转为趣单");
            builder.setMessage("到“关注”查看");
            builder.setAdapter(adapter);
            builder.setPositiveText("知道了", new SyncFlagResetListener(this));
            // The dialog is built and shown only while the activity is not finishing, because
            // showing a dialog on a finishing activity can fail with a bad window token.
            if (!activity.isFinishing()) {
                TransparentTopicDialog dialog = builder.build();
                dialog.show();
            }
        }
    }
}
