/*
 * Base class for a card that shows a titled block of topics. Constructors inflate
 * list_item_card_topic, cache the title, "more", add and bar views and the topics grid, and then
 * register click handlers. This class handles view clicks, and TopicItemListener handles clicks on
 * grid items. setCardContent stores the card, hands the stat page to the grid, lets the subclass
 * bind its data through bindTopicsData, and then saves a card event under a channel id.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;

import unnamed.TopicItemListener;

public abstract class CardBaseTopicsView extends AbstractCard<Card> implements View.OnClickListener {
	protected TextView titleView;
	protected TextView likeMoreView;
	protected TextView addTopicView;
	protected CardIncludeTopicsView topicsView;
	protected RelativeLayout likeBar;

	public CardBaseTopicsView(Context context, String pageRefer) {
		super(context, pageRefer);
		initViews();
	}

	public CardBaseTopicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CardBaseTopicsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * initListeners must come last because it uses the views found above. Since constructors call
	 * this method, an override runs before the subclass's own field initializers.
	 */
	protected void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_topic,this);
		titleView = (TextView) findViewById(R.id.topic_title);
		addTopicView = (TextView) findViewById(R.id.tv_add_topoic);

		likeMoreView = (TextView) findViewById(R.id.tv_like_topic_more);
		topicsView = (CardIncludeTopicsView) findViewById(R.id.v_like_topic);
		likeBar = (RelativeLayout) findViewById(R.id.ll_like_topic_bar);
		
		initListeners();
	}

	protected void initListeners() {
		titleView.setOnClickListener(this);
		likeMoreView.setOnClickListener(this);
		likeBar.setOnClickListener(this);
		topicsView.setOnTopicItemClickListener(new TopicItemListener(this));
	}

	@Override
	public void setCardContent(Card card, int position, ViewGroup parent) {
		// A null card returns at once: the stored card, the views and the event log are all left
		// unchanged.
		if (card == null)
			return;

		this.card = card;
		topicsView.setRefer(getStatPage());
		// Runs after this.card is assigned, because implementations read the card's title and
		// topics.
		bindTopicsData();

		// Inside a TopicHomeActivity the channel id is the activity's current topic cid. Elsewhere
		// it is the card's own topic cid, or an empty string when the card has no topic.
		String channelId = "";
		if (getContext() instanceof TopicHomeActivity) {
			channelId = ((TopicHomeActivity)getContext()).getCurrentTopic().cid;
		} else {
				channelId = this.card.topic == null ? "" : this.card.topic.cid;
		}
		saveCardEvent(position, channelId);
	}

	protected abstract void bindTopicsData();

}
