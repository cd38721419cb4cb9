/*
 * Renders one followed-playlist card: a header with the update count, a relative update time and
 * the playlist name, then up to two video rows built by AttentionVideoCard. setCardContent stores
 * the card in the inherited card field, rebuilds the rows and records a card event of type "2".
 * Tapping the title bar or the expand-all label opens a playlist detail screen. The screen is
 * chosen by playlist type, and the cid is passed only when the host is a UserRecommendActivity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;

import unnamed.AttentionVideoCard;

/**
 * 关注的播单视频卡片
 */
public class CardAttentionPlVideoView extends AbstractCard<Card>
		implements View.OnClickListener {
	private RelativeLayout titleLayout;
	private TextView expendAllView;
	private LinearLayout contentLayout;
	private TextView updateCountView;
	private TextView updateTimeView;
	private TextView playlistNameView;

	public CardAttentionPlVideoView(Context context, String page) {
		super(context, page);
		initView();
	}

	public CardAttentionPlVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardAttentionPlVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflates the layout into this view and caches its children; both constructors call it, so
	 * every field below is set before any binding happens.
	 */
	protected void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_card_attention_video_playlist, this);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_pl_title);
		contentLayout = (LinearLayout) findViewById(R.id.ll_context);
		expendAllView = (TextView) findViewById(R.id.tv_expend_all);
		updateCountView = (TextView) findViewById(R.id.tv_update_count);
		updateTimeView = (TextView) findViewById(R.id.tv_update_time);
		playlistNameView = (TextView) findViewById(R.id.playlist_name);
		// Both the expand-all label and the title bar share onClick, which tells them apart by
		// identity.
		expendAllView.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
	}

	@Override
	public void setCardContent(Card t, int position, ViewGroup parent) {
		// A null card is ignored, so the view keeps whatever it showed before.
		if (t != null) {
			this.card = t;
			bindPlaylist(position);
			// Records the show event after binding; it runs even when bindPlaylist returns early.
			saveCardEvent(position, "2");
		}
	}

	private void bindPlaylist(int position) {
		// Clears first so a recycled view does not keep rows from an earlier card; when the
		// playlist is null or has no videos, only this clearing happens and the header texts are
		// not updated.
		contentLayout.removeAllViews();
		if (card.playlist == null) {
			return;
		}
		if (CommonUtil.isEmpty(card.playlist.videos)) {
			return;
		}
		// 更新数
		updateCountView.setText(card.playlist.updateVideoCount + "个更新");
		// 更新时间
		updateTimeView.setText(formatUpdateTime(card.playlist.dailyLastUpdate));
		// 播单名称
		playlistNameView.setText(card.playlist.name);
		// 视频显示，最多两个
		if (card.playlist.videos.size() == 1) {
			// With exactly one video the expand-all label is hidden, because there is nothing more
			// to show.
			expendAllView.setVisibility(View.GONE);
			AttentionVideoCard attentionVideoCard = new AttentionVideoCard(getContext(), card.playlist.videos.get(0), getStatPage(), position);
			contentLayout.addView(attentionVideoCard.getView());
		} else if (card.playlist.videos.size() > 1) {
			expendAllView.setVisibility(View.VISIBLE);
			// Size is at least 2 in this branch, so get(1) is in range; any videos past the second
			// are not shown here.
			for (int i = 0; i < 2; i++) {
				AttentionVideoCard attentionVideoCard = new AttentionVideoCard(getContext(), card.playlist.videos.get(i), getStatPage(), position);
				contentLayout.addView(attentionVideoCard.getView());
			}
		}
	}

	private View createDivider() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 10));
		View view = new View(getContext());
		view.setBackgroundResource(R.color.bg_main);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Buckets the age of ts into hours or days; Math.abs makes a future timestamp read the same as
	 * a past one. Example: 5 hours ago gives st = 18,000,000 ms, hour = 5, so the result is
	 * "5小时前更新"; 30 hours gives "1天前更新".
	 */
	private String formatUpdateTime(long ts) {
		long st = Math.abs(System.currentTimeMillis() - ts);
		long hour = st / (60 * 60 * 1000);
		if (hour == 0) {
			// Under one full hour still reads as one hour, so the text never says zero.
			return 1 + "小时前更新";
		} else if (hour < 24) {
			return hour + "小时前更新";
		} else if (hour < 48) {
			return 1 + "天前更新";
		} else if (hour < 72) {
			return 2 + "天前更新";
		} else {
			// Anything 72 hours or older is capped at three days.
			return 3 + "天前更新";
		}

	}

	@Override
	public void onClick(View v) {
		// Both targets need a playlist; a tap before any card is bound reads card, which is still
		// unset then.
		if ((v == expendAllView || v == titleLayout) && card.playlist != null) {
			if (activity instanceof UserRecommendActivity) {
				// Type 2 playlists open the top-list detail screen; all other types open the
				// regular detail screen.
				if (card.playlist.type == 2) {
					TopPlayListDetailActivity.start(activity,
							card.playlist, pageName, ((UserRecommendActivity) activity)
									.getCid());
				} else {
					PlayListDetailActivity.start(activity, card.playlist, pageName,
							((UserRecommendActivity) activity).getCid());
				}
			} else {
				// Outside UserRecommendActivity, an empty cid is passed.
				if (card.playlist.type == 2) {
					TopPlayListDetailActivity.start(activity,
							card.playlist, pageName, "");
				} else {
					PlayListDetailActivity.start(activity, card.playlist, pageName, "");
				}
			}
		}
	}
}
