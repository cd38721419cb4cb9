/*
 * Search-results card that lists related playlists. setCardContent stores the card in card2, and
 * bindPlaylists rebuilds contentLayout with one PlaylistCard view per info entry, dividers between
 * the entries, and then a trailing divider plus an "all" footer. The inflated TopicView and the
 * layout's own "all" label are hidden, and the heading is set to the related-playlist string.
 * Tapping the footer records the stat page on the application instance and calls setPage(2) on the
 * host SearchResultActivity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.PlAlbumCard;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.TopicView;

import unnamed.PlaylistCard;
import unnamed.TopicBarItem;

/**
 * 播单卡片View.
 */
public class CardSearchHomePlView extends AbstractCard<Card> implements
		View.OnClickListener {
	private boolean flag;
	private LinearLayout contentLayout;
	private RelativeLayout titleLayout;
	private TopicBarItem moreFooter;
	private int padding;
	/**
	 * Holds the bound card; bindPlaylists reads only this field, not the inherited card.
	 */
	private Card card2;
	private TopicView topicView;

	public CardSearchHomePlView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardSearchHomePlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_video_playlist, this);
		topicView = (TopicView) findViewById(R.id.topicview);

		titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
		contentLayout = (LinearLayout) findViewById(R.id.ll_context);
		// Created once; removeAllViews in each bind detaches it so it can be added again.
		moreFooter = new TopicBarItem(activity);
		padding = (int) getContext().getResources().getDimension(R.dimen.global_padding);
		moreFooter.setClickListener(this);
		topicView.setVisibility(View.GONE);
		((TextView) findViewById(R.id.topic_title)).setText(activity.getString(R.string.relate_playlist));
		findViewById(R.id.tv_app_all).setVisibility(View.GONE);
	}

	@Override
	public void setCardContent(Card card, int position, ViewGroup parentView) {
		// A null card leaves the previous content in place.
		if (card != null) {
			this.card2 = card;
			bindPlaylists();
		}
	}

	/**
	 * 播单列表
	 */
	private void bindPlaylists() {
		contentLayout.removeAllViews();
		// Empty or missing infos still get the divider and footer added below.
		if (!CommonUtil.isEmpty(card2.infos)) {
			for (int i = 0; i < card2.infos.size(); i++) {
				PlAlbumCard plAlbumCard = card2.infos.get(i);
				// Each PlaylistCard receives its index i and the page name; the search query and
				// refer ids are copied onto it before its view is added.
				PlaylistCard playlistCard = new PlaylistCard(getContext(),
						plAlbumCard.playList, pageName, i);
				playlistCard.query = query;
				playlistCard.referWid = referWid;
				playlistCard.referCid = referCid;
				contentLayout.addView(playlistCard.getView());
				// Dividers go only between items: with 3 items, i=0 and i=1 get one and i=2 does
				// not.
				if (i != card2.infos.size() - 1) {
					contentLayout.addView(createDivider(padding, 0, padding, 0));
				}
			}
		}
		moreFooter.setText(getContext().getString(R.string.app_all));
		// A separate divider sits between the last item and the footer.
		contentLayout.addView(createDivider(padding, 0, padding, 0));
		contentLayout.addView(moreFooter.getTextView());
	}

	private View createDivider(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(
						getContext(), 0.7f));
		params.setMargins(left, top, right, bottom);
		View divider = new View(getContext());
		divider.setBackgroundResource(R.color.bg_main);
		divider.setLayoutParams(params);
		return divider;

	}

	@Override
	public void onClick(View v) {
		// The host must be a SearchResultActivity, or the cast below throws ClassCastException.
		if (v == moreFooter.getTextView()) {
			WaquApplication.getInstance().storeName = getStatPage();
			((SearchResultActivity) activity).setPage(2);
		} 
	}
}
