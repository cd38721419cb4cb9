package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.VideoItemHolder;

public class CardCommonVideoView extends CardCommonVideoItemView {

	public CardCommonVideoView(Context context, String pageRefer) {
		super(context, pageRefer);
	}

	public CardCommonVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void bindContent() {
		if (video != null && contentLayout != null) {
			contentLayout.removeAllViews();
			VideoItemHolder itemHolder =  new VideoItemHolder(context, video,position, 0,getCardRefer());
			itemHolder.itemListener = itemListener;
			itemHolder.itemExtra = itemExtra;
			itemHolder.itemMode = itemMode;
			contentLayout.addView(itemHolder.getView());
		}
	}
}
