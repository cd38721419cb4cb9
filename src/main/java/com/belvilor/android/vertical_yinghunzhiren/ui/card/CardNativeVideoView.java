/*
 * Fills a small video card for a locally stored downloadable video and hides the header flag. The
 * first time an unscanned item is shown, its scaned flag is set to 1, and it is saved through the
 * DAO when it is a ZeromVideo.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;

import unnamed.TimeAgoUtil;
import unnamed.VideoCardAdapter;

public class CardNativeVideoView extends CardSmallVideoView {

    public CardNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardNativeVideoView(Context context, String page, VideoCardAdapter cardCallback) {
        super(context, page);
        this.cardCallback = cardCallback;
    }

    @Override
    public void setVideoInfo() {
        headerFlag.setVisibility(View.GONE);
        // The bound video must be a DownloadableVideo, or this cast throws.
        DownloadableVideo dv = (DownloadableVideo) video;
        // Only a value of 0 triggers the update, so each stored item is written at most once from
        // here. Any other DownloadableVideo is marked only in memory.
        if (dv.scaned == 0) {
            dv.scaned = 1;
            if (dv instanceof ZeromVideo) {
                DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo) dv);
            }
        }
        ImageUtil.loadImage(video.imgUrl, thumbnail);
        titleView.setText(video.title);
        // The 1000L factor turns the duration into long milliseconds before the multiply, so a
        // large value cannot overflow int; 90 becomes 90000.
        durationView.setText(StringUtil.generateTime(video.duration * 1000L));
        String formatTime = TimeAgoUtil.formatTimeAgo(video.createTime);
        // The format receives two arguments, the filtered watch count and the relative creation
        // time.
        playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount), formatTime));
    }

}
