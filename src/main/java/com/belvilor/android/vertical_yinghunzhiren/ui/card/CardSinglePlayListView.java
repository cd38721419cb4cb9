/*
 * Fills an inherited playlist-card layout from a Card's playlist and turns taps on it into follow
 * toggles, detail-screen launches or video playback. setCardContent stores the card and position,
 * paints the title, follow state, topic like count, video count and up to three thumbnails, then
 * logs a stat event. onClick reads the same stored card, so it depends on an earlier bind. Follow
 * taps go through PlaylistLikeHelper with this view as listener, and onLiked/onUnliked repaint
 * only the button. Thumbnail taps play a video only when ForceInstallManager exempts it; otherwise
 * an install dialog is shown.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent.Card;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;

import unnamed.ForceInstallManager;
import unnamed.LikeStateListener;
import unnamed.PlaylistLikeHelper;
import unnamed.TimeAgoUtil;

/**
 * Implements LikeStateListener so that PlaylistLikeHelper, which onClick hands this view, reports
 * like results back to this same card.
 */
public class CardSinglePlayListView extends AbsPlayListView<Card> implements LikeStateListener {

    /**
     * List position of the bound card, passed to the stat event and to PlayActivity when a
     * thumbnail starts playback.
     */
    private int position;

    public CardSinglePlayListView(Context context, String pageName) {
        super(context, pageName);
    }

    public CardSinglePlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSinglePlayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCardContent(Card card, int position, ViewGroup viewGroup) {
        // A null card, or a card without a playlist, is ignored: the fields and views from any
        // earlier binding stay in place and no event is logged.
        if (card != null && card.playlist != null) {
            this.position = position;
            // card must be assigned before initViews, which reads every value from this.card.
            this.card = card;
            initViews();
            //统计事件
            savePlayListEvent(this.card.playlist, getStatPage(), position);
        }
    }

    private void initViews() {
        titleView.setText(card.playlist.name);

        // On the page named "plike" the update line shows a fixed label instead of a time-ago
        // text, and its text colour is left unchanged.
        if ("plike".equals(pageName)) {
            updateView.setText("相关趣单");
        } else {
            updateView.setTextColor(getResources().getColor(R.color.text_color_gray));
            // An update value of 0 or less sets no text, so the label keeps whatever it showed
            // before; a positive value goes to TimeAgoUtil as a string and gets a fixed suffix.
            if (card.playlist.update > 0) {
                updateView.setText(TimeAgoUtil.formatTimeAgo(String.valueOf(card.playlist.update)) + "更新");
            }
        }

        // The follow button's text and background both follow playlist.liked, matching what
        // onLiked and onUnliked set later.
        attentionView.setText(card.playlist.liked ? activity.getString(R.string.playlist_attention_sel) : activity.getString(R.string.playlist_attention_nor));
        attentionView.setBackgroundResource(card.playlist.liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);

        // Without a topic the like-count line is not updated; with one, favCount and the topic
        // name fill the two placeholders of pl_topic_like_count.
        if (card.playlist.getTopic() != null) {
            String format = getResources().getString(R.string.pl_topic_like_count);
            likeCountView.setText(String.format(format, card.playlist.favCount, card.playlist.getTopic().name));
        }
        // The count is capped for display: a total of 12345 shows 9999, while 42 shows 42.
        videoCountView.setText(String.valueOf(card.playlist.total > 9999 ? 9999 : card.playlist.total));

        // A non-empty list fills each slot only where the index exists and holds a non-null video;
        // an empty list puts the loading drawable in all three thumbnails.
        if (!CommonUtil.isEmpty(card.playlist.videos)) {

            if (card.playlist.videos.get(0) != null) {
                firstVideoImage.setVisibility(View.VISIBLE);
                firstDuration.setVisibility(View.VISIBLE);
                firstTitle.setText(card.playlist.videos.get(0).title);
                // duration is multiplied by 1000L, so the product is computed as a long before
                // formatting; 95 becomes 95000.
                firstDuration.setText(StringUtil.generateTime(card.playlist.videos.get(0).duration * 1000L));
                ImageUtil.loadImage(card.playlist.videos.get(0).imgUrl, firstVideoImage);
            } else {
                firstVideoImage.setVisibility(View.GONE);
                firstDuration.setVisibility(View.GONE);
                firstVideoImage.setImageResource(R.drawable.bg_video_loading);
            }

            // The size check runs before get(1), so a one-video list falls to the else branch
            // instead of throwing; a null second entry is handled the same way.
            if (card.playlist.videos.size() > 1 && card.playlist.videos.get(1) != null) {
                secondTitle.setVisibility(View.VISIBLE);
                secondDuration.setVisibility(View.VISIBLE);
                secondTitle.setText(card.playlist.videos.get(1).title);
                secondDuration.setText(StringUtil.generateTime(card.playlist.videos.get(1).duration * 1000L));
                ImageUtil.loadImage(card.playlist.videos.get(1).imgUrl, secondVideoImage);
            } else {
                secondTitle.setVisibility(View.GONE);
                secondDuration.setVisibility(View.GONE);
                secondVideoImage.setImageResource(R.drawable.bg_video_loading);
            }

            // The third slot only gets an image, with no title or duration.
            if (card.playlist.videos.size() > 2 && card.playlist.videos.get(2) != null) {
                ImageUtil.loadImage(card.playlist.videos.get(2).imgUrl, thirdVideoImage);
            } else {
                thirdVideoImage.setImageResource(R.drawable.bg_video_loading);
            }
        } else {
            firstVideoImage.setImageResource(R.drawable.bg_video_loading);
            secondVideoImage.setImageResource(R.drawable.bg_video_loading);
            thirdVideoImage.setImageResource(R.drawable.bg_video_loading);
        }
    }

