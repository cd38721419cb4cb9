package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.ArrayList;

/**
 * 邀请流程：可多选的类型(话题)表格，selectedTopics为选中的位置和话题cid
 */
public class TopicSelectAdapter extends BaseListAdapter<Topic> {

	public SparseArray<String> selectedTopics = new SparseArray<String>();
	public BackgroundRefreshListener listener;

	public TopicSelectAdapter(Context context) {
		super(context);
		if (context instanceof BackgroundRefreshListener) {
			listener = (BackgroundRefreshListener) context;
		}
	}

	public void setTopics(ArrayList<Topic> topics) {
		setItems(topics);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.list_item_select_topic, parent, false);
		}
		final Topic topic = items.get(position);
		TextView name = (TextView) itemView.findViewById(R.id.tv_name);
		name.setText(topic.name);
		boolean selected = selectedTopics.get(position) != null;
		name.setBackgroundResource(selected ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedTopics.get(position) != null) {
					selectedTopics.remove(position);
				} else {
					selectedTopics.put(position, topic.cid);
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.updateButtonBackground();
				}
			}
		});
		return itemView;
	}
}
