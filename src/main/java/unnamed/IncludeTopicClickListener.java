/*
 * Routes a click on a topic entry to the card's topic listener, and does nothing when no listener
 * is set.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardIncludeTopicsView;

public class IncludeTopicClickListener implements View.OnClickListener {
    final CardIncludeTopicsView view;
    final Topic topic;
    final int index;

    public IncludeTopicClickListener(CardIncludeTopicsView view, Topic topic, int index) {
        this.view = view;
        this.topic = topic;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (CardIncludeTopicsView.getTopicItemClickListener(view) != null) {
            // Only a topic whose cid is "1" is reported by index. Every other click passes the
            // clicked view's tag, which must be a Topic or the cast throws.
            if ("1".equals(topic.cid)) {
                CardIncludeTopicsView.getTopicItemClickListener(view).onTopicClicked(view, index);
            } else {
                CardIncludeTopicsView.getTopicItemClickListener(view).onTopicTagClicked(view, v, (Topic) v.getTag());
            }
        }
    }
}
