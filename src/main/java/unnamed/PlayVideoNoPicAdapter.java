/*
 * Text-only row binder for Video items: each row shows the title and one formatted line with the
 * duration and watch count. Both texts are blue_normal when the item equals the adapter's
 * inherited video field and text_color_back otherwise. Like the thumbnail adapter, it then records
 * a saveLdwEvent with the topic id, refer and position. Unlike that adapter, it keeps no per-bind
 * fields, and every value lives in locals.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class PlayVideoNoPicAdapter extends VideoRecyclerAdapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		 bindItem((ClickableViewHolder) holder, position);
	}

	public PlayVideoNoPicAdapter(Context context, String refer) {
		super(context, refer);
	}

	@Override
	protected View createItemView() {
		return View.inflate(context, R.layout.list_item_play_header_no_pic, null);
	}

	@Override
	protected ClickableViewHolder newHolder(View view, int viewType) {
		return new VideoTitleHolder(context, view);
	}

	public void bindItem(ClickableViewHolder holder, int pos) {
		if (CommonUtil.isEmpty(getItems())) {
			return;
		}
		// This local shadows the inherited video field, which is why the comparison below reads
		// this.video.
		Video video = (Video) getItems().get(pos);
		VideoTitleHolder vh = (VideoTitleHolder) holder;
		vh.titleView.setText(video.title);
		if (this.video != null && this.video.equals(video)) {
			vh.titleView.setTextColor(context.getResources().getColor(R.color.blue_normal));
			vh.durationView.setTextColor(context.getResources().getColor(R.color.blue_normal));
		} else {
			vh.titleView.setTextColor(context.getResources().getColor(R.color.text_color_back));
			vh.durationView.setTextColor(context.getResources().getColor(R.color.text_color_back));
		}
		// The video_duration_count format string receives two arguments: the duration scaled by
		// 1000 and formatted, then the watch count passed through CommonUtil.getFilterCount.
		vh.durationView.setText(String.format(context.getString(R.string.video_duration_count), StringUtil.generateTime(video.duration * 1000L), CommonUtil.getFilterCount(video.watchCount)));
		// A video without a topic is reported with an empty topic id, together with the bound
		// index pos.
		saveLdwEvent(video, (video.getTopic() == null ? "" : video.getTopic().cid), refer, pos);
	}
}
