/*
 * Saves a list of topics through TopicDao and logs any failure instead of throwing it.
 */
package unnamed;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic持久化到数据库
 * */
public class TopicDbSaver {

    public static void saveTopics(List<Topic> models, boolean ckeckExists) {
        // Null or empty input does nothing.
        if (!CommonUtil.isEmpty(models)) {
            try {
                // Saves a copy, so clearing it afterwards leaves the caller's list untouched.
                List<Topic> tmp = new ArrayList<Topic>(models.size());
                tmp.addAll(models);
                DaoManager.getDao(TopicDao.class).save(tmp, false);
                tmp.clear();
            } catch (Exception e) {
                LogUtil.e(e);
            }

        }
    }
}
