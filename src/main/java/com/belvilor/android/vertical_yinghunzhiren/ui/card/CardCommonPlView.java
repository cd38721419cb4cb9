/*
 * Playlist row whose content depends on the page name. On the "pmypl" page it adds a
 * PlaylistVideoCard; on any other page it adds a PlaylistCard. Both are built from the playlist,
 * the stat page and the position.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import unnamed.PlaylistCard;
import unnamed.PlaylistVideoCard;

public class CardCommonPlView extends CardPlayListItemView {

	/**
	 * Set only by the three-argument constructor and not read anywhere in this class.
	 */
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
		// Does nothing without both a playlist and a container. Old children are removed first, so
		// a reused row holds just one playlist view.
		if (playList != null && contextLayout != null) {
			contextLayout.removeAllViews();
			if ("pmypl".equals(pageName)) {
				initViews();
			} else {
				addDefaultPlaylistView();
			}
		}
	}
	
	/**
	 * Distinct from the parent's private initViews, which it cannot override. It runs only from
	 * bindContent.
	 */
	private void initViews() {
		PlaylistVideoCard plView = new PlaylistVideoCard(getContext(),playList, getStatPage(), position);
		contextLayout.addView(plView.getView());
	}
	
	private void addDefaultPlaylistView() {
		PlaylistCard dpView = new PlaylistCard(context, playList, getStatPage(), position);
		contextLayout.addView(dpView.getView());
	}

}
