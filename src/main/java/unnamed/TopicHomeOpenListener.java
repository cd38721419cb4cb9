/*
 * Click listener that opens the topic home screen for the topic shown in a TopicView, passing a
 * refer, the view's source position and an unlike value.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

public class TopicHomeOpenListener implements android.view.View.OnClickListener {

    final TopicView view;

    public TopicHomeOpenListener(TopicView topicview) {
        super();
        this.view = topicview;
    }

    public void onClick(View view1) {
        String unlike = "";
        if (this.view.topic != null) {
            // unlike is the host's cid only when the view sits in a UserRecommendActivity;
            // otherwise it stays empty.
            if(this.view.getContext() instanceof UserRecommendActivity) {
                unlike = ((UserRecommendActivity) this.view.getContext()).getCid();
            }
            Activity activity = (Activity)this.view.getContext();
            Topic topic = this.view.topic;
            // The view's own source refer is used first; when it is null, the host's refer is
            // used, which requires the context to be a BaseActivity.
            String refer = TopicView.getSourceRefer(this.view) == null?((BaseActivity)this.view.getContext()).getRefer() : TopicView.getSourceRefer(this.view);
            TopicHomeActivity.launchWithPositionAndCategory(activity, topic, refer, TopicView.getSourcePos(this.view), unlike);
            // The source position is reset to 0 after launching, so a later click without a new
            // position passes 0.
            TopicView.setSourcePosition(this.view, 0);
        }

    }
}
