/*
 * Shows one playlist as a card with a title, a follow button, counts and up to three video
 * thumbnails. The constructor inflates the layout, sizes the three tiles from the screen width,
 * binds the PlayList data, and then registers itself on the root, each tile and the follow button.
 * onClick tells these views apart by identity. It either plays a video or opens a detail screen
 * whose class depends on the playlist type, passing a string that names the tapped area. The
 * follow button goes through PlaylistLikeHelper, which reports back through onLiked and onUnliked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;

/**
 * 音集列表单条目
 */
public class PlaylistCard extends CardEventBase implements View.OnClickListener, LikeStateListener {

    protected TextView titleView;

    protected TextView attentionButton;

    protected RelativeLayout firstVideoLayout;//左侧大图

    protected RelativeLayout secondVideoLayout;//中间图

    protected RelativeLayout thirdVideoLayout;//最右图

    protected ImageView firstThumbnail;

    protected ImageView secondThumbnail;

    protected ImageView thirdThumbnail;

    protected TextView firstTitle;//左侧大图标题

    protected TextView secondTitle;//中间图标题

    protected TextView firstDuration;//左侧大图时长

    protected TextView secondDuration;//中间图时长

    protected TextView likeCountView;

    protected TextView videoCountView;

    protected TextView updateView;

    private PlayList playlist;

    private String source;

    private View rootView;

    private int position;

