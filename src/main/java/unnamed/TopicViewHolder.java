/*
 * Holds one topic row's views for recycling and keeps a reference to the TopicAdapter that created
 * it.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

class TopicViewHolder {

	RelativeLayout background;
	CircularImage picture;
	TextView nameView;
	final TopicAdapter adapter;

	TopicViewHolder(TopicAdapter host) {
		adapter = host;
	}
}
