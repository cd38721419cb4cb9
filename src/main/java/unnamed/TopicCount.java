package unnamed;

import com.belvilor.android.framework.store.model.Topic;

/**
 * 话题及其下的离线视频数
 */
public class TopicCount {

	public final Topic topic;
	public final int count;

	public TopicCount(Topic topic, int count) {
		this.topic = topic;
		this.count = count;
	}
}
