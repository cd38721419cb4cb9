/*
 * Binds a PlayList directly into the inherited playlist-card layout and handles taps on it.
 * setCardContent stores the playlist and position; bindPlayListInfo then paints the title, eye
 * icon, hot or update state, the follow and like-count rows (only when makeQudan is false) and the
 * video tiles, and a stat event is logged after that. Follow taps go through PlaylistLikeHelper
 * and eye taps through PlaylistDialogs, with this view as the callback for both. onLiked/onUnliked
 * repaint the follow button and re-check the eye, and onSetInUpdate/onCancelInUpdate swap the eye
 * image. Playback from the first two tiles is gated by ForceInstallManager.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;

import unnamed.ForceInstallManager;
import unnamed.LikeStateListener;
import unnamed.PlayListAdAdapter;
import unnamed.PlaylistDialogs;
import unnamed.PlaylistLikeHelper;
import unnamed.ShowInUpdateCallback;
import unnamed.TimeAgoUtil;

/**
 * Implements ShowInUpdateCallback for PlaylistDialogs and LikeStateListener for
 * PlaylistLikeHelper; onClick hands this view to both.
 */
public class SinglePlayListView extends AbsPlayListView<PlayList> implements ShowInUpdateCallback, LikeStateListener {


    private int position;
    private PlayList playlist;
    /**
     * Optional settings set only by the three-argument constructor; while it is null the eye icon
     * stays hidden.
     */
    private PlayListAdAdapter config;

    public SinglePlayListView(Context context, String pageName, PlayListAdAdapter config) {
        super(context, pageName);
        this.config = config;
    }

    public SinglePlayListView(Context context, String pageName) {
        super(context, pageName);
    }

    public SinglePlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePlayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCardContent(PlayList playlist, int position, ViewGroup viewGroup) {
        // A null playlist is ignored, leaving the previous binding in place and logging no event.
        if (playlist != null) {
            this.position = position;
            // playlist must be set before bindPlayListInfo, which reads it throughout.
            this.playlist = playlist;
            bindPlayListInfo();
            //统计事件
            savePlayListEvent(this.playlist, pageName, position);
        }
    }

    private void bindPlayListInfo() {
        // The inherited onBindExtra hook runs before any playlist field is painted.
        onBindExtra();
        titleView.setText(playlist.name);
        bindSubFlowIcon();

        // hot and update are mutually exclusive: a hot playlist shows hotRecommView and hides
        // updateView, and a non-hot one does the reverse.
        hotRecommView.setVisibility(playlist.hot ? View.VISIBLE : View.GONE);
        updateView.setVisibility(playlist.hot ? View.GONE : View.VISIBLE);
        // The follow button and update-time row start hidden on every bind, so for a makeQudan
        // playlist they stay hidden even on a recycled card.
        attentionView.setVisibility(View.GONE);
        updateTimeLayout.setVisibility(View.GONE);

        //非指令趣单 才显示收藏量和更新次数
        if(!playlist.makeQudan){
            updateTimeLayout.setVisibility(View.VISIBLE);
            updateView.setTextColor(getResources().getColor(R.color.text_color_gray));
            // An update of 0 or less leaves the label's previous text; a positive value is
            // formatted by TimeAgoUtil and gets a fixed suffix.
            if (playlist.update > 0) {
                updateView.setText(TimeAgoUtil.formatTimeAgo(String.valueOf(playlist.update)) + "更新");
            }
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setText((playlist.liked ? activity.getString(R.string.playlist_attention_sel) : activity.getString(R.string.playlist_attention_nor)));
            attentionView.setBackgroundResource(playlist.liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);

            Topic topic = playlist.getTopic();
            // The like-count line shows only when the topic exists and has a non-empty name;
            // favCount and that name then fill pl_topic_like_count.
            likeCountView.setVisibility(View.GONE);
            if (topic != null && !TextUtils.isEmpty(topic.name)) {
                likeCountView.setVisibility(View.VISIBLE);
                String format = getResources().getString(R.string.pl_topic_like_count);
                likeCountView.setText(String.format(format, playlist.favCount, playlist.getTopic().name));
            }
        }

        // Video tiles are bound for every playlist, whatever its makeQudan value.
        bindVideos();
    }

    private void bindVideos(){
        // The count is capped for display: 12345 shows 9999, while 42 shows 42.
        videoCountView.setText(String.valueOf(playlist.total > 9999 ? 9999 : playlist.total));

        // A non-empty list fills each of the three slots only where the index exists and the entry
        // is non-null; an empty list shows the loading drawable in all three.
        if (!CommonUtil.isEmpty(playlist.videos)) {

            if (playlist.videos.get(0) != null) {
                firstVideoImage.setVisibility(View.VISIBLE);
                firstDuration.setVisibility(View.VISIBLE);
                firstTitle.setText(playlist.videos.get(0).title);
                // Duration is scaled by 1000 in long arithmetic before formatting; 95 becomes
                // 95000.
                firstDuration.setText(StringUtil.generateTime(playlist.videos.get(0).duration * 1000L));
                ImageUtil.loadImage(playlist.videos.get(0).imgUrl, firstVideoImage);
            } else {
                firstVideoImage.setVisibility(View.GONE);
                firstDuration.setVisibility(View.GONE);
                firstVideoImage.setImageResource(R.drawable.bg_video_loading);
            }

            // Checking the size first keeps get(1) from throwing on a one-video list; a null
            // second entry takes the same else branch.
            if (playlist.videos.size() > 1 && playlist.videos.get(1) != null) {
                secondTitle.setVisibility(View.VISIBLE);
                secondDuration.setVisibility(View.VISIBLE);
                secondTitle.setText(playlist.videos.get(1).title);
                secondDuration.setText(StringUtil.generateTime(playlist.videos.get(1).duration * 1000L));
                ImageUtil.loadImage(playlist.videos.get(1).imgUrl, secondVideoImage);
            } else {
                secondTitle.setVisibility(View.GONE);
                secondDuration.setVisibility(View.GONE);
                secondVideoImage.setImageResource(R.drawable.bg_video_loading);
            }

            // The third slot only gets an image, with no title or duration.
            if (playlist.videos.size() > 2 && playlist.videos.get(2) != null) {
                ImageUtil.loadImage(playlist.videos.get(2).imgUrl, thirdVideoImage);
            } else {
                thirdVideoImage.setImageResource(R.drawable.bg_video_loading);
            }
        } else {
            firstVideoImage.setImageResource(R.drawable.bg_video_loading);
            secondVideoImage.setImageResource(R.drawable.bg_video_loading);
            thirdVideoImage.setImageResource(R.drawable.bg_video_loading);
        }
    }

