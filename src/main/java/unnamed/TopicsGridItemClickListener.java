package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicsEditActivity;

/**
 * 已关注频道网格的点击：编辑模式下取消关注并移出，否则进入频道主页
 */
public class TopicsGridItemClickListener implements AdapterView.OnItemClickListener {
	final TopicsEditActivity activity;

	public TopicsGridItemClickListener(TopicsEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditTopicsAdapter adapter = (EditTopicsAdapter) parent.getAdapter();
		Topic topic = adapter.getItems().get(position);
		if (activity.editMode) {
			TopicLikeUtil.setTopicLiked(topic, false, true, null, activity.getRefer(), "");
			adapter.getItems().remove(position);
			adapter.notifyDataSetChanged();
			activity.likeChanged = true;
		} else {
			TopicHomeActivity.launch(activity, topic, activity.getRefer());
		}
	}
}
