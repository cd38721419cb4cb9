package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchResultActivity;

/**
 * 频道搜索结果页：点击推荐频道浮层外关闭浮层
 */
public class RecomTopicsClickListener implements View.OnClickListener {
	final TopicSearchResultActivity activity;

	public RecomTopicsClickListener(TopicSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideRecomTopics();
	}
}
