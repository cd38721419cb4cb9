/*
 * Video row that, on each bind, replaces its content with the view of a new VideoCard built from
 * the video, the position, 0 and the stat page.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.VideoCard;

public class CardCommonVideoView extends CardCommonVideoItemView {

	public CardCommonVideoView(Context context, String pageRefer) {
		super(context, pageRefer);
	}

	public CardCommonVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void bindView() {
		// Skipped when either the video or the container is null. Clearing first keeps a reused
		// row to a single VideoCard.
		if (video != null && contentLayout != null) {
			contentLayout.removeAllViews();
			VideoCard itemHolder =  new VideoCard(context, video,position, 0,getStatPage());
			contentLayout.addView(itemHolder.getView());
		}
	}
}
