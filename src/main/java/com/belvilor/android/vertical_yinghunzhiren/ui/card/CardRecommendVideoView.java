/*
 * Binds a recommended video into the CardVideoItemView layout. It fills the image, title and
 * duration, then shows a playlist tag when the video's playlist exists in the local database, or a
 * stats line otherwise. It also shows the topic name and icon and a like icon that reflects
 * TopicDao's liked state. Finally it installs click listeners and logs a stats event on every
 * bind.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import io.vov.vitamio.utils.StringUtils;

import unnamed.ActionListener;
import unnamed.RecommendLikeClickListener;
import unnamed.RecommendTopicIconClickListener;
import unnamed.RecommendTopicNameClickListener;
import unnamed.RecommendVideoClickListener;
import unnamed.TimeAgoUtil;

/**
 * 智能推荐 - 视频item.
 *
 */
public class CardRecommendVideoView extends CardVideoItemView {

    /**
     * Set when the type is "-3"; controls only whether the like icon is visible.
     */
    private boolean showLikeButton;

    public CardRecommendVideoView(Context context, String refer, ActionListener listener, String type) {
        super(context, refer);
        // Stored on the superclass field for use by the item's actions.
        this.actionListener = listener;
        showLikeButton = "-3".equals(type);
    }

    public CardRecommendVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindContent() {
        // With no video nothing is rebound, so the views keep their previous contents.
        if (null != video) {
            ImageUtil.loadImage(video.imgUrl, ctrlAttr.videoImage);
            titleView.setText(StringUtil.isNull(video.title) ? "" : Html.fromHtml(video.title));
            ctrlAttr.duration.setText(StringUtils.generateTime(video.duration * 1000L));
            PlayList playList = null;
            // The database is queried only for a non-empty playlist id, matched against the "id"
            // column.
            if (!TextUtils.isEmpty(video.playlist)) {
                playList = DaoManager.getDao(PlaylistDao.class).getForEq(PlayList.class, "id", video.playlist);
            }

            // The playlist tag and the stats line are mutually exclusive; exactly one is visible.
            if (null != playList) {
                playlistTagLayout.setVisibility(View.VISIBLE);
                countView.setVisibility(View.GONE);
                playlistTitle.setText(playList.name);
            } else {
                countView.setVisibility(View.VISIBLE);
                playlistTagLayout.setVisibility(View.GONE);
                countView.setText(String.format(descFormat, CommonUtil.getFilterCount(video.watchCount),
                        CommonUtil.getFilterCount(video.favCount), TimeAgoUtil.formatTimeAgo(video.createTime)));
            }

            Topic topic = video.getTopic();
            if (null == topic) {
                topicView.setVisibility(View.GONE);
                topicImage.setVisibility(View.GONE);
            } else {
                topicView.setVisibility(View.VISIBLE);
                topicImage.setVisibility(View.VISIBLE);
                topicView.setText(topic.name);
                // The icon address is built from the topic cid, with topic_default shown as a
                // placeholder until the image loads.
                ImageUtil.loadImage(String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid), topicImage, R.drawable.topic_default);
            }

            // Visibility and icon are set independently, so the icon is still updated while
            // hidden.
            topicLike.setVisibility(showLikeButton ? View.VISIBLE: View.GONE);
            // Without a topic or with a blank cid, the unliked icon is shown and no database query
            // is made.
            if (null == topic || StringUtil.isNull(topic.cid)) {
                ImageUtil.loadImage(R.drawable.ic_tool_like, topicLike);
            } else {
                if (DaoManager.getDao(TopicDao.class).liked(topic.cid)) {
                    ImageUtil.loadImage(R.drawable.ic_tool_liked, topicLike);
                } else {
                    ImageUtil.loadImage(R.drawable.ic_tool_like, topicLike);
                }
            }

            // Listeners are rebuilt on every bind with the current topic, which may be null, so a
            // reused row never acts on an earlier topic.
            topicLike.setOnClickListener(new RecommendLikeClickListener(this, topic));
            ctrlAttr.setOnClickListener(new RecommendVideoClickListener(this));
            topicImage.setOnClickListener(new RecommendTopicIconClickListener(this, topic));
            topicView.setOnClickListener(new RecommendTopicNameClickListener(this, topic));
            // Refer is empty when the video has no topic.
            saveVideoEvent(video, topic == null ? "" : topic.cid, getStatPage(), position);
        }
    }

}
