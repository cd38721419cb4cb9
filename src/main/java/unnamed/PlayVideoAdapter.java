/*
 * Binds Video items into thumbnail rows. Each bind loads the thumbnail and sets the title and
 * duration. The title is blue when the item equals the adapter's inherited video field and black
 * otherwise. Each bind also records an event through saveLdwEvent with the video's topic id, the
 * refer value and the position. bindItem passes data through the fields currentVideo and position,
 * so it must set them before bindVideoItem reads them.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class PlayVideoAdapter extends VideoRecyclerAdapter {

	/**
	 * Overwritten on every bind, so it holds the last bound position rather than a lasting
	 * selection.
	 */
	private int position = 0;
	private Video currentVideo;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		 bindItem((ClickableViewHolder) holder, position);
	}

	public PlayVideoAdapter(Context context, String refer) {
		super(context, refer);
	}

	@Override
	public View createItemView() {
		return View.inflate(context, R.layout.list_item_play_header, null);
	}

	@Override
	protected ClickableViewHolder newHolder(View view, int viewType) {
		return new VideoThumbnailHolder(context, view);
	}

	public void bindItem(ClickableViewHolder holder, int pos) {
		if (CommonUtil.isEmpty(getItems())) {
			return;
		}
		// The item must be a Video, or the cast throws ClassCastException.
		currentVideo = (Video) getItems().get(pos);
		this.position = pos;
		bindVideoItem((VideoThumbnailHolder) holder);
		// A video without a topic is reported with an empty topic id.
		saveLdwEvent(currentVideo, (currentVideo.getTopic() == null ? "" : currentVideo.getTopic().cid), refer, position);
	}

	private void bindVideoItem(VideoThumbnailHolder holder) {
		ImageUtil.loadImage(currentVideo.imgUrl, holder.thumbnailView);
		holder.titleView.setText(currentVideo.title);
		// duration is scaled by 1000 in long arithmetic, so 95 becomes 95000 without any risk of
		// int overflow.
		holder.durationView.setText(StringUtil.generateTime(currentVideo.duration * 1000L));
		if (video != null && video.equals(currentVideo)) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_normal));
		} else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
