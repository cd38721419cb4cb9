/*
 * Builds a recommendation card for one video, with a thumbnail, title, duration, a play count with
 * the video's age, and its topic. The constructor binds the data and registers itself on the card
 * and the action button, and on the topic row when the video has a topic. A tap on the card plays
 * the video or shows the install dialog. A tap on the topic opens the topic's home, and the action
 * button shows a VideoActionMenu. getView logs a video impression on each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserRecommendActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

/**
 * 单个视频推荐样式
 */
public class VideoCard extends CardEventBase implements View.OnClickListener {

    private Video video;

    /**
     * The constructor overwrites this default with its argument, so a null argument leaves it
     * null.
     */
    private String source = "";

    private View rootView;

    private ImageView thumbnail;

    private TextView titleView;

    private TextView durationView;

    private TextView playCountView;

    private TextView topicView;

    private CircularImage topicImage;

    private ImageView actionButton;

    private LinearLayout topicLayout;

    private int position;

    private int pageIndex;

    public VideoCard(Context context, Video video, int position, int pageIndex, String source) {
        this.source = source;
        this.context = context;
        this.video = video;
        rootView = LayoutInflater.from(context).inflate(R.layout.include_card_video, null);

        thumbnail = (ImageView) rootView.findViewById(R.id.video_list_thumbnail);
        titleView = (TextView) rootView.findViewById(R.id.video_title);
        durationView = (TextView) rootView.findViewById(R.id.tv_duration);
        playCountView = (TextView) rootView.findViewById(R.id.tv_play_count);
        topicView = (TextView) rootView.findViewById(R.id.tv_video_topic);
        topicImage = (CircularImage) rootView.findViewById(R.id.tv_video_topic_img);
        actionButton = (ImageView) rootView.findViewById(R.id.img_video_action);
        topicLayout = (LinearLayout) rootView.findViewById(R.id.video_topic_ll);
        ImageUtil.loadImage(video.imgUrl, thumbnail);
        titleView.setText(video.title);
        durationView.setText(StringUtil.generateTime(this.video.duration * 1000L));
        // The format string gets two arguments: the filtered watch count, then the time since
        // createTime.
        playCountView.setText(String.format(this.context.getString(R.string.video_desc_play_count_time),
                CommonUtil.getFilterCount(video.watchCount), TimeAgoUtil.formatTimeAgo(this.video.createTime)));
        // With no topic, the row keeps its layout defaults and gets no listener, so onClick never
        // receives it.
        if (video.getTopic() != null) {
            topicView.setText(video.getTopic().name);
            // The icon address is built from the topic's cid, and topic_default is passed as the
            // fallback image.
            ImageUtil.loadImage(String.format("http://img.app.example/topics/icon/%s.jpg", video.getTopic().cid), topicImage, R.drawable.topic_default);
            topicLayout.setOnClickListener(this);
        }
        this.position = position;
        this.pageIndex = pageIndex;

        actionButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    public View getView() {
        logVideoEvent(video,video.getTopic()==null?"":video.getTopic().cid, source, position);
        return rootView;
    }


    /**
     * 显示视频操作选项
     */
    private void showVideoActions() {
        // Each tap creates a new menu that carries the position, the video, and source as its
        // type.
        VideoActionMenu actionMenu = new VideoActionMenu(context, position);
        actionMenu.setVideo(video);
        actionMenu.setType(source);
        actionMenu.show();
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            playOrOpenVideo();
        } else if (v == topicLayout) {
            // From UserRecommendActivity, the topic opens with that activity's cid as its
            // category; elsewhere the plain launch is used. context must be a BaseActivity for
            // either cast.
            if (context instanceof UserRecommendActivity){
                TopicHomeActivity.launchWithCategory((BaseActivity) context, video.getTopic(), source ,((UserRecommendActivity) context).getCid());
            }else{
                TopicHomeActivity.launch((BaseActivity) context, video.getTopic(), source);
            }
        } else if (v == actionButton) {
            showVideoActions();
        }
    }

    /**
     * Lets the caller hide or show the topic row with a View visibility constant.
     */
    public void setTopicLayoutVisibility(int visibility) {
        topicLayout.setVisibility(visibility);
    }

    /**
     * 点击视频播放
     */
    private void playOrOpenVideo() {
        // Exempt videos play directly with referCid and query. Other videos go to the
        // force-install dialog with code 4 and the video title, whatever the value of query.
        if (ForceInstallManager.getInstance().isVideoExempt(context, video)) {
            PlayActivity.launchVideo(context, video, position, source,referCid,query);
        } else {
            ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) context, video, true, source, 4, video.title,"ldwc");
        }
    }
}
