/*
 * Fills list rows for Topic items, reusing recycled rows through a TopicViewHolder stored in the
 * view's tag. Each row shows the topic name and an icon chosen by cid. Some cids use built-in
 * drawables, and all others use a remote image built from the cid with a default placeholder.
 * Which cids are built in depends on whether the context is a UserRecommendActivity. When
 * showBackground is false, a row gets a transparent background and a lighter text color.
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
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

public class TopicAdapter extends BaseListAdapter<Topic> {

	/**
	 * Defaults to true, which keeps the layout's own styling; false changes each bound row's
	 * background and text color.
	 */
	private boolean showBackground = true;
	
	public TopicAdapter(Context context) {
		super(context);
	}

	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder = null; 
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the view's tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic, null);
			holder = new TopicViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_topic_name);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rlayout_topic_pic);
			holder.picture = (CircularImage)convertView.findViewById(R.id.cir_topic_pic);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder)convertView.getTag();
		}
		
		// The item at position must be a Topic, or the cast throws ClassCastException.
		Topic topic = (Topic) getItems().get(position);
		holder.nameView.setText(topic.name);
		// Inside UserRecommendActivity only cids "2" and "4" get built-in icons; elsewhere cids
		// "1" to "4" do. Any other cid loads an image whose address is formed from the cid, with
		// topic_default as the placeholder.
		if (context instanceof UserRecommendActivity) {
			if ("2".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_headline, holder.picture);
			} else if ("4".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_hot, holder.picture);
			} else {
				ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), holder.picture, R.drawable.topic_default);
			}
		} else {
			if ("1".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_headline, holder.picture);
			} else if ("2".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_headline, holder.picture);
			} else if ("3".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_hot, holder.picture);
			} else if ("4".equals(topic.cid)) {
				ImageUtil.loadImage(R.drawable.ic_add, holder.picture);
			} else {
				ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), holder.picture, R.drawable.topic_default);
			}
		}
		
		// Only the false case touches the row's background and text color; the true case leaves
		// both as they are.
		if (!showBackground) {
			holder.background.setBackgroundResource(R.drawable.transparent);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.transparent_light));
		}
		
		return convertView;
	}
}
