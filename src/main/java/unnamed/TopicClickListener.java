/*
 * Per-topic click handler attached by TopicGridAdapter that opens TopicHomeActivity for that
 * topic, gated by the adapter's clickable flag.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

class TopicClickListener implements View.OnClickListener {
    final TopicGridAdapter adapter;
    final Topic topic;

    TopicClickListener(TopicGridAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // clickable is read at click time, so setClickable also affects listeners already
        // attached. From UserRecommendActivity the launch also passes its onUnliked() result; any
        // other context must be a BaseActivity, or the cast throws.
        if(adapter.clickable){
            if (adapter.context instanceof UserRecommendActivity) {
                TopicHomeActivity.launchWithCategory((BaseActivity) adapter.context, topic, adapter.refer, ((UserRecommendActivity) adapter.context).onUnliked());
            } else {
                TopicHomeActivity.launch((BaseActivity) adapter.context, topic, adapter.refer);
            }
        }
    }
}
