package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLocalVideoView;

/**
 * 点击离线视频的话题图标或名称：打开话题页
 */
public class TopicImageClickListener implements View.OnClickListener {

	final CardLocalVideoView view;
	final Topic topic;

	public TopicImageClickListener(CardLocalVideoView view, Topic topic) {
		this.view = view;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (topic != null) {
			TopicHomeActivity.launch(view.activity, topic, view.getStatPage());
		}
	}
}
