package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import unnamed.DefaultPlaylistView;
import unnamed.SavedPlaylistView;

public class CardCommonPlView extends CardPlayListItemView {

	private BaseAdapter adapter;

	public CardCommonPlView(Context context, String pageRefer) {
		super(context, pageRefer);
	}

	public CardCommonPlView(Context context, String pageRefer, BaseAdapter adapter) {
		super(context, pageRefer);
		this.adapter = adapter;
	}

	public CardCommonPlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindContent() {
		if (playList != null && contextLayout != null) {
			contextLayout.removeAllViews();
			if ("pmypl".equals(refer)) {
				initViews();
			} else {
				addDefaultPlaylistView();
			}
		}
	}
	
	private void initViews() {
		SavedPlaylistView plView = new SavedPlaylistView(getContext(),playList, getCardRefer(), position);
		plView.itemListener = itemListener;
		plView.itemExtra = itemExtra;
		plView.itemMode = itemMode;
		contextLayout.addView(plView.getView());
	}
	
	private void addDefaultPlaylistView() {
		DefaultPlaylistView dpView = new DefaultPlaylistView(context, playList, getCardRefer(), position);
		dpView.itemListener = itemListener;
		dpView.itemExtra = itemExtra;
		dpView.itemMode = itemMode;
		contextLayout.addView(dpView.getView());
	}

}
