/*
 * Binds a locally stored downloadable video to the inherited small-card views. On first display it
 * flips the video's scaned flag and saves it through the DAO for its concrete type. It then fills
 * thumbnail, title, duration, play count with age, and the topic row.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;

import io.vov.vitamio.utils.StringUtils;

import unnamed.TimeAgoUtil;

/**
 * 本地视频item.
 *
 */
public class CardSmallLocalVideoView extends CardSmallVideoView {

    public CardSmallLocalVideoView(Context context, String refer) {
        super(context, refer);
    }

    public CardSmallLocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSmallLocalVideoView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVideoInfo() {
        // The cast requires video to be a DownloadableVideo; any other type throws
        // ClassCastException.
        DownloadableVideo downloadableVideo = (DownloadableVideo) video;
        // The flag goes from 0 to 1 and is saved once; later calls see 1 and skip the writes.
        if (downloadableVideo.scaned == 0) {
            downloadableVideo.scaned = 1;
            // The checks are independent; a video of neither type has the flag changed in memory
            // only.
            if (downloadableVideo instanceof OfflineVideo) {
                DaoManager.getDao(OfflineVideoDao.class).update((OfflineVideo) downloadableVideo);
            }
            if (downloadableVideo instanceof ZeromVideo) {
                DaoManager.getDao(ZeromVideoDao.class).update((ZeromVideo) downloadableVideo);
            }
        }

        ImageUtil.loadImage(video.imgUrl, thumbnail);
        titleView.setText(Html.fromHtml(video.title));
        // Duration is in seconds and becomes milliseconds as a long, so 90 gives 90000.
        durationView.setText(StringUtils.generateTime(video.duration * 1000L));
        playCountView.setText(String.format(playCountFormat, CommonUtil.getFilterCount(video.watchCount),
                TimeAgoUtil.formatTimeAgo(video.createTime)));

        Topic topic = video.getTopic();
        // Visibility is set in both branches, so a state left by an earlier call is always
        // overwritten.
        if (null == topic) {
            topicLayout.setVisibility(View.GONE);
        } else {
            topicLayout.setVisibility(View.VISIBLE);
            topicText.setText(topic.name);
            // The icon URL is built from the topic's cid.
            ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), topicImage);
        }
    }

}