    @Override
    public void onClick(View view) {
        // Any exception in the handlers, for instance from a tap before card was bound, is caught
        // and logged instead of propagating.
        try {
            if (view == attentionView) {
                if (card.playlist != null) {
                    if (card.playlist.liked) {
                        PlaylistLikeHelper.unlikePlaylist(activity, card.playlist, this.pageName, this, referCid);
                    } else {
                        PlaylistLikeHelper.likePlaylist(activity, card.playlist, this.pageName, this, referCid);
                    }
                }
            } else if (view == this) {
                // Playlist type 2 opens TopPlayListDetailActivity and every other type opens
                // PlayListDetailActivity. The last argument tags the tapped area: "name" for the
                // card body, "vpic" for a thumbnail with no video to play, "num" for the third
                // tile.
                if (card.playlist.type == 2) {
                    TopPlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "name");
                } else {
                    PlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "name");
                }
            } else if (view == firstVideoLayout) {
                // When the list has videos the first one is played; otherwise the tap falls back
                // to opening the playlist detail.
                if (!CommonUtil.isEmpty(card.playlist.videos) && card.playlist.videos.size() != 0) {
                    playVideo(card.playlist.videos.get(0));
                } else {
                    if (card.playlist.type == 2) {
                        TopPlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "vpic");
                    } else {
                        PlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "vpic");
                    }
                }

            } else if (view == secondVideoLayout) {
                // Only the size is checked here: with two or more videos the second is played, and
                // with fewer the detail screen opens.
                if (card.playlist.videos.size() > 1) {
                    playVideo(card.playlist.videos.get(1));
                } else {
                    if (card.playlist.type == 2) {
                        TopPlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "vpic");
                    } else {
                        PlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "vpic");
                    }
                }
            } else if (view == thirdVideoLayout) {
                // The third tile never plays a video; it always opens the detail screen.
                if (card.playlist.type == 2) {
                    TopPlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "num");
                } else {
                    PlayListDetailActivity.startWithPosition(activity, card.playlist, this.pageName, referCid, "num");
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Called back by PlaylistLikeHelper; it repaints only the button and does not change
     * card.playlist.liked.
     */
    @Override
    public void onLiked() {
        attentionView.setText(activity.getString(R.string.playlist_attention_sel));
        attentionView.setBackgroundResource(R.drawable.bg_attention_btn_sel);
    }

    @Override
    public void onUnliked() {
        attentionView.setText(activity.getString(R.string.playlist_attention_nor));
        attentionView.setBackgroundResource(R.drawable.bg_attention_btn);
    }

    /**
     * Exempt videos launch PlayActivity with position, pageName and referCid; all others open
     * ForceInstallManager's install dialog instead.
     */
    private void playVideo(Video video) {
        if (ForceInstallManager.getInstance().isVideoExempt(activity, video)) {
            PlayActivity.launchWithReferCid(activity, video, position, pageName, referCid);
        } else {
            int from;
            // The source code passed to the dialog is 4 on the "psresult_pl" page and 5 on every
            // other page.
            if ("psresult_pl".equals(pageName)) {
                from = 4;
            } else {
                from = 5;
            }
            ForceInstallManager.getInstance().showForceInstallDialog(activity, video, true, pageName, from, video.title, "ldwc");
        }
    }

}
