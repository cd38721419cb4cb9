/*
 * Holds one topic menu row's views so a recycled row skips the view lookups, and keeps a reference
 * to the owning adapter.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

class TopicMenuViewHolder {

	RelativeLayout background;
	CircularImage picture;
	TextView nameView;
	final TopicMenuAdapter adapter;

	TopicMenuViewHolder(TopicMenuAdapter host) {
		adapter = host;
	}
}
