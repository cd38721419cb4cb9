/*
 * Holds the title and duration views of a video list item without an image; initView sets the item
 * width to getImageHeight(), the same width VideoThumbnailHolder uses.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 
 * 无图片视频列表的ViewHolder
 * 
 */
public class VideoTitleHolder extends ClickableViewHolder {

	public TextView titleView;
	public TextView durationView;

	public VideoTitleHolder(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_video_title);
		durationView = (TextView) view.findViewById(R.id.tv_video_duration);
		
		// Height wraps the content; only the width is fixed.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = getImageHeight();
		view.setLayoutParams(params);
	}

}
