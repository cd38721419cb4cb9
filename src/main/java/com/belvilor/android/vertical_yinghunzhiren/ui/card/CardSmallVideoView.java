/*
 * Abstract base for compact single-video cards. Every constructor inflates include_video_view into
 * this view and caches its children. setCardContent stores the video and position, calls the
 * subclass's setVideoInfo, then binds the topic row and logs a stat event. Topic and action taps
 * are wired on each non-null bind and routed through onClick to TopicHomeActivity, or to a
 * VideoActionMenu that reports back through cardCallback.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.VideoActionMenu;

public abstract class CardSmallVideoView extends AbstractCard<Video> implements View.OnClickListener {

    protected TextView headerFlag;
    protected ImageView thumbnail;
    protected TextView titleView;
    protected TextView durationView;
    protected TextView playFlag;
    protected TextView playCountView;
    protected LinearLayout topicLayout;
    protected TextView topicText;
    protected CircularImage topicImage;
    protected ImageView actionImage;
    /**
     * video and position hold the last bound item; onClick and showActionMenu read them, so they
     * only hold values after setCardContent.
     */
    protected Video video;
    protected String playCountFormat;
    protected int position;

    public CardSmallVideoView(Context context, String pageName) {
        super(context, pageName);
        initViews();
    }

    public CardSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardSmallVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_video_view, this);
        headerFlag = (TextView) findViewById(R.id.tv_header_flag);
        thumbnail = (ImageView) findViewById(R.id.video_list_thumbnail);
        titleView = (TextView) findViewById(R.id.video_title);
        durationView = (TextView) findViewById(R.id.tv_duration);
        playFlag = (TextView) findViewById(R.id.tv_play_flag);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        topicLayout = (LinearLayout) findViewById(R.id.video_topic_ll);
        topicText = (TextView) findViewById(R.id.tv_video_topic);
        topicImage = (CircularImage) findViewById(R.id.tv_video_topic_img);
        actionImage = (ImageView) findViewById(R.id.img_video_action);

        // The play-count format string is read once per construction and kept in a protected field
        // for subclasses.
        playCountFormat = getResources().getString(R.string.video_desc_play_count_time);
    }

    @Override
    public void setCardContent(Video video, int position, ViewGroup viewGroup) {
        // A null video is ignored, leaving the previous binding and listeners in place.
        if (video != null) {
            this.video = video;
            this.position = position;
            // setVideoInfo runs before bindTopicInfo, so the subclass's fields are painted before
            // the stat event is logged.
            setVideoInfo();
            bindTopicInfo();
            // Listeners are attached only on a successful bind, so until the first non-null video
            // these two views have no click handler.
            topicLayout.setOnClickListener(this);
            actionImage.setOnClickListener(this);
        }
    }

    protected void bindTopicInfo() {
        Topic topic = this.video.getTopic();

        // The topic row is hidden when the video has no topic, and the event below still runs with
        // an empty topic id.
        topicLayout.setVisibility(topic == null ? View.GONE : View.VISIBLE);
        if (topic != null) {
            // A topic name that StringUtil.isNull rejects is shown as an empty string.
            topicText.setText(StringUtil.isNull(topic.name) ? "" : topic.name);
            // The icon URL is built by inserting topic.cid into a fixed format string, and
            // topic_default is passed as the drawable argument.
            ImageUtil.loadImage(String.format("http://img.videos.example/topics/icon/%s.jpg", topic.cid), topicImage, R.drawable.topic_default);
        }
        // 事件统计
        saveVideoEvent(this.video, topic == null ? "" : topic.cid, getStatPage(), position);
    }

    /**
     * Subclass hook that paints the video's own fields; setCardContent calls it before the topic
     * row is bound.
     */
    public abstract void setVideoInfo();

    @Override
    public void onClick(View v) {
        if (v == topicLayout) {
            TopicHomeActivity.launch(activity, video.getTopic(), getStatPage());
        } else if (v == actionImage) {
            showActionMenu();
        }
    }

    /**
     * 显示动作菜单
     */
    private void showActionMenu() {
        // The menu gets the card's position, the shared cardCallback, the bound video and
        // getStatPage() as its type.
        final VideoActionMenu actionMenu = new VideoActionMenu(activity, position);
        actionMenu.setListener(cardCallback);
        actionMenu.setVideo(this.video);
        actionMenu.setType(getStatPage());
        actionMenu.show();
    }

}
