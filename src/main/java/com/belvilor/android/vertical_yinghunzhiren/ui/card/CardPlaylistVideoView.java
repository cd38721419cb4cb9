/*
 * Fills a small video card for an item in a related-videos list. The item is flagged with a fixed
 * label when it equals the adapter's selectedVideo. The adapter passed in must be a
 * RelateVideoCardAdapter, since setVideoInfo casts cardCallback to that type on every bind.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;

import unnamed.CardAdapter;
import unnamed.RelateVideoCardAdapter;
import unnamed.TimeAgoUtil;

public class CardPlaylistVideoView extends CardSmallVideoView {

    public CardPlaylistVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPlaylistVideoView(Context context, String page, CardAdapter cardCallback) {
        super(context, page);
        this.cardCallback = cardCallback;
    }

    @Override
	public void setVideoInfo() {
        // With no video bound, nothing is updated, so the views keep their previous content.
        if (null == video) {
            return;
        }
        // Matching uses equals on the selected video. Every other item hides the flag, so a
        // recycled card does not keep a stale label.
        if (((RelateVideoCardAdapter) cardCallback).selectedVideo != null && ((RelateVideoCardAdapter) cardCallback).selectedVideo.equals(video)) {
            playFlag.setText("上次观看");
            playFlag.setVisibility(View.VISIBLE);
        } else {
            playFlag.setVisibility(View.GONE);
        }
        ImageUtil.loadImage(video.imgUrl, thumbnail);
        titleView.setText(video.title);
        // Duration is multiplied by 1000L in long arithmetic before formatting; a duration of 125
        // is passed as 125000.
        durationView.setText(StringUtil.generateTime(video.duration * 1000L));
        String formatTime = TimeAgoUtil.formatTimeAgo(video.createTime);
        playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount), formatTime));
    }

}
