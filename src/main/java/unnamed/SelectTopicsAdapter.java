package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.LoginByTopicActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SelectTopicsFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录验证时供选择的频道，已选中的频道高亮
 */
public class SelectTopicsAdapter extends BaseAdapter {

	final SelectTopicsFragment fragment;
	final LoginByTopicActivity activity;
	private List<Topic> list = new ArrayList<Topic>();

	public SelectTopicsAdapter(SelectTopicsFragment fragment, LoginByTopicActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	public void setList(List<Topic> list) {
		this.list = list == null ? new ArrayList<Topic>() : list;
	}

	public List<Topic> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
		}
		Topic topic = list.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_topic_name);
		CircularImage picture = (CircularImage) convertView.findViewById(R.id.cir_topic_pic);
		nameView.setText(topic.name);
		ImageUtil.loadImage(String.format(ApiUrls.topicIconUrlFormat, topic.cid), picture, R.drawable.topic_default);
		boolean selected = activity.selectedTopics.contains(topic);
		convertView.setSelected(selected);
		convertView.setBackgroundResource(selected ? R.color.blue_normal : R.drawable.transparent);
		return convertView;
	}
}
