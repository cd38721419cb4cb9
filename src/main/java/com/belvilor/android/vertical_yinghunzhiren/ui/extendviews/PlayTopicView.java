/*
 * Shows a follow row under the player for the playlist related to the current video. setVideo
 * decides whether the row appears, fills in its name and records a view event. updateLikeState
 * then draws the button and the info line from the like state: the playlist's own liked flag when
 * a playlist is in use, otherwise the topic's liked state from TopicDao. Static accessors expose
 * the fields set by setVideo to code that holds the view.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.PlayTopicClickListener;
import unnamed.TimeAgoUtil;

/**
 * 播放视频话题
 */
public class PlayTopicView extends RelativeLayout {

    private CircularImage topicImage;
    private TextView topicNameText;
    private TextView likeInfoText;
    private TextView likeButton;

    private Video video;
    private boolean usePlayList;
    private PlayView playView;
    /**
     * Event source tag, set in setVideo from the player orientation.
     */
    private String source;

    public PlayTopicView(Context context) {
        super(context);
        initView();
    }

    public PlayTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PlayTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayTopicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_play_topicview, this);
        topicImage = (CircularImage) findViewById(R.id.img_topic);
        topicNameText = (TextView) findViewById(R.id.tv_topic_name);
        likeInfoText = (TextView) findViewById(R.id.tv_like_info);
        likeButton = (TextView) findViewById(R.id.tv_like);

        likeButton.setOnClickListener(new PlayTopicClickListener(this));
    }

    /**
     * Redraws the like button and info line from current data, for example after a like has been
     * toggled. It does nothing until setVideo has stored a video.
     */
    public void refresh() {
        if (video != null) {
            updateLikeState();
        }
    }

    public void setVideo(Video video, PlayView playView) {
        if (video != null) {
            this.playView = playView;
            // Orientation 0 gives the source "pplayb" and any other value gives "player"; the tag
            // goes into the saved view events.
            this.source = this.playView.getOrientation() == 0 ? "pplayb" : "player";
            this.video = video;
            // The row is used only when the host activity has a related playlist the user has not
            // liked yet; a liked or absent playlist hides the whole view. A null video skips all
            // of this and leaves the previous state in place.
            usePlayList = this.playView.getActivity().getRelatePlayList() != null && !this.playView.getActivity().getRelatePlayList().liked;
            if (usePlayList) {
                this.setVisibility(VISIBLE);
                showPlayList();
            } else {
                this.setVisibility(GONE);
            }
        }
    }

    private void showTopic() {
        Topic topic = video.getTopic();
        // Hides the view when there is no named topic or when TopicDao reports the topic as
        // already liked. Otherwise it shows the name and icon and logs a topic view event.
        if (topic == null || StringUtil.isNull(topic.name)) {
            this.setVisibility(GONE);
        } else {
            //已喜欢该话题
            if (DaoManager.getDao(TopicDao.class).liked(topic.cid)) {
                setVisibility(GONE);
            } else {
                topicNameText.setText(topic.name);
                topicImage.setVisibility(VISIBLE);
                String url = String.format("http://img.videoapp.example/topics/icon/%s.jpg", topic.cid);
                ImageUtil.loadImage(url, topicImage, R.drawable.topic_default);
                updateLikeState();
                saveTopicEvent(topic, source);
            }
        }
    }

    private void showPlayList() {
        // Reads the playlist from the activity again rather than from a cached copy, so it
        // reflects the current one.
        PlayList playList = playView.getActivity().getRelatePlayList();
        if (playList != null) {
            topicNameText.setText(playList.name);
            topicImage.setVisibility(GONE);
            updateLikeState();
            savePlayListEvent(playList, source);
        }
    }

    /**
     * Takes the liked flag from the playlist, or on the topic path from TopicDao by cid, then sets
     * the button text, the background and the info line. It returns early and leaves the row
     * untouched when the playlist or topic is missing.
     */
    private void updateLikeState() {
        boolean liked = false;
        PlayList playList = null;
        if (usePlayList) {
            playList = playView.getActivity().getRelatePlayList();
            if (playList == null) {
                return;
            }
            liked = playList.liked;
            // This background is set again after the branch, for both paths.
            likeButton.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
            likeButton.setText(liked ? R.string.app_btn_attended : R.string.app_btn_attend);
        } else {
            if (video.getTopic() == null) {
                return;
            }
            liked = DaoManager.getDao(TopicDao.class).liked(video.getTopic().cid);
            likeButton.setText(liked ? R.string.app_btn_liked : R.string.app_btn_like);
        }
        likeButton.setBackgroundResource(liked ? R.drawable.bg_attention_btn_sel : R.drawable.bg_attention_btn);
        String lastUpdate = "";
        // A liked item shows how long ago it was updated followed by "更新". An unliked one shows a
        // filtered count of followers ("人关注") for a playlist or of likers ("人喜欢") for a topic.
        if (liked) {
            lastUpdate = TimeAgoUtil.formatTimeAgo(String.valueOf(usePlayList ? (playList == null ? "" : playList.update) : video.getTopic().lastUpdate)) + "更新";
        } else {
            lastUpdate = usePlayList ? CommonUtil.getFilterCount(playList == null ? 10 : playList.favCount) + "人关注" : CommonUtil.getFilterCount(video.getTopic().likeCount) + "人喜欢";
        }
        likeInfoText.setText(lastUpdate);
    }

    /**
     * 话题统计
     */
    protected void saveTopicEvent(Topic topic, String source) {
        // The context must be a BaseActivity to supply the refer sequence; the topic's hashCode is
        // stored as the second field.
        LpwEvent lpwEvent = new LpwEvent(topic.cid, topic.hashCode(), source, ((BaseActivity) getContext()).getReferSeq());
        DaoManager.getDao(LpwEventDao.class).save(lpwEvent);
    }

    /**
     * 记录播单事件
     */
    protected void savePlayListEvent(PlayList playList, String source) {
        // Position is fixed at 0. cid falls back to an empty string when the playlist has no
        // topic, and wids holds only the first video's wid, or null for an empty list.
        LPlwEvent lPlwEvent = new LPlwEvent(playList.id, playList.hashCode(), source);
        lPlwEvent.position = 0;
        lPlwEvent.syb = playList.update_count;
        lPlwEvent.ctag = playList.ctag;
        lPlwEvent.cid = playList.getTopic() == null ? "" : playList.getTopic().cid;
        lPlwEvent.rseq = ((BaseActivity) getContext()).getReferSeq();
        lPlwEvent.wids = CommonUtil.isEmpty(playList.videos) ? null : playList.videos.get(0).wid;
        DaoManager.getDao(LPlwEventDao.class).save(lPlwEvent);
    }

    /**
     * These static accessors return the fields as last set by setVideo. Before setVideo runs, they
     * return null, or false for the flag.
     */
    public static Video getVideo(PlayTopicView playTopicView) {
        return playTopicView.video;
    }

    public static boolean isUsePlayList(PlayTopicView playTopicView) {
        return playTopicView.usePlayList;
    }

    public static PlayView getPlayView(PlayTopicView playTopicView) {
        return playTopicView.playView;
    }

    public static String getSource(PlayTopicView playTopicView) {
        return playTopicView.source;
    }
}