    public PlaylistCard(Context context, PlayList p, String source, int position) {
        playlist = p;
        this.context = context;
        this.source = source;
        this.position = position;
        rootView = LayoutInflater.from(context).inflate(R.layout.include_card_single_playlist_view, null);
        // bindViews must run before bindData, which writes into the views it looks up. Both need
        // context already set, for the screen size and for resources.
        bindViews();
        bindData();
        firstVideoLayout.setOnClickListener(this);
        secondVideoLayout.setOnClickListener(this);
        thirdVideoLayout.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }


    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_pl_title);
        firstVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_first_video);
        secondVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_second_video);
        thirdVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_third_video);
        attentionButton = (TextView) rootView.findViewById(R.id.tv_pl_attention);
        updateView = (TextView) rootView.findViewById(R.id.tv_playlist_update);

        // The right tile is a square of the base size, and the two left tiles are 375/240 times as
        // wide. With a base of 240 pixels the tiles are 375, 375 and 240 wide, adding up to 990,
        // the same total the base formula divides by.
        thirdVideoLayout.getLayoutParams().width = getThumbnailSize();
        thirdVideoLayout.getLayoutParams().height = getThumbnailSize();
        firstVideoLayout.getLayoutParams().width = getThumbnailSize() * 375 / 240;
        firstVideoLayout.getLayoutParams().height = getThumbnailSize();
        secondVideoLayout.getLayoutParams().width = getThumbnailSize() * 375 / 240;
        secondVideoLayout.getLayoutParams().height = getThumbnailSize();

        firstTitle = (TextView) rootView.findViewById(R.id.tv_first_title);
        secondTitle = (TextView) rootView.findViewById(R.id.tv_second_title);
        firstDuration = (TextView) rootView.findViewById(R.id.tv_first_duration);
        secondDuration = (TextView) rootView.findViewById(R.id.tv_second_duration);
        firstThumbnail = (ImageView) rootView.findViewById(R.id.iv_first_video);
        secondThumbnail = (ImageView) rootView.findViewById(R.id.iv_second_video);
        thirdThumbnail = (ImageView) rootView.findViewById(R.id.iv_third_video);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_playlist_like_count);
        videoCountView = (TextView) rootView.findViewById(R.id.tv_video_count);
    }

    /**
     * Computes the base tile size as 240/990 of the screen width less a 30dp margin. If WIDTH is
     * 1080 and dip2px returns 90 for 30dp, the result is (1080 - 90) * 240 / 990 = 240.
     * Multiplying before dividing keeps precision, and integer division rounds down.
     */
    private int getThumbnailSize() {
        // A zero WIDTH means the screen size has not been read yet, so it is filled in from
        // context before use.
        if (ScreenUtil.WIDTH == 0) {
            ScreenUtil.setDisplay(context);
        }
        return ((ScreenUtil.WIDTH - ScreenUtil.dip2px(context, 30)) * 240) / 990;
    }

    private void bindData() {
        titleView.setText(playlist.name);
        updateView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        // The update label is set only for a positive update value; otherwise it keeps the text it
        // already has.
        if (playlist.update > 0) {
            updateView.setText(TimeAgoUtil.formatTimeAgo(String.valueOf(playlist.update)) + "更新");
        }
        attentionButton.setText(playlist.liked ? context.getString(R.string.playlist_attention_sel) : context.getString(R.string.playlist_attention_nor));
        attentionButton.setBackgroundResource(playlist.liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
        // The like-count line needs the topic name, so without a topic it is left untouched.
        if (playlist.getTopic() != null) {
            String str = context.getResources().getString(R.string.pl_topic_like_count);
            likeCountView.setText(String.format(str, playlist.favCount, playlist.getTopic().name));
        }
        // Counts above 9999 are capped, so a total of 12000 shows as 9999.
        videoCountView.setText(String.valueOf((playlist.total > 9999 ? 9999 : playlist.total)));
        // Each slot falls back to the loading drawable when its video is missing or null. The
        // first two slots also hide their title and duration then, while the third has no text to
        // hide.
        if (!CommonUtil.isEmpty(playlist.videos)) {
            if (playlist.videos.get(0) != null) {
                firstTitle.setVisibility(View.VISIBLE);
                firstDuration.setVisibility(View.VISIBLE);
                firstTitle.setText(playlist.videos.get(0).title);
                firstDuration.setText(StringUtil.generateTime(playlist.videos.get(0).duration * 1000L));
                ImageUtil.loadImage(playlist.videos.get(0).imgUrl, firstThumbnail);
            } else {
                firstTitle.setVisibility(View.GONE);
                firstDuration.setVisibility(View.GONE);
                firstThumbnail.setImageResource(R.drawable.bg_video_loading);
            }
            // The size check comes first, so get(1) is never reached on a one-item list.
            if (playlist.videos.size() > 1 && playlist.videos.get(1) != null) {
                secondTitle.setVisibility(View.VISIBLE);
                secondDuration.setVisibility(View.VISIBLE);
                secondTitle.setText(playlist.videos.get(1).title);
                secondDuration.setText(StringUtil.generateTime(playlist.videos.get(1).duration * 1000L));
                ImageUtil.loadImage(playlist.videos.get(1).imgUrl, secondThumbnail);
            } else {
                secondTitle.setVisibility(View.GONE);
                secondDuration.setVisibility(View.GONE);
                secondThumbnail.setImageResource(R.drawable.bg_video_loading);
            }
            if (playlist.videos.size() > 2 && playlist.videos.get(2) != null) {
                ImageUtil.loadImage(playlist.videos.get(2).imgUrl, thirdThumbnail);
            } else {
                thirdThumbnail.setImageResource(R.drawable.bg_video_loading);
            }
        } else {
            firstThumbnail.setImageResource(R.drawable.bg_video_loading);
            secondThumbnail.setImageResource(R.drawable.bg_video_loading);
            thirdThumbnail.setImageResource(R.drawable.bg_video_loading);
        }
    }

    /**
     * Each call saves a playlist impression event with source as the stat, so repeated calls log
     * repeatedly.
     */
    public View getView() {
        logPlaylistEvent(playlist, source, position);
        return rootView;
    }


    @Override
    public void onClick(View v) {

        if (v == rootView) {
            // Type 2 playlists open TopPlayListDetailActivity and every other type opens
            // PlayListDetailActivity. The final argument names the tapped area: "name" for the
            // card body, "vpic" for a tile with no video to play, and "num" for the third tile.
            if (playlist.type == 2) {
                TopPlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"name");
            } else {
                PlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"name");
            }
        } else if (v == firstVideoLayout) {
            // A non-empty list makes the first tile play its video directly; otherwise the detail
            // screen opens.
            if (!CommonUtil.isEmpty(playlist.videos) && playlist.videos.size() != 0) {
                playVideo(playlist.videos.get(0));
            } else {
                if (playlist.type == 2) {
                    TopPlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"vpic");
                } else {
                    PlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"vpic");
                }
            }
        } else if (v == secondVideoLayout) {
            // The second tile needs at least two entries to play; with fewer it falls back to the
            // detail screen.
            if (!CommonUtil.isEmpty(playlist.videos) && playlist.videos.size() > 1) {
                playVideo(playlist.videos.get(1));
            } else {
                if (playlist.type == 2) {
                    TopPlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"vpic");
                } else {
                    PlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"vpic");
                }
            }
        } else if (v == thirdVideoLayout) {
            // The third tile never plays a video and always opens the detail screen.
            if (playlist.type == 2) {
                TopPlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"num");
            } else {
                PlayListDetailActivity.startWithPosition(context, playlist,source,referCid,"num");
            }
        } else if (v == attentionButton) {
            // The current liked flag decides whether to unlike or like. The button changes only
            // when the helper calls back into onLiked or onUnliked on this card.
            if (playlist != null) {
                if (playlist.liked) {
                    PlaylistLikeHelper.unlikePlaylist(context, playlist, source, this,"");
                } else {
                    PlaylistLikeHelper.likePlaylist(context, playlist, source, this,"");
                }
            }
        }
    }

    /**
     * Exempt videos start playing at once with referCid. Other videos go to the force-install
     * dialog, which receives query with code 4 when query is set, or the video's title with code 9
     * otherwise.
     */
    private void playVideo(Video video) {
        if (ForceInstallManager.getInstance().isVideoExempt(context, video)) {
            PlayActivity.launchWithReferCid(context, video, position, source, referCid);
        } else {
            if (!StringUtil.isNull(query)){
                ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, video, true, source, 4, query,"ldwc");
            }else{
                ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, video, true, source, 9, video.title,"ldwc");
            }
        }
    }

    @Override
    public void onLiked() {
        attentionButton.setText(context.getString(R.string.playlist_attention_sel));
        attentionButton.setBackgroundResource(R.drawable.bg_attention_btn_sel);
    }

    @Override
    public void onUnliked() {
        attentionButton.setText(context.getString(R.string.playlist_attention_nor));
        attentionButton.setBackgroundResource(R.drawable.bg_attention_btn);
    }
}
