/*
 * Row in the batch playlist screen. It shows a video's thumbnail, title and counts line, plus a
 * checkbox icon in one of three states: already saved, selected or unselected. The state comes
 * from the hosting PlaylistBatchActionActivity's savedVideos and selectedVideos collections.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlaylistBatchActionActivity;

import unnamed.TimeAgoUtil;

public class CardPlVideoSavedView extends AbstractCard<Video> {

	private ImageView checkbox;
	private ImageView videoImage;
	private TextView titleView;
	private TextView watchCountView;
	private String playCountFormat;
	private PlaylistBatchActionActivity activity;
	
	public CardPlVideoSavedView(Context context, String pageRefer) {
		super(context, pageRefer);
		initViews();
	}

	public CardPlVideoSavedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		// The cast requires the hosting context to be a PlaylistBatchActionActivity. The format
		// string is read once here and reused on every bind.
		activity = (PlaylistBatchActionActivity)context;
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_video_saved, this);
		checkbox = (ImageView)findViewById(R.id.img_checkbox);
		videoImage = (ImageView)findViewById(R.id.img_video);
		titleView = (TextView)findViewById(R.id.tv_video_title);
		watchCountView = (TextView)findViewById(R.id.tv_watch_count);
		playCountFormat = getContext().getString(R.string.video_desc_play_count_time);
	}
	
	@Override
	public void setCardContent(Video t, int pos, ViewGroup parent) {
		// A null video returns early, so the row keeps showing what it showed before.
		if(t == null)
			return;
		ImageUtil.loadImage(t.imgUrl, videoImage);
		titleView.setText(t.title);
		// Fills the format with the filtered watch count, the filtered favourite count and the
		// time since creation.
		watchCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(t.watchCount), CommonUtil.getFilterCount(t.favCount), TimeAgoUtil.formatTimeAgo(t.createTime)));
		
		// Saved takes precedence: a video found in both collections shows the saved icon.
		// Membership depends on Video's equals.
		if(activity.savedVideos.contains(t)){
			checkbox.setImageResource(R.drawable.ic_pl_video_saved);
		}else{
			if(activity.selectedVideos.contains(t)){
				checkbox.setImageResource(R.drawable.ic_selected);
			}else{
				checkbox.setImageResource(R.drawable.ic_unselected);
			}
		}
		
	}

}
