/*
 * Receives topic clicks, either by position or as a tag click carrying its Topic.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;

public interface TopicClickCallback {
    void onTopicClicked(View view, int position);
    void onTopicTagClicked(View topicContainer, View v, Topic topic);
}
