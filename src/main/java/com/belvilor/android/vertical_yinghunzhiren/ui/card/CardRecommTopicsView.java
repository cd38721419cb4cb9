/*
 * Shows a card's topics through a TopicGridAdapter in a LinearListView, under a title row. Tapping
 * the title row starts the refresh icon spinning and launches a CardRecommTopicsRequest that is
 * given this view. Static accessors expose the title, adapter, list view and rotation controls, so
 * code outside the class can update the card and stop the spin.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LinearListView;

import unnamed.CardRecommTopicsRequest;
import unnamed.TopicGridAdapter;

/**
 * 卡片  推荐专题
 */
public class CardRecommTopicsView extends AbstractCard<Card> implements View.OnClickListener {
	
	private TextView title;
	private ImageView refreshIcon;
	private RelativeLayout titleLayout;
	/**
	 * Replaced by a new adapter on every bindCard call, so a reference taken through getAdapter
	 * goes stale after a rebind.
	 */
	private TopicGridAdapter topicAdapter;
	private LinearListView topicList;
	
	public static void startRotate(CardRecommTopicsView view) {
		view.startRotate();
	}

	public static void stopRotate(CardRecommTopicsView view) {
		view.stopRotate();
	}

	public static TextView getTitle(CardRecommTopicsView view) {
		return view.title;
	}

	public static TopicGridAdapter getAdapter(CardRecommTopicsView view) {
		return view.topicAdapter;
	}

	public static LinearListView getListView(CardRecommTopicsView view) {
		return view.topicList;
	}

	public CardRecommTopicsView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardRecommTopicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public CardRecommTopicsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Inflates the layout into this view; the click listener is set once, on the whole title row.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_recomm_topic, this);
		title = (TextView) findViewById(R.id.topic_title);
		refreshIcon = (ImageView) findViewById(R.id.iv_recomm_switch);
		topicList = (LinearListView) findViewById(R.id.ll_recom_topics);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_recomm_topic_title);
		
		titleLayout.setOnClickListener(this);
		ImageUtil.loadImage(R.drawable.ic_refresh_topic, refreshIcon);
	}
	

	@Override
	public void setCardContent(Card card, int position,ViewGroup parentView) {
		// Null cards are ignored and the earlier content stays.
		if (card != null) {
			this.card = card;
			bindCard();
			saveCardEvent(position, getReferCid());
		}
	}

	/**
	 * 专题列表
	 */
	private void bindCard(){
		title.setText(card.title);// 标题
		// The title row is forced visible on every bind.
		titleLayout.setVisibility(View.VISIBLE);
		
		// Builds a fresh adapter from the resolved topics, with like buttons hidden and items
		// clickable, then attaches it to the list view.
		topicAdapter = new TopicGridAdapter(getContext(), getStatPage());
		topicAdapter.setItems(card.getCardTopicsByTc(card.topics));
		topicAdapter.hideLikeButton();
		topicAdapter.setClickable(true);
		topicList.setAdapter(topicAdapter);
	}
	

	@Override
	public void onClick(View v) {

		// The title row is the only view that has this listener, so it is the only branch.
		if(v == titleLayout){
			openTopicPage();
			Analytics.getInstance().event("btncli", "refer:" + getStatPage());
		}
		
	}

	/**
	 * 打开新的专题页
	 */
	private void openTopicPage() {
		// Spinning starts before the request so the icon shows activity while it runs; stopping is
		// reachable only through the static stopRotate.
		startRotate();
		CardRecommTopicsRequest request = new CardRecommTopicsRequest(this);
		request.start(TopicContent.class);
	}
	
	/**
	 * 启动旋转动画
	 */
	private void startRotate() {
		// A linear interpolator keeps the rotation speed constant.
		Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		refreshIcon.startAnimation(operatingAnim);
	}
	
	/**
	 * 结束旋转动画
	 */
	private void stopRotate() {
		refreshIcon.setAnimation(null);
	}

}
