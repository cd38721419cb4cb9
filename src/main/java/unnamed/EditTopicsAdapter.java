package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicsEditActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.grid.DraggableGridView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import java.util.Collections;

/**
 * 已关注频道的网格：拖动交换顺序，编辑模式下显示删除标记
 */
public class EditTopicsAdapter extends BaseListAdapter<Topic> implements DraggableGridView.DragSwapAdapter {
	final TopicsEditActivity activity;

	public EditTopicsAdapter(TopicsEditActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		Topic topic = items.get(position);
		itemView = inflater.inflate(R.layout.list_item_edit_topic, null);
		CircularImage picture = (CircularImage) itemView.findViewById(R.id.cir_topic_pic);
		TextView name = (TextView) itemView.findViewById(R.id.tv_topic_name);
		name.setText(topic.name);
		ImageUtil.loadImage(String.format(ApiUrls.topicIconUrlFormat, topic.cid), picture, R.drawable.topic_default);
		itemView.findViewById(R.id.img_delete).setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		return itemView;
	}

	@Override
	public void swapItems(int from, int to) {
		Collections.swap(items, from, to);
		activity.likeChanged = true;
	}
}
