/*
 * Recommended-topics card used inside a TopicHomeActivity. After the parent class binds the card,
 * it saves a card event under the activity's current topic channel id.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;

public class CardChildTopicView  extends CardRecommTopicsView{
	
	public CardChildTopicView(Context context, String pageRefer) {
		super(context, pageRefer);
	}
	
	public CardChildTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CardChildTopicView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setCardContent(Card card, int position, ViewGroup parent) {
		super.setCardContent(card, position, parent);
		// The cast throws a ClassCastException unless the context is a TopicHomeActivity.
		saveCardEvent(position, ((TopicHomeActivity)getContext()).getCurrentTopic().cid);
	}
}
