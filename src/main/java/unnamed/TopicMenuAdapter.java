/*
 * Fills menu rows for Topic items, reusing recycled rows through a TopicMenuViewHolder kept in the
 * view's tag. Each row shows the topic name and an icon chosen by cid. Cids "1" to "3" load
 * built-in drawables, "4" sets its drawable directly on the image view, and any other cid loads a
 * remote image built from the cid with a default placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

public class TopicMenuAdapter extends BaseListAdapter<Topic> {

	public TopicMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicMenuViewHolder holder = null; 
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_menu_item_topic, null);
			holder = new TopicMenuViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_topic_name);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rlayout_topic_pic);
			holder.picture = (CircularImage)convertView.findViewById(R.id.cir_topic_pic);
			convertView.setTag(holder);
		} else {
			holder = (TopicMenuViewHolder)convertView.getTag();
		}
		
		// The item at position must be a Topic, or the cast throws ClassCastException.
		Topic topic = (Topic) getItems().get(position);
		holder.nameView.setText(topic.name);
		if ("1".equals(topic.cid)) {
			ImageUtil.loadImage(R.drawable.ic_headline, holder.picture);
		} else if ("2".equals(topic.cid)) {
			ImageUtil.loadImage(R.drawable.ic_like, holder.picture);
		} else if ("3".equals(topic.cid)) {
			ImageUtil.loadImage(R.drawable.ic_hot, holder.picture);
		} else if ("4".equals(topic.cid)) {
			// Unlike the other cids, "4" bypasses ImageUtil and sets the drawable on the view
			// directly.
			holder.picture.setImageResource(R.drawable.ic_add);
		} else {
			ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), holder.picture, R.drawable.topic_default);
		}
		
		return convertView;
	}
}
