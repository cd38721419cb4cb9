/*
 * Click listener that only hides the topic home activity's recommended topics, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;

public class TopicHomeClickListener implements View.OnClickListener {
    final TopicHomeActivity activity;

    public TopicHomeClickListener(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideRecomTopics();
    }
}
