/*
 * Sends topic like and unlike actions to the server, starts the local like and unlike tasks, and
 * reconciles the liked-topic table with the server. The setTopicLiked overloads converge on two
 * methods: those taking activeLike start LikeTopicTask, and the others start UnlikeTopicTask. Both
 * tasks end with an ACTION_SAVE_TOPIC broadcast carrying change_topic. syncLikedTopics uploads the
 * locally recorded actions as a compact list and stores the topics the server returns.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;

import java.util.List;

public class TopicLikeUtil {
    public static final int ACTION_UNLIKE = 0;
    public static final int ACTION_LIKE = 1;

    /**
     * 喜欢的话题有变化的广播, change_topic: 1 喜欢, 2 取消喜欢, 3 调整顺序
     */
    public static final String ACTION_SAVE_TOPIC = "action_save_topic";

    /**
     * Sent through the application instance, so no activity is needed.
     */
    public static void sendTopicChanged(int change) {
        Intent intent = new Intent(ACTION_SAVE_TOPIC);
        intent.putExtra("change_topic", change);
        Application.getInstance().sendBroadcast(intent);
    }

    /**
     * 批量喜欢话题(已喜欢的跳过), 完成后刷新列表
     */
    public static void likeTopics(List<Topic> topics, BaseAdapter adapter, String fromPa) {
        if (!CommonUtil.isEmpty(topics)) {
            new LikeTopicsTask(topics, adapter, fromPa).execute(new Void[0]);
        }
    }

    /**
     * Posts through RequestService.postSync and returns its reply. A null or empty topicCid sends
     * nothing and returns null. Both topic tasks call this from doInBackground.
     */
    public static String postLikeAction(int action, String topicCid, int recommTopicSize, boolean activeLike) {
        String resp = null;
        if (!TextUtils.isEmpty(topicCid)) {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("cid", topicCid);
            params.put("action", String.valueOf(action));
            params.put("recommtopicsize", String.valueOf(recommTopicSize));
            params.put("activeLike", String.valueOf(activeLike));

            CommonParams.putCommonParams(params);
            resp = RequestService.getInstance().postSync("http://api.example/v4/user/like.json", params);
        }
        return resp;
    }

    /**
     * 喜欢话题
     */
    public static void setTopicLiked(Topic topic, boolean showToast, String fromPa, String referCid, boolean activeLike) {
        // Forwards with afterLogin set to true and no listener, so the like is also posted to the
        // server.
        setTopicLiked(topic, showToast, true, null, fromPa, referCid, activeLike);
    }

    public static void setTopicLiked(Topic topic, boolean showToast, String fromPa, boolean activeLike) {
        setTopicLiked(topic, showToast, true, null, fromPa, "", activeLike);
    }

    public static void setTopicLiked(Topic topic, boolean showToast, boolean afterLogin, String fromPa, boolean activeLike) {
        setTopicLiked(topic, showToast, afterLogin, null, fromPa, "", activeLike);
    }

    /**
     * 喜欢话题
     */
    public static void setTopicLiked(Topic topic, boolean showToast,
                                     boolean afterLogin, TopicSelectionListener onTopicSelectionListener,
                                     String fromPa, String referCid, boolean activeLike) {
        // afterLogin becomes the task's syncServer flag, so when it is false the like is stored
        // locally only.
        new LikeTopicTask(topic, afterLogin, onTopicSelectionListener, activeLike, showToast, fromPa, referCid).execute(new Void[0]);
    }

    /**
     * This overload has no activeLike parameter, so it reaches the six-argument version below and
     * starts UnlikeTopicTask.
     */
    public static void setTopicLiked(Topic topic, boolean showToast, String fromPa) {
        setTopicLiked(topic, showToast, true, null, fromPa, "");
    }

    public static void setTopicLiked(Topic topic, boolean showToast, String fromPa, String referCid) {
        setTopicLiked(topic, showToast, true, null, fromPa, referCid);
    }

    /**
     * 取消喜欢话题
     */
    public static void setTopicLiked(Topic topic, boolean showToast,
                                     boolean afterLogin, TopicSelectionListener onTopicSelectionListener,
                                     String fromPa, String referCid) {
        // The argument order differs from LikeTopicTask: here showToast comes right after
        // afterLogin.
        new UnlikeTopicTask(topic, afterLogin, showToast, fromPa, referCid, onTopicSelectionListener).execute(new Void[0]);
    }

    /**
     * Being static synchronized, concurrent syncs in this process run one at a time on the class
     * lock. The returned topics overwrite local rows. The raw reply is kept in preferences under
     * sync_tran_pl only when getLikedPlaylist is set and tranPlaylists is non-empty.
     */
    public static synchronized void syncLikedTopics(boolean getLikedPlaylist) {
        String likeActionTopics = buildActionList();
        ArrayMap<String, String> params = new ArrayMap<>(1);
        // When there are no action topics, the list is still sent, as an empty string.
        params.put("list", likeActionTopics);
        CommonParams.putCommonParams(params);
        String resp = RequestService.getInstance().postSync("http://api.example/v4/user/v5synclike.json", params);
        if (!TextUtils.isEmpty(resp)) {
            TopicContent topicContent = JsonUtil.fromJson(resp, TopicContent.class);
            if (topicContent != null && !CommonUtil.isEmpty(topicContent.topics)) {
                for (Topic topic : topicContent.topics) {
                    // Stores server status 0 as 2, the unliked status that UnlikeTopicTask writes.
                    // This matches buildActionList, which sends 2 as 0.
                    if (topic.status == 0) {
                        topic.status = 2;
                    }
                    DaoManager.getDao(TopicDao.class).saveOrUpdate(topic);
                }
                if (getLikedPlaylist) {
                    if (null != topicContent.tranPlaylists && !topicContent.tranPlaylists.isEmpty()) {
                        PrefsUtil.saveCommonStringPrefs("sync_tran_pl", resp);
                    }
                }
            }
        }
    }

    // entries "cid:status:ver:seq;" where an unliked status (2) is sent as 0
    private static String buildActionList() {
        List<Topic> actionTopics = DaoManager.getDao(TopicDao.class).getActionTopics();
        if (CommonUtil.isEmpty(actionTopics)) {
            return "";
        }
        StringBuilder likeList = new StringBuilder();
        // For example, a topic with cid t9, status 2, ver 3 and seq -1 adds "t9:0:3:-1;".
        for (Topic topic : actionTopics) {
            likeList.append(topic.cid).append(":");
            likeList.append(topic.status == 2 ? 0 : topic.status).append(":");
            likeList.append(topic.ver).append(":");
            likeList.append(topic.seq).append(";");
        }
        return likeList.toString();
    }

}
