/*
 * Runnable that, when run, sets the given UserRecommendActivity's topicFilterView to GONE; it
 * touches a view, so it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

/**
 * 隐藏话题筛选栏
 */
public class HideProgressRunnable implements Runnable{
    final UserRecommendActivity activity;

    public HideProgressRunnable(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topicFilterView.setVisibility(View.GONE);
    }
}
