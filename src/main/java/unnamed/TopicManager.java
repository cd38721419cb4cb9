package unnamed;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;

import java.util.Collections;
import java.util.List;

/**
 * Topic控制信息管理类
 *
 */
public class TopicManager {
    public static TopicContent topicContent;

    /**
     * 请求Topic控制信息
     */
    public void startTopicRequest() {
        TopicRequest request = new TopicRequest(this);
        request.start();
    }

    /**
     * 获取Topic列表，内存中没有时从缓存读取
     */
    public static List<Topic> getTopics() {
        if (topicContent == null) {
            String lastProfile = PrefsUtil.getCommonStringPrefs("topic_show_flag", "");
            if (StringUtil.isNull(lastProfile)) {
                return Collections.emptyList();
            } else {
                topicContent = JsonUtil.fromJson(lastProfile, TopicContent.class);
                if (topicContent == null) {
                    return Collections.emptyList();
                }
            }
        }
        return topicContent != null ? topicContent.topics : Collections.<Topic>emptyList();
    }

    /**
     * 判断topic是否在children列表中
     */
    public static boolean isChildTopic(String topic) {
        if (StringUtil.isNull(topic)) {
            return false;
        }

        if (topicContent == null) {
            String lastProfile = PrefsUtil.getCommonStringPrefs("topic_show_flag", "");
            if (StringUtil.isNull(lastProfile)) {
                return false;
            } else {
                topicContent = JsonUtil.fromJson(lastProfile, TopicContent.class);
                if (topicContent == null) {
                    return false;
                }
            }
        }

        return !(topicContent == null || CommonUtil.isEmpty(topicContent.children)) && topicContent.children.contains(topic);
    }
}
