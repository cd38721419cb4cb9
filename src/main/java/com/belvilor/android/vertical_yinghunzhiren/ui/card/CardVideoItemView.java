/*
 * Base list card for one video. It inflates a shared large-video layout, sizes the video area from
 * the video's stored width*height string, tags the video views with the row position, and sends
 * clicks either to an action menu or to playback. Callers bind data through setCardContent, which
 * stores the video, position and parent list, applies the tags and then calls the subclass's
 * bindContent. Tapping the card itself expects the parent list to be an AutoPlayListView, which is
 * told to stop auto-play and report the tap before PlayActivity opens.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoCtrlAttribute;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.ActionListener;
import unnamed.VideoActionMenu;

public abstract class CardVideoItemView extends AbstractCard<Video> implements View.OnClickListener {

    public RelativeLayout videoContainer;
    public RelativeLayout videoWrap;

    public VideoCtrlAttribute ctrlAttr;

    public LinearLayout playlistTagLayout;
    public TextView playlistTitle;
    public TextView titleView;
    public TextView countView;

    public CircularImage topicImage;
    public TextView topicView;
    public ImageView topicLike;

    public ImageView playlistAction;

    public int position;

    public ActionListener actionListener;

    public ViewGroup parentView;
    public String descFormat;

    /**
     * Usable width of the video area in pixels: the screen width less the global padding on both
     * sides. Every video height below is derived from it.
     */
    private int contentWidth;
    public Video video;

    @SuppressWarnings("unused")
    public CardVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardVideoItemView(Context context, String desc) {
        super(context, desc);
        initViews();
    }

    protected void initViews() {
        descFormat = getContext().getString(R.string.video_desc_play_count_time);
        contentWidth = ScreenUtil.getScreenWidth(getContext()) - 2 * getContext().getResources().getDimensionPixelSize(R.dimen.global_padding);
        // Inflates into this view itself, so each findViewById below must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_video_big_model, this);

        videoWrap = (RelativeLayout)findViewById(R.id.v_video_wrap);
        videoContainer = (RelativeLayout)findViewById(R.id.v_video_container);
        ctrlAttr = (VideoCtrlAttribute)findViewById(R.id.v_ctrl_attr);

        //playlist
        playlistTagLayout =(LinearLayout)findViewById(R.id.layout_playlist_tag);
        playlistTitle = (TextView)findViewById(R.id.tv_video_playList_title);

        titleView = (TextView)findViewById(R.id.tv_video_title);
        countView = (TextView)findViewById(R.id.tv_video_count);

        //topic
        topicImage = (CircularImage)findViewById(R.id.img_topic);
        topicView = (TextView)findViewById(R.id.tv_topic);

        playlistAction = (ImageView)findViewById(R.id.img_pl_action);
        topicLike = (ImageView)findViewById(R.id.img_topic_like);

        // Clicks on the whole card and on the action icon both go to onClick, which tells them
        // apart by the view passed in.
        setOnClickListener(this);
        playlistAction.setOnClickListener(this);
    }

    @Override
    public void setCardContent(Video video, int position, ViewGroup parentView) {
        this.video = video;
        this.position = position;
        this.parentView = parentView;
        // The fields are stored first because applyTags reads video and position. bindContent runs
        // last so subclasses see the new values.
        this.applyTags();
        bindContent();
    }

    public void applyTags() {
        this.applyVideoRatio(video);
        // Tags join a fixed prefix with the position, so views in different rows carry distinct
        // tags; position 3 gives vd_wrap_tag3.
        videoContainer.setTag("vd_container_tag"+position);
        videoWrap.setTag("vd_wrap_tag"+position);
        ctrlAttr.setTag("vd_ctrl_attr_tag"+position);
    }

    public void applyVideoRatio(Video video) {
        float videoRatio = 0.75f;
        float sourceRatio = 0.75f;
        String[] vs = null;
        // videoSize is read as width*height, and the ratio is height over width. For 640*360,
        // sourceRatio is 0.5625 and the wrap is 0.5625 of contentWidth tall. An empty value or one
        // without '*' keeps the 0.75 default. Portrait sizes are capped at 1, so the wrap is at
        // most square.
        if(!TextUtils.isEmpty(video.videoSize) && (vs = video.videoSize.split("\\*")) != null && vs.length > 1) {
            sourceRatio =  Float.parseFloat(vs[1])/Float.parseFloat(vs[0]);
            videoRatio = sourceRatio;
            if(sourceRatio > 1) {
                videoRatio = 1;
            }
        }

        videoWrap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (contentWidth *videoRatio)));

        //视频比例改动时
        if(videoRatio != sourceRatio) {
            // Only capped portrait videos get here. For 360*640 and a contentWidth of 1000, the
            // image is 1000 tall and (int)(1000 / 1.7778) = 562 wide, and the container takes the
            // same size, so the frame fits inside the square wrap.
            ctrlAttr.videoImage.getLayoutParams().height = (int)(videoRatio * contentWidth);
            ctrlAttr.videoImage.getLayoutParams().width = (int)(ctrlAttr.videoImage.getLayoutParams().height / sourceRatio);
            videoContainer.getLayoutParams().height = ctrlAttr.videoImage.getLayoutParams().height;
            videoContainer.getLayoutParams().width = ctrlAttr.videoImage.getLayoutParams().width;
        }
    }

    @Override
    public void onClick(View v) {
        // The menu icon is checked first. A tap on the card casts parentView to AutoPlayListView,
        // so the card must sit inside one; any other view is ignored.
        if (playlistAction == v) {
            openActionDialog();
        } else if (this == v) {
            ((AutoPlayListView) parentView).stopAutoPlay();
            ((AutoPlayListView) parentView).reportPlayTap(video.wid);
            PlayActivity.launchWithReferCid(context, video, position, getStatPage(), referCid);
        }
    }

    private void openActionDialog(){
        // The menu receives the card's position, and its listener is the shared cardCallback, so
        // menu actions go back to whoever set that callback, such as an adapter.
        VideoActionMenu videoActionDialog = new VideoActionMenu(context, position);
        videoActionDialog.setListener(cardCallback);
        videoActionDialog.setVideo(video);
        videoActionDialog.setType(getStatPage());
        videoActionDialog.show();
    }

    /**
     * Called at the end of setCardContent, once video, position and parentView are set and the
     * video area is sized.
     */
    protected abstract void bindContent();
}
