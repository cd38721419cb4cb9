/*
 * Shows a video's description actions and, when the video has a named topic, a row with the topic
 * icon, name and play count; tapping the topic layout opens the topic's home screen. setVideo
 * fills the embedded VideoDescActionBar and the topic row, and stores the topic for the later
 * click. resetActionBar refreshes the action bar on its own.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

/**
 * 用于展示视频相关信息 View，介绍、话题
 */
public class PlayStickyView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout topicLayout;
    private CircularImage topicImage;
    private TextView playCountText;
    private TextView topicNameText;
    private PlayActivity activity;
    private Topic topic;
    private VideoDescActionBar actionBar;

    public PlayStickyView(Context context) {
        super(context);
        initView();
    }

    public PlayStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayStickyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayStickyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The context must be a PlayActivity; any other host throws ClassCastException while the
        // view is being built.
        activity = (PlayActivity) getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.include_play_sticky_view, this);
        topicLayout = (RelativeLayout) findViewById(R.id.llayout_topic_layout);
        topicImage = (CircularImage) findViewById(R.id.circle_img_topic);
        playCountText = (TextView) findViewById(R.id.tv_play_count);
        topicNameText = (TextView) findViewById(R.id.tv_topic_name);
        actionBar = (VideoDescActionBar) findViewById(R.id.vda_action_bar);

        topicLayout.setOnClickListener(this);
    }

    /**
     * video must be non-null. Both topic views are made visible first and then hidden when the
     * topic is missing or its name is empty, so each call resets them fully. The play count text
     * is written only in the topic branch, so without a topic it keeps whatever it showed before.
     */
    public void setVideo(Video video) {
        this.actionBar.setCurVideo(video);
        this.actionBar.setVideoDesc();
        topicNameText.setVisibility(VISIBLE);
        topicImage.setVisibility(VISIBLE);
        topic = video.getTopic();
        if (topic == null || !StringUtil.isNotNull(topic.name)) {
            topicNameText.setVisibility(GONE);
            topicImage.setVisibility(GONE);
        } else {
            playCountText.setText(String.format(getResources().getString(R.string.video_play_count_time), CommonUtil.getFilterCount(video.watchCount)));
            topicNameText.setText("来自" + topic.name);
            // The icon address is built from the topic's cid, and topic_default is passed as the
            // placeholder image.
            String url = String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid);
            ImageUtil.loadImage(url, topicImage, R.drawable.topic_default);
        }
    }

    public void resetActionBar() {
        this.actionBar.refresh();
    }


    @Override
    public void onClick(View v) {
        // Passes the activity's refer value and the topic saved by the last setVideo, which is
        // null if no video was set or the video had no topic.
        if (v == topicLayout) {
            TopicHomeActivity.launch(activity, topic, activity.getRefer());
        }
    }

}
