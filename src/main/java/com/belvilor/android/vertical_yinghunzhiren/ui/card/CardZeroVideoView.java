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
import unnamed.TimeFormatter;

public  class CardZeroVideoView extends CardSmallVideoView {

    public CardZeroVideoView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public CardZeroVideoView(Context context, String desc, KeepVideoAdapter adapter) {
        super(context, desc);
        actionListener = adapter;
    }

    @Override
    public void setVideoInfo() {
        if (zeromVideo != null) {
            if (((ZeromVideo)zeromVideo).scaned == 0) {
                ((ZeromVideo)zeromVideo).scaned = 1;
                DaoManager.getDao(ZeromVideoDao.class).update(((ZeromVideo)zeromVideo));
            }
            ImageUtil.loadImage(zeromVideo.imgUrl, coverImage);

            titleView.setText(StringUtil.isNull(zeromVideo.title) ? "" : Html.fromHtml(zeromVideo.title));
            durationView.setText(StringUtils.generateTime(zeromVideo.duration * 1000L));
            infoView.setText(String.format(descFormat, CommonUtil.getFilterCount(zeromVideo.watchCount),CommonUtil.getFilterCount(zeromVideo.favCount), TimeFormatter.format(zeromVideo.createTime)));
        }
    }
}
