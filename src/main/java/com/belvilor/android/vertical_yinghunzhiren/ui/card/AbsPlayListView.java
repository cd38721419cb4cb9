/*
 * Base card for one playlist: three video tiles, a title, counts and an update row, inflated from
 * a shared layout. Every constructor inflates the views and sizes the tiles from the screen width.
 * It also registers this card as the click listener on the tiles, the attention text, the
 * hide-update icon and the card itself. Concrete subclasses must therefore supply onClick.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public abstract class AbsPlayListView<T> extends AbstractCard<T> implements View.OnClickListener {
	protected TextView titleView, attentionView, updateView, videoCountView, likeCountView, hotRecommView;
	protected RelativeLayout firstVideoLayout, secondVideoLayout, thirdVideoLayout, updateTimeLayout;
	protected TextView firstTitle, secondTitle, firstDuration, secondDuration;
	protected ImageView firstVideoImage, secondVideoImage, thirdVideoImage, hideUpdateIcon;

	public AbsPlayListView(Context context, String pageName) {
		super(context, pageName);
		initViews();
	}

	public AbsPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AbsPlayListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_card_single_playlist_view, this);
		titleView = (TextView) findViewById(R.id.tv_pl_title);
		firstVideoLayout = (RelativeLayout) findViewById(R.id.rlayout_first_video);
		secondVideoLayout = (RelativeLayout) findViewById(R.id.rlayout_second_video);
		thirdVideoLayout = (RelativeLayout) findViewById(R.id.rlayout_third_video);
		updateTimeLayout = (RelativeLayout) findViewById(R.id.rlayout_update_time);
		attentionView = (TextView) findViewById(R.id.tv_pl_attention);
		updateView = (TextView) findViewById(R.id.tv_playlist_update);
		hideUpdateIcon = (ImageView) findViewById(R.id.img_hide_update);
		hotRecommView = (TextView) findViewById(R.id.tv_playlist_hot_recomm);
		// The third tile is square, with side getItemWidth(). The first two tiles keep that height
		// but are 375/240 as wide, so the three widths add up to the space getItemWidth() is cut
		// from. With an item width of 240 the tiles are 375, 375 and 240 px wide, 990 px in all.
		thirdVideoLayout.getLayoutParams().width = getItemWidth();
		thirdVideoLayout.getLayoutParams().height = getItemWidth();
		firstVideoLayout.getLayoutParams().width = getItemWidth() * 375 / 240;
		firstVideoLayout.getLayoutParams().height = getItemWidth();
		secondVideoLayout.getLayoutParams().width = getItemWidth() * 375 / 240;
		secondVideoLayout.getLayoutParams().height = getItemWidth();
		firstTitle = (TextView) findViewById(R.id.tv_first_title);
		secondTitle = (TextView) findViewById(R.id.tv_second_title);
		firstDuration = (TextView) findViewById(R.id.tv_first_duration);
		secondDuration = (TextView) findViewById(R.id.tv_second_duration);
		firstVideoImage = (ImageView) findViewById(R.id.iv_first_video);
		secondVideoImage = (ImageView) findViewById(R.id.iv_second_video);
		thirdVideoImage = (ImageView) findViewById(R.id.iv_third_video);

		likeCountView = (TextView) findViewById(R.id.tv_playlist_like_count);
		videoCountView = (TextView) findViewById(R.id.tv_video_count);

		attentionView.setOnClickListener(this);
		firstVideoLayout.setOnClickListener(this);
		secondVideoLayout.setOnClickListener(this);
		thirdVideoLayout.setOnClickListener(this);
		hideUpdateIcon.setOnClickListener(this);
		setOnClickListener(this);
	}

	/**
	 * 获取视频宽度
	 */
	private int getItemWidth() {
		// The screen width is measured on first use. activity is already set here because the
		// AbstractCard constructor runs before initViews.
		if (ScreenUtil.WIDTH == 0) {
			ScreenUtil.setDisplay(activity);
		}
		// The width left after 30 dp is split into 990 parts, and one tile gets 240 of them. A
		// 1080 px screen where 30 dp is 90 px gives (1080 - 90) * 240 / 990 = 240.
		return (ScreenUtil.WIDTH - ScreenUtil.dip2px(activity, 30)) * 240 / 990;
	}

	/**
	 * Empty by default; subclasses may override it to bind extra fields.
	 */
	protected void onBindExtra() {

	}
}
