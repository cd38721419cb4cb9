package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

/**
 * 离线管理：喜欢的频道，关闭自动下载时置灰
 */
public class DownLoadTopicAdapter extends BaseListAdapter<Topic> {

	private boolean downloadEnabled = true;

	public DownLoadTopicAdapter(Context context) {
		super(context);
	}

	public void setDownloadEnabled(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}

	public void setData(List<Topic> topics) {
		setItems(topics);
	}

	public List<Topic> getData() {
		return getItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_topic, null);
		}
		Topic topic = getItems().get(position);
		((TextView) convertView.findViewById(R.id.tv_topic_name)).setText(topic.name);
		ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid),
				(ImageView) convertView.findViewById(R.id.cir_topic_pic), R.drawable.topic_default);
		convertView.setAlpha(downloadEnabled ? 1f : 0.4f);
		return convertView;
	}
}
