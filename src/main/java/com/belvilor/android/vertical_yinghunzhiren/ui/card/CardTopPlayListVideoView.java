/*
 * Renders one ranked video card inside a top playlist: a cover sized from the screen width, title,
 * duration, an optional fixed badge for newly listed videos, the qudan or zhuanji name, the watch
 * count and a rank badge. Construction inflates the layout and wires the three click targets once.
 * setCardContent stores the video and position, paints the rank badge, then the video fields, and
 * logs a stat event. Cover taps play the video when ForceInstallManager exempts it and otherwise
 * show an install dialog; the topic row opens the video's qudan if it has one; the action icon
 * opens a VideoActionMenu.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopPlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.ForceInstallManager;
import unnamed.VideoActionMenu;

public class CardTopPlayListVideoView extends AbstractCard<Video> implements View.OnClickListener {

    private Video video;
    private ImageView coverImage;
    private CircularImage topicPicView;
    private TextView durationView;
    private TextView titleView, playlistTitleView, updateView, saveView, sourceView;
    private RelativeLayout picLayout;
    private RelativeLayout topicLayout;
    private ImageView actionImage;

    /**
     * Rank badge; shown only for ranks that have an icon.
     */
    private ImageView topLevelImage;

    /**
     * Position of the bound item, passed to PlayActivity and the action menu.
     */
    private int position;

    public CardTopPlayListVideoView(Context context, String pageName) {
        super(context, pageName);
        initViews();
    }

    public CardTopPlayListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardTopPlayListVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_top_playlist_video, this);

        picLayout = (RelativeLayout) findViewById(R.id.rlayout_video_pic);
        topicLayout = (RelativeLayout) findViewById(R.id.layout_video_topic);
        coverImage = (ImageView) findViewById(R.id.iv_video_pic);
        actionImage = (ImageView) findViewById(R.id.img_video_action);
        topicPicView = (CircularImage) findViewById(R.id.iv_topic_pic);
        durationView = (TextView) findViewById(R.id.tv_video_duration);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        updateView = (TextView) findViewById(R.id.tv_video_update);
        saveView = (TextView) findViewById(R.id.tv_video_save);
        sourceView = (TextView) findViewById(R.id.tv_video_source);
        playlistTitleView = (TextView) findViewById(R.id.tv_pl_title);
        topLevelImage = (ImageView) findViewById(R.id.img_top_level);
        //设置高度
        picLayout.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(activity) * getAspectRatio());
        // Listeners are set once here rather than on every bind, and stay attached as the card is
        // rebound.
        picLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        actionImage.setOnClickListener(this);
    }

    @Override
    public void setCardContent(Video video, int position, ViewGroup viewGroup) {
        // A null video is ignored and the previous binding stays.
        if (video != null) {
            this.video = video;
            this.position = position;
            // setTopInfo must run after video is assigned, because it looks the video up in the
            // host activity.
            setTopInfo();
            bindVideoInfo();
        }
    }

    private void bindVideoInfo() {
        ImageUtil.loadImage(video.bigImgUrl, coverImage);
        titleView.setText(video.title);
        durationView.setText(StringUtil.generateTime(video.duration * 1000L));

        // saveView and updateView are hidden on every bind, and only updateView is shown again,
        // for newly listed videos, so a recycled card never keeps an earlier badge.
        saveView.setVisibility(View.GONE);
        updateView.setVisibility(View.GONE);
        if (video.isNewlyListed) {
            updateView.setVisibility(View.VISIBLE);
            updateView.setBackgroundResource(R.drawable.bg_purple_btn);
            updateView.setText("新上榜");
        }

        topicPicView.setVisibility(View.GONE);

        playlistTitleView.setVisibility(View.GONE);
        // The playlist line prefers qudan's name, falls back to zhuanji's, and stays hidden when
        // both are null.
        if (video.qudan != null) {
            playlistTitleView.setVisibility(View.VISIBLE);
            playlistTitleView.setText(video.qudan.name);
        } else if (video.zhuanji != null) {
            playlistTitleView.setVisibility(View.VISIBLE);
            playlistTitleView.setText(video.zhuanji.name);
        }
        // The watch count goes through CommonUtil.getFilterCount before it fills
        // video_play_count_time.
        sourceView.setText(String.format(getResources().getString(R.string.video_play_count_time), CommonUtil.getFilterCount(video.watchCount)));

        Topic topic = video.getTopic();
        // 事件统计
        saveVideoEvent(video, topic == null ? "" : topic.cid, getStatPage(),position);
    }

    public void setTopInfo() {

        // The badge is hidden first, so a rank without an icon leaves nothing from an earlier
        // bind.
        topLevelImage.setVisibility(View.GONE);
        int imgLevel = 0;
        int topLevel = 0;

        // The rank is read only inside TopPlayListDetailActivity, as the video's index there;
        // otherwise topLevel keeps its initial 0.
        if(activity instanceof TopPlayListDetailActivity){
            topLevel = ((TopPlayListDetailActivity)activity).indexOfVideo(video);
        }
        // Indexes 0 to 4 pick ic_bg_top1 to ic_bg_top5. For example, index 2 shows ic_bg_top3,
        // while index 7 leaves imgLevel at 0 and the badge hidden.
        switch (topLevel) {
            case 0:
                imgLevel = R.drawable.ic_bg_top1;
                break;
            case 1:
                imgLevel = R.drawable.ic_bg_top2;
                break;
            case 2:
                imgLevel = R.drawable.ic_bg_top3;
                break;
            case 3:
                imgLevel = R.drawable.ic_bg_top4;
                break;
            case 4:
                imgLevel = R.drawable.ic_bg_top5;
                break;
        }
        if (imgLevel != 0) {
            ImageUtil.loadImage(imgLevel, topLevelImage);
            topLevelImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == picLayout) {
            playOrDownload();
        } else if (v == topicLayout) {
            // With a qudan the topic row opens that playlist's detail screen; without one it acts
            // like a cover tap.
            if (video.qudan != null) {
                PlayListDetailActivity.start(activity, video.qudan, pageName, referCid);
            } else {
                playOrDownload();
            }
        } else if (v == actionImage) {
            showActionMenu();
        }
    }

    /**
     * 显示动作菜单
     */
    public void showActionMenu() {
        // The menu gets the position, cardCallback, the bound video and pageName as its type.
        final VideoActionMenu actionMenu = new VideoActionMenu(activity, position);
        actionMenu.setListener(cardCallback);
        actionMenu.setVideo(video);
        actionMenu.setType(pageName);
        actionMenu.show();
    }

    /**
     * Fixed height-to-width ratio of the cover, 9/16.
     */
    private float getAspectRatio() {
        return 0.5625f;
    }

    private void playOrDownload() {
        // Exempt videos start PlayActivity with position and pageName but no referCid; others get
        // the install dialog with source code 5.
        if (ForceInstallManager.getInstance().isVideoExempt(activity, video)) {
            PlayActivity.launch(activity, video, position, pageName);
        } else {
            ForceInstallManager.getInstance().showForceInstallDialog(activity, video, true, pageName, 5, video.title, "ldwc");
        }
    }

}
