/*
 * Receives a chosen topic together with its topic list, and a separate notification when a topic
 * is unliked.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 更多话题选择回调
 */
public interface TopicSelectionListener {

	public void onTopicSelected(Topic topic, List<Topic> topics);

	public void onUnliked();

}
