/*
 * Compact recommendation video row that overrides setVideoInfo to fill the thumbnail, title,
 * duration and a three-part stats line. The constructor keeps the listener only when it is a
 * KeepVideoAdapter and records whether the type is "-3".
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;

import io.vov.vitamio.utils.StringUtils;

import unnamed.ActionListener;
import unnamed.KeepVideoAdapter;
import unnamed.TimeAgoUtil;

/**
 * 智能推荐 - 视频item.
 *
 */
public class CardRecommendSmallVideoView extends CardSmallVideoView {

    /**
     * True when the type passed to the constructor is "-3".
     */
    private boolean isSpecialType;

    private KeepVideoAdapter keepVideoAdapter;

    public CardRecommendSmallVideoView(Context context, String refer, ActionListener listener, String type) {
        super(context, refer);
        // A listener of any other type is dropped and keepVideoAdapter stays null.
        if (listener instanceof KeepVideoAdapter) {
            keepVideoAdapter = (KeepVideoAdapter) listener;
        }
        isSpecialType = "-3".equals(type);
    }

    public CardRecommendSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoInfo() {
        ImageUtil.loadImage(video.imgUrl, thumbnail);
        // The title may hold HTML markup; a null title shows as empty text instead of being
        // parsed.
        titleView.setText(StringUtil.isNull(video.title) ? "" : Html.fromHtml(video.title));
        // duration is in seconds and is multiplied by a long 1000 to give milliseconds, e.g. 125
        // becomes 125000. The long literal keeps large values from overflowing int.
        durationView.setText(StringUtils.generateTime(video.duration * 1000L));
        // playCountFormat receives three values here: filtered watch count, filtered favourite
        // count and the relative creation time.
        playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount),
                CommonUtil.getFilterCount(video.favCount), TimeAgoUtil.formatTimeAgo(video.createTime)));
    }

}
