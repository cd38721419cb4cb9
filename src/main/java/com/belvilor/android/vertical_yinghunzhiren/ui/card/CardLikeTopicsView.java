/*
 * Card for the user's liked topics. It binds the title and topic list, shows a "more" link and
 * divider only when there are more than 8 topics, sets the add label, and sends clicks to the
 * topic search or topic edit screens. While attached to a window it listens for the app-wide
 * "action_topic_change" broadcast through a TopicChangeReceiver. The static
 * sendTopicChangeBroadcast is what sends that broadcast.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.Application;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicsEditActivity;

import unnamed.TopicChangeReceiver;

public class CardLikeTopicsView extends CardBaseTopicsView implements View.OnClickListener {
	public static final String ACTION_TOPIC_CHANGE = "action_topic_change";
	private TopicChangeReceiver topicReceiver;
	
	/**
	 * Broadcasts through the application context with the changed topic in the "change_topic" int
	 * extra. Any receiver registered for the action can get it, not only instances of this card.
	 */
	public static void sendTopicChangeBroadcast(int changedTopic){
		Intent intent = new Intent();
		intent.setAction(ACTION_TOPIC_CHANGE);
		intent.putExtra("change_topic", changedTopic);
		Application.getInstance().sendBroadcast(intent);
	}
	
	public CardLikeTopicsView(Context context, String pageRefer) {
		super(context, pageRefer);
	}

	public CardLikeTopicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardLikeTopicsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		super.initViews();
	}
	
	/**
	 * Registering on attach and unregistering on detach ties the receiver to the time the view is
	 * on screen. Each attach creates a new receiver.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerTopicReceiver();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterTopicReceiver();
	}
	
	private void registerTopicReceiver(){
		topicReceiver = new TopicChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TOPIC_CHANGE);
		WaquApplication.getInstance().registerReceiver(topicReceiver, filter);
	}
	
	private void unregisterTopicReceiver(){
		// Skipped only when no receiver was ever created, that is, when the view is detached
		// without having been attached.
		if(topicReceiver != null)
			WaquApplication.getInstance().unregisterReceiver(topicReceiver);
	}

	@Override
	public void bindTopicsData() {
		titleView.setText(card.title);
		topicsView.setLikeVisible(false);
		topicsView.setTopics(card.getCardTopics());
		// "More" and its divider appear only above 8 topics: 9 topics show both, 8 hide both.
		boolean hasMore = card.getCardTopics().size() > 8;
		likeMoreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		this.findViewById(R.id.view_more_divider).setVisibility(hasMore ? View.VISIBLE : View.GONE);

		addTopicView.setText("添加");
		// Puts the add icon on the right of the label and no drawable on the other sides.
		addTopicView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_topic, 0);
	}
	
	@Override
	public void onClick(View v) {
		// The bar opens topic search. The title and the "more" link both open the topics edit
		// screen, at position 0 and 1 respectively.
		if (v == likeBar) {
			TopicSearchActivity.launch((BaseActivity)getContext(), getStatPage());
		} else if(v == titleView) {
			TopicsEditActivity.startWithPos(activity, getStatPage(), 0);
		} else if (v == likeMoreView) {
			TopicsEditActivity.startWithPos(activity, getStatPage(), 1);
		}
	}
}
