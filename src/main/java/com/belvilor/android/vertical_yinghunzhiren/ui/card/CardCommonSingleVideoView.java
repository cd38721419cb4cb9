/*
 * Wraps a single search-style VideoCard row inside a fixed container. setCardContent stores the
 * card, its position and its parent, renders a fresh VideoCard and then may report exposure. The
 * row takes its query from cardCallback when one is set, else from the query field, and takes the
 * refer wid and cid from this card.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;

import unnamed.VideoCard;

public class CardCommonSingleVideoView extends AbstractCard<Card> {
	public LinearLayout contentLayout;
	public Card content;
	public int position;
	public ViewGroup parent;

	public CardCommonSingleVideoView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardCommonSingleVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

    @Override
    public void setCardContent(Card card, int position, ViewGroup parent) {
        // content is read without a null check in renderVideo, so callers pass a non-null card.
        this.content = card;
	    this.position = position;
	    this.parent = parent;
        renderVideo();
	    reportShow();
    }

	protected void renderVideo() {
		// Without a video nothing is rebuilt, and the old row stays in the container.
		if (content.video == null || contentLayout == null) {
			return;
		}
		// Clears the previous row so a recycled view holds only one VideoCard.
		contentLayout.removeAllViews();
		// The 0 argument is passed as given; position and stat page come from this card.
		VideoCard videoCard = new VideoCard(activity, content.video, position, 0, getStatPage());
		// A set callback overrides the card's own query field.
		videoCard.query = cardCallback == null ? query : cardCallback.getQuery();
		videoCard.referWid = referWid;
		videoCard.referCid = referCid;
		contentLayout.addView(videoCard.getView());
	}

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_common_video, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_context);
    }

	/**
	 * Exposure is reported only inside SearchResultActivity and only when the card has a video;
	 * the cid is empty when the video has no topic.
	 */
	private void reportShow() {
		if (content.video != null && activity instanceof SearchResultActivity) {
			Topic topic = content.video.getTopic();
			saveVideoEvent(content.video, topic == null ? "" : topic.cid, getStatPage(), position);
		}
	}
}
