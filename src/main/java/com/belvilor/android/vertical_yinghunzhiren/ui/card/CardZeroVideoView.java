/*
 * Small video card for ZeromVideo items. The first time an item is shown, it is marked as scanned
 * in the database; the card then fills the thumbnail, title, duration and play-count line.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;

import io.vov.vitamio.utils.StringUtils;

import unnamed.KeepVideoAdapter;
import unnamed.TimeAgoUtil;

public  class CardZeroVideoView extends CardSmallVideoView {

    public CardZeroVideoView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public CardZeroVideoView(Context context, String desc, KeepVideoAdapter adapter) {
        super(context, desc);
        // Actions chosen in the base card's action menu are delivered to this adapter.
        cardCallback = adapter;
    }

    @Override
    public void setVideoInfo() {
        if (video != null) {
            // The video must be a ZeromVideo. The update is written only on the change from 0 to
            // 1, so showing the card again does not touch the database.
            if (((ZeromVideo)video).scaned == 0) {
                ((ZeromVideo)video).scaned = 1;
                DaoManager.getDao(ZeromVideoDao.class).update(((ZeromVideo)video));
            }
            ImageUtil.loadImage(video.imgUrl, thumbnail);

            // The title may hold HTML markup, and a null title shows as empty.
            titleView.setText(StringUtil.isNull(video.title) ? "" : Html.fromHtml(video.title));
            // duration is in seconds and is turned into milliseconds first, so 90 becomes 90000
            // before formatting.
            durationView.setText(StringUtils.generateTime(video.duration * 1000L));
            playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount), TimeAgoUtil.formatTimeAgo(video.createTime)));
        }
    }
}
