/*
 * Related-video variant of CardSmallVideoView. It overrides only setVideoInfo, filling the
 * thumbnail, title, duration, and a line that combines a filtered play count with a relative
 * creation time.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;

import unnamed.CardAdapter;
import unnamed.TimeAgoUtil;

/**
 * 相关视频
 */
public class CardRelateVideoView extends CardSmallVideoView {

	/**
	 * Stores the adapter callback in the inherited cardCallback field.
	 */
	public CardRelateVideoView(Context context, String page, CardAdapter cardCallback) {
		super(context, page);
		this.cardCallback = cardCallback;
	}

	public CardRelateVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVideoInfo() {
		ImageUtil.loadImage(video.imgUrl, thumbnail);
		titleView.setText(video.title);
		// Multiplying by the long literal 1000L does the product in long arithmetic; for example,
		// 90 becomes 90000 before formatting.
		durationView.setText(StringUtil.generateTime(video.duration * 1000L));
		playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount),TimeAgoUtil.formatTimeAgo(video.createTime)));
	}
}