    private void bindSubFlowIcon() {
        // Hidden first so that a card which no longer meets the condition below loses the icon.
        hideUpdateIcon.setVisibility(View.GONE);
        // The eye shows only when config exists, config.visible is true and the playlist is liked;
        // a liked playlist with a null config keeps it hidden. Its image follows inSubFlow.
        if (config != null && config.visible && playlist.liked) {
            hideUpdateIcon.setImageResource(playlist.inSubFlow ? R.drawable.ic_eye_sel : R.drawable.ic_eye_nor);
            hideUpdateIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Any exception in the handlers, such as from a tap before playlist was bound, is caught
        // and logged.
        try {
            if (view == attentionView) {
                if (playlist != null) {
                    if (playlist.liked) {
                        PlaylistLikeHelper.unlikePlaylist(activity, playlist, pageName, this, referCid);
                    } else {
                        PlaylistLikeHelper.likePlaylist(activity, playlist, pageName, this, referCid);
                    }
                }
            } else if (view == this) {
                // Type 2 opens TopPlayListDetailActivity and other types open
                // PlayListDetailActivity. The tag names the tapped area: "name" for the card body,
                // "vpic" for a thumbnail with nothing to play, "num" for the third tile.
                if(playlist.type == 2){
                    TopPlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "name");
                }else {
                    PlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "name");
                }
            } else if (view == firstVideoLayout) {
                // The first video is played when the list has any; otherwise the detail screen
                // opens.
                if (!CommonUtil.isEmpty(this.playlist.videos) && this.playlist.videos.size() != 0) {
                    playVideo(this.playlist.videos.get(0));
                } else {
                    if (playlist.type == 2) {
                        TopPlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "vpic");
                    } else {
                        PlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "vpic");
                    }
                }

            } else if (view == secondVideoLayout) {
                // With two or more videos the second is played; with fewer the detail screen
                // opens.
                if(this.playlist.videos.size() > 1){
                    playVideo(this.playlist.videos.get(1));
                }else {
                    if(playlist.type == 2){
                        TopPlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "vpic");
                    }else {
                        PlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "vpic");
                    }
                }
            } else if (view == thirdVideoLayout) {
                // The third tile always opens the detail screen and never plays.
                if(this.playlist.type == 2){
                    TopPlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "num");
                }else {
                    PlayListDetailActivity.startWithPosition(activity, playlist, this.pageName, referCid, "num");
                }
            } else if (view == hideUpdateIcon) {
                // If the playlist is inSubFlow the tap opens the cancel dialog, otherwise the set
                // dialog. A btncli event tagged qd_off or qd_on is logged right after the dialog
                // call.
                if (playlist.inSubFlow) {
                    PlaylistDialogs.showCancelInUpdateDialog(activity, playlist, false, this);
                    Analytics.getInstance().event("btncli", "refer:"+pageName,"qdid:"+playlist.id,"type:qd_off");
                } else {
                    PlaylistDialogs.showSetInUpdateDialog(activity, playlist, this);
                    Analytics.getInstance().event("btncli", "refer:"+pageName,"qdid:"+playlist.id,"type:qd_on");
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onLiked() {
        attentionView.setText(activity.getString(R.string.playlist_attention_sel));
        attentionView.setBackgroundResource(R.drawable.bg_attention_btn_sel);
        // The eye depends on playlist.liked, so it is re-checked after each like change; it reads
        // the model's flag, not anything passed to this callback.
        bindSubFlowIcon();
    }

    @Override
    public void onUnliked() {
        attentionView.setText(activity.getString(R.string.playlist_attention_nor));
        attentionView.setBackgroundResource(R.drawable.bg_attention_btn);
        bindSubFlowIcon();
    }

    @Override
    public void onSetInUpdate() {
        // Only the icon changes. playlist.inSubFlow is not touched here, and onClick reads that
        // field to choose the next dialog.
        hideUpdateIcon.setImageResource(R.drawable.ic_eye_sel);
    }

    @Override
    public void onCancelInUpdate() {
        hideUpdateIcon.setImageResource(R.drawable.ic_eye_nor);
    }

    /**
     * Exempt videos go straight to PlayActivity with position and pageName but no referCid; others
     * get the install dialog with source code 9.
     */
    public void playVideo(Video video) {
        if(ForceInstallManager.getInstance().isVideoExempt(activity, video)){
            PlayActivity.launch(activity, video, position, pageName);
        } else {
            ForceInstallManager.getInstance().showForceInstallDialog(
                    activity,
                    video,
                    true,
                    pageName,
                    9,
                    video.title,
                    "ldwc");
        }
    }

}
