/*
 * Pairs a Topic with an int position in a mutable holder; neither field is checked.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Topic;

/**
 * 频道及其位置
 *
 */
public class TopicPosition {

	public Topic topic;
	public int position;
	
	public TopicPosition(Topic topic,int position) {
		super();
		this.topic = topic;
		this.position = position;
	}
}
