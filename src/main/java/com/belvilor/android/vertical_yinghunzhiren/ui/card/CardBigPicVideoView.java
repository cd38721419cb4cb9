/*
 * Renders one video as a large-picture card. The picture height follows the screen width, and the
 * card also shows title, duration, playlist or topic label, update time, a downloaded or cached
 * badge and a topic row. setCardContent accepts only a card with a video, stores it and its
 * position, then bindContent fills the views and records a video exposure event. Clicks are sent
 * to four paths: the picture plays the video, the topic or playlist bar opens the playlist or
 * plays, the topic avatar opens the topic home, and the action icon opens the video menu.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.ForceInstallManager;
import unnamed.VideoActionMenu;
import unnamed.TimeAgoUtil;

/**
 * 大图视频
 * 
 */
public class CardBigPicVideoView extends AbstractCard<Card> implements
		View.OnClickListener {

	private RelativeLayout picLayout;  
	private ImageView picImageView;
	private TextView durationView;
	private TextView updateView;
	private CircularImage topicImageView;
	private TextView sourceView;
	private TextView titleView;
	private TextView saveView;
	private TextView playCountView;
	private ImageView actionImageView;
	private RelativeLayout playlistLayout;
	private RelativeLayout topicLayout;
	private TextView playlistTitleView;
	/**
	 * The list position is passed to PlayActivity, the action menu and the exposure event.
	 */
	private int position;

	public CardBigPicVideoView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardBigPicVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setCardContent(Card t, int position, ViewGroup parent) {
		if (t == null) {
			return;
		}
		// A card without a video is not bound at all, so the view keeps its previous content.
		if(t.video == null){
			return;
		}

		this.card = t;
		this.position = position;
		bindContent();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_card_big_pic_video, this);
		picLayout = (RelativeLayout)findViewById(R.id.rlayout_video_pic);
		topicLayout = (RelativeLayout)findViewById(R.id.layout_video_topic);
		playlistLayout  = (RelativeLayout)findViewById(R.id.rlayout_video_pl);
		picImageView = (ImageView) findViewById(R.id.iv_video_pic);
		actionImageView = (ImageView) findViewById(R.id.img_video_action);
		topicImageView = (CircularImage) findViewById(R.id.iv_topic_pic);
		durationView = (TextView) findViewById(R.id.tv_video_duration);
		titleView = (TextView) findViewById(R.id.tv_video_title);
		updateView = (TextView) findViewById(R.id.tv_video_update);
		saveView = (TextView) findViewById(R.id.tv_video_save);
		sourceView = (TextView) findViewById(R.id.tv_video_source);
		playlistTitleView = (TextView) findViewById(R.id.tv_pl_title);
		playCountView = (TextView) findViewById(R.id.tv_video_play_count);
		picLayout.setOnClickListener(this);
		topicLayout.setOnClickListener(this);
		topicImageView.setOnClickListener(this);
		// The action icon is not wired here; bindContent wires it.
		playlistLayout.setOnClickListener(this);
	}
	
	// 图片高宽比 9:16
	private float getAspectRatio(){
		// Height is width times 9/16. Example: a 1080 px wide screen gives 1080 * 0.5625 = 607.5,
		// and the int cast in bindContent truncates that to 607 px.
		return 0.5625F;
	}

	private void bindContent() {
		// The topic may be null; every later use checks it, and the exposure event falls back to
		// an empty cid.
		Topic topic = card.video.getTopic();
		//动态计算图片高度
		picLayout.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(activity) * getAspectRatio());
		
		ImageUtil.loadImage(card.video.bigImgUrl, picImageView);

		titleView.setText(card.video.title);
		// duration is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
		// the product cannot overflow int.
		durationView.setText(StringUtil.generateTime(card.video.duration * 1000L));

		// 播单名称，无播单时显示频道名或标题
		playlistTitleView.setText(card.video.getPlayList() == null ? (topic == null ? card.video.title : topic.name) : card.video.getPlayList().name);
		
		// 更新时间
		try {
			// A zero or negative update time hides the label; any exception from formatting is
			// only logged, and the label keeps the visibility it had before.
			if (card.video.getUpdateTime() > 0) {
				updateView.setVisibility(View.VISIBLE);
				updateView.setText(TimeAgoUtil.formatTimeAgo(String.valueOf(card.video.getUpdateTime())) + "更新");
			} else
				updateView.setVisibility(View.GONE);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// Hidden first so a recycled view loses an old badge; the downloaded check runs before the
		// cached check, so a video that is both shows "已下载".
		saveView.setVisibility(View.GONE);
		if (FileHelper.downloadRealDownVideo(card.video.wid)) {
			saveView.setVisibility(View.VISIBLE);
			saveView.setText("已下载");
		} else if (FileHelper.downloadOfflineVideo(card.video.wid)) {
			saveView.setVisibility(View.VISIBLE);
			saveView.setText("已缓存");
		}

		// The topic row, the source label and the play count are filled only when the topic has a
		// non-empty name.
		if (topic != null && !TextUtils.isEmpty(topic.name)) {
			topicImageView.setVisibility(View.VISIBLE);
			sourceView.setVisibility(View.VISIBLE);
			playCountView.setText(String.format(getResources().getString(
					R.string.video_play_count_time), CommonUtil
					.getFilterCount(card.video.watchCount)));
			sourceView.setText("来自:" + topic.name);
			ImageUtil.loadImage(
					String.format("http://img.videoapp.example/topics/icon/%s.jpg",
							topic.cid), topicImageView);
		} else {
			topicImageView.setVisibility(View.GONE);
			sourceView.setVisibility(View.GONE);
		}

		// Wired on every bind because the icon needs a bound video when clicked.
		actionImageView.setOnClickListener(this);
		// Records exposure for this video under the stat page and position.
		saveVideoEvent(card.video, topic == null ? "": topic.cid, getStatPage(),position);
	}

	@Override
	public void onClick(View v) {
		if (v == picLayout) {
			play();
		} else if (v == topicLayout || v == playlistLayout) {
			// With no playlist, the bar acts like the picture and plays the video.
			if(card.video.getPlayList() == null){
				play();
			}else{
				// Type 2 opens the top-list detail screen with pageName; other types open the
				// regular detail screen with getStatPage().
				if(card.video.getPlayList().type == 2){
					TopPlayListDetailActivity.start(activity, card.video.getPlayList(), pageName, "");
				}else{
					PlayListDetailActivity.start(activity, card.video.getPlayList(), getStatPage(), "");
				}
			}
		} else if (v == topicImageView) {
			Topic topic = card.video.getTopic();
			// A null topic makes the avatar tap do nothing.
			if (topic != null) {
				TopicHomeActivity.launch(activity, topic, pageName);
			}
		} else if (v == actionImageView) {
			download();
		}
	}

	/**
	 * Opens the per-video action menu at this position; menu events go to cardCallback, and the
	 * page type is pageName.
	 */
	public void download() {
		VideoActionMenu menu = new VideoActionMenu(activity, position);
		menu.setListener(cardCallback);
		menu.setVideo(card.video);
		menu.setType(pageName);
		menu.show();
	}

	private void play(){
		// An exempt video plays at once; otherwise the force-install dialog is shown for this
		// video instead of playing.
		if (ForceInstallManager.getInstance().isVideoExempt(activity, card.video)){
			PlayActivity.launch(activity, card.video, position, pageName);
		}else {
			ForceInstallManager.getInstance().showForceInstallDialog(activity, card.video, true,
					pageName,
					2,
					activity.getString(R.string.app_name),
					"ldwc");
		}
	}
}
