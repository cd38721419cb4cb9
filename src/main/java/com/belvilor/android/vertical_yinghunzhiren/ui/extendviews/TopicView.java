/*
 * Displays one topic as a row with a round icon, the name, a like-count line and a like button.
 * Tapping the row and tapping the button each run a listener constructed with this view. setTopic
 * fills the views, and the liked state is read from TopicDao on every refresh, so reset or
 * updateLikeState brings the button back in line with the database. The referral fields and the
 * selection listener are plain state set by callers and read through the static accessors.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.TimeAgoUtil;
import unnamed.TopicHomeOpenListener;
import unnamed.TopicViewLikeClickListener;
import unnamed.TopicSelectionListener;

public class TopicView extends LinearLayout {

	public CircularImage topicImage;
	public TextView nameView;
	public TextView likeCountView;
	public TextView likeButton;
	public Topic topic;
	private String sourceRefer;
	private int sourcePos;
	private String refer;
	private TopicSelectionListener selectionListener;
	private boolean hideLikeButton;

	/**
	 * Inflation constructor: hideLikeButton keeps its default of false, so the like button is
	 * shown.
	 */
	public TopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TopicView(Context context, boolean hideLikeButton) {
		super(context);
		// Assigned before initViews because initViews reads it to set the button's visibility.
		this.hideLikeButton = hideLikeButton;
		initViews();
	}

	public void setSourcePos(int sourcePos) {
		this.sourcePos = sourcePos;
	}

	public void setSourceRefer(String sourceRefer) {
		this.sourceRefer = sourceRefer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	private void initViews() {
		View.inflate(getContext(), R.layout.include_topic_view, this);

		topicImage = (CircularImage) findViewById(R.id.img_topic);
		nameView = (TextView) findViewById(R.id.tv_topic_name);
		likeCountView = (TextView) findViewById(R.id.tv_like);
		likeButton = (TextView) findViewById(R.id.tv_like_btn);
		// The flag is applied only here, during construction.
		likeButton.setVisibility(hideLikeButton ? View.GONE : View.VISIBLE);

		this.setOnClickListener(new TopicHomeOpenListener(this));

		likeButton.setOnClickListener(new TopicViewLikeClickListener(this));
	}

	/**
	 * A null topic is stored, but the views keep whatever they showed before.
	 */
	public void setTopic(Topic t) {
		this.topic = t;
		if (topic != null) {
			refreshTopic();
		}
	}

	/**
	 * Records the flag only; the button's visibility is not changed by this call.
	 */
	public void setHideLikeButton(boolean hideLikeButton) {
		this.hideLikeButton = hideLikeButton;
	}

	private void refreshTopic() {
		nameView.setText(topic.name);
		// The icon address is formed from the topic's cid, and topic_default is passed as the
		// fallback image.
		ImageUtil.loadImage(String.format("http://img.media.example/topics/icon/%s.jpg", topic.cid), topicImage, R.drawable.topic_default);

		refreshLikeState();
	}

	/**
	 * 推荐话题浮层处理完后，按数据库恢复喜欢按钮的状态
	 */
	public void reset() {
		updateLikeState();
	}

	public void updateLikeState() {
		if (topic != null) {
			refreshLikeState();
		}
	}

	/**
	 * Needs a non-null topic. A liked topic shows its formatted last-update time followed by 更新;
	 * an unliked one shows CommonUtil.getFilterCount of likeCount followed by 人喜欢. The button's
	 * text and background switch between the liked and unliked resources.
	 */
	private void refreshLikeState() {
		boolean liked = DaoManager.getDao(TopicDao.class).liked(topic.cid);
		String likeCount = liked ? (TimeAgoUtil.formatTimeAgo(String.valueOf(topic.lastUpdate)) + "更新") : (CommonUtil.getFilterCount(topic.likeCount) + "人喜欢");
		likeCountView.setText(likeCount);
		likeButton.setText(liked ? R.string.app_btn_liked : R.string.app_btn_like);
		likeButton.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
	}

	public void setOnTopicLikedFeedbackRecomTopics(TopicSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public static TopicSelectionListener getSelectionListener(TopicView topicView) {
		return topicView.selectionListener;
	}

	public static String getSourceRefer(TopicView topicView) {
		return topicView.sourceRefer;
	}

	public static int getSourcePos(TopicView topicView) {
		return topicView.sourcePos;
	}

	public static int setSourcePosition(TopicView topicView, int sourcePos) {
		// Returns the value it assigned.
		return topicView.sourcePos = sourcePos;
	}

	public static String getRefer(TopicView topicView) {
		return topicView.refer;
	}
}
