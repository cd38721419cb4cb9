/*
 * Base for editable video rows. It inflates the row layout, caches every child view and routes the
 * action icon through an EditVideoClickListener. setCardContent stores the video and position and
 * calls the subclass renderItem. bindContent and bindTopic are helpers for renderItem to fill the
 * row, and bindTopic also records exposure. setEditChecked swaps the selection icon shown by the
 * edit control.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.EditVideoClickListener;
import unnamed.VideoActionMenu;
import unnamed.TimeAgoUtil;

/**
 * 可编辑的视频Item
 */
public abstract class CardEditVideoItemView extends AbstractCard<Video> implements View.OnClickListener {
	public View editView;
	public ImageView editImageView;
	public TextView playCountView;
	public ImageView thumbnailView;
	public TextView titleView;
	public TextView durationView;
	public TextView stopTimeView;
	public TextView topicView;
	public ImageView actionImageView;
	public ImageView downloadIcon;
	public TextView downloadStatusView;
	public ImageView downloadingAnimView;
	public Video video;
	public LinearLayout topicLayout;
	public CircularImage topicImageView;
	/**
	 * A format with two arguments: the filtered play count, then the time-ago text.
	 */
	public String playCountFormat;
	/**
	 * Used for the action menu and the exposure events.
	 */
	public int position;

	public CardEditVideoItemView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardEditVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setCardContent(Video t, int position, ViewGroup parent) {
		this.video = t;
		this.position = position;
		renderItem();
	}

	private void initView() {
		// The format string is loaded once per view, before the layout is inflated.
		playCountFormat = getContext().getString(R.string.video_desc_play_count_time);

		// Inflates through the activity field, so the superclass constructor must set it before
		// initView runs.
		LayoutInflater.from(activity).inflate(R.layout.list_edit_item_video, this);
		editView = findViewById(R.id.v_edit_model);
		editImageView = (ImageView) findViewById(R.id.img_edit);
		thumbnailView = (ImageView) findViewById(R.id.video_list_thumbnail);
		titleView = (TextView) findViewById(R.id.video_title);
		stopTimeView = (TextView) findViewById(R.id.tv_stop_time);
		durationView = (TextView) findViewById(R.id.tv_duration);
		playCountView = (TextView) findViewById(R.id.tv_play_count);
		topicView = (TextView) findViewById(R.id.tv_video_topic);
		topicImageView = (CircularImage) findViewById(R.id.tv_video_topic_img);
		actionImageView = (ImageView) findViewById(R.id.img_video_action);
		topicLayout = (LinearLayout) findViewById(R.id.video_topic_ll);
		downloadIcon = (ImageView) findViewById(R.id.img_download);
		downloadStatusView = (TextView) findViewById(R.id.tv_download_status);
		downloadingAnimView = (ImageView) findViewById(R.id.img_downloading);
		// The action icon is not bound to this class's onClick; EditVideoClickListener gets this
		// card.
		actionImageView.setOnClickListener(new EditVideoClickListener(this));
	}

	/**
	 * Builds and shows the per-video action menu for this position, with cardCallback as listener
	 * and pageName as type.
	 */
	public void download() {
		VideoActionMenu menu = new VideoActionMenu(activity,position);
		menu.setListener(cardCallback);
		menu.setVideo(video);
		menu.setType(pageName);
		menu.show();
	}


	@Override
	public void onClick(View v) {
		// Only the topic row is handled; bindTopic registers it only when the video has a topic,
		// so getTopic is non-null here.
		if (topicLayout == v) {
			TopicHomeActivity.launch(activity, video.getTopic(), getStatPage());
			return;
		}
	}


	protected void bindContent() {
		ImageUtil.loadImage(video.imgUrl, thumbnailView);
		titleView.setText(video.title);
		// duration is in seconds; 1000L turns it into milliseconds in long arithmetic.
		durationView.setText(StringUtil.generateTime(video.duration * 1000L));
		playCountView.setText(String.format(playCountFormat,
				CommonUtil.getFilterCount(video.watchCount),TimeAgoUtil.formatTimeAgo(video.createTime)));
	}

	/**
	 * Shows the topic name and icon, or hides them as INVISIBLE so they still take up their space.
	 */
	protected void bindTopic() {
		Topic topic = video.getTopic();
		if (topic != null) {
			topicView.setVisibility(View.VISIBLE);
			topicImageView.setVisibility(View.VISIBLE);
			topicView.setText(topic.name);
			ImageUtil.loadImage(
					String.format("http://img.videoapp.example/topics/icon/%s.jpg",
							topic.cid), topicImageView,
					R.drawable.topic_default);
			topicLayout.setOnClickListener(this);
		} else {
			topicView.setVisibility(View.INVISIBLE);
			topicImageView.setVisibility(View.INVISIBLE);
		}
		
		// Records exposure twice: once under pageName, then once under getStatPage().
		saveVideoEvent(video, topic == null ? "": topic.cid, pageName, position);
		saveVideoEvent(video, topic == null ? "": topic.cid, getStatPage(), position);
	}

	/**
	 * 绘制条目
	 */
	protected abstract void renderItem();

	/**
	 * 设置编辑是否被选中
	 */
	public void setEditChecked(boolean checked) {
		// Only the icon changes; no checked state is kept in this view.
		editImageView.setImageResource(checked ? R.drawable.ic_selected : R.drawable.ic_unselected);
	}

}
