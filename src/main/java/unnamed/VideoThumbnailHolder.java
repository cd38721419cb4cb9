/*
 * Holds the thumbnail, title and duration views of a video list item that has an image, and sizes
 * both the image container and the item to getImageHeight() wide.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;

/**
 * 
 * 有图片视频列表的ViewHolder
 * 
 */
public class VideoThumbnailHolder extends ClickableViewHolder {

	public ImageView thumbnailView;
	public TextView titleView;
	public TextView durationView;
	public RelativeLayout layoutView;

	public VideoThumbnailHolder(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void initView(View view) {
		thumbnailView = (ImageView) view.findViewById(R.id.video_list_thumbnail);
		titleView = (TextView) view.findViewById(R.id.tv_video_title);
		durationView = (TextView) view.findViewById(R.id.tv_duration);
		layoutView = (RelativeLayout) view.findViewById(R.id.layout_video_view);
		layoutView.getLayoutParams().width = getImageHeight();
		// Height keeps a 375:240 ratio to the width; multiplying before dividing limits integer
		// truncation, so 300 gives 300*240/375 = 192.
		layoutView.getLayoutParams().height = getImageHeight() * 240 / 375;
		
		// The item's own width is fixed to the same value, and its height wraps its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = getImageHeight();
		view.setLayoutParams(params);
	}

}
