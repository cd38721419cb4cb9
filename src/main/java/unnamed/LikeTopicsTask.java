package unnamed;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量喜欢话题: 逐个保存并同步到服务器, 完成后刷新列表
 */
final class LikeTopicsTask extends AsyncTask {
    final List<LikeTopicTask> tasks = new ArrayList<LikeTopicTask>();
    final BaseAdapter adapter;

    LikeTopicsTask(List<Topic> topics, BaseAdapter adapter, String refer) {
        super();
        this.adapter = adapter;
        TopicDao topicDao = DaoManager.getDao(TopicDao.class);
        for (Topic topic : topics) {
            if (!topicDao.liked(topic.cid)) {
                tasks.add(new LikeTopicTask(topic, true, null, true, false, refer, ""));
            }
        }
    }

    protected Object doInBackground(Object[] params) {
        List<String> responses = new ArrayList<String>(tasks.size());
        for (LikeTopicTask task : tasks) {
            responses.add(task.likeInBackground(null));
        }
        return responses;
    }

    protected void onPostExecute(Object result) {
        List<String> responses = (List<String>) result;
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).handleLikeResult(responses.get(i));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
