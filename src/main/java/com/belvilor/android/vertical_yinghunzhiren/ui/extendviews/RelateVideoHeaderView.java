/*
 * Header for the related-videos list on the play screen: it shows a playlist summary and the
 * playlist's first video, labelled as the next to play. setPlayList stores the list, binds the
 * views, logs an analytics event and saves an LPlwEvent row through its DAO. A single onClick
 * dispatches every click: toggling the sort order in the activity's plOrder, opening the first
 * video or a force-install dialog, opening the topic home page, or passing the playlist to the
 * menu listener. The context must be a PlayActivity, and the header stays hidden until showHeader
 * is called.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.model.LPlwEvent;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import io.vov.vitamio.utils.StringUtils;

import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.OrderByClickListener;
import unnamed.PlaylistMenuListener;
import unnamed.TimeAgoUtil;
import unnamed.VideoActionMenu;

public class RelateVideoHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView playlistNameView;
    private TextView videoCountView;
    private LinearLayout orderByLayout;
    private ImageView orderArrow;
    private TextView expandAllView;
    private LinearLayout headerLayout;

    private ImageView thumbnailView;
    private TextView durationView;
    private TextView playFlagView;
    private TextView titleView;
    private TextView playCountView;
    private CircularImage topicImageView;
    private TextView topicView;
    private ImageView actionButton;

    /**
     * Null until setPlayList; onClick and recordPlaylistEvent read it without a null check in
     * several branches.
     */
    private PlayList playList;
    private PlaylistMenuListener menuListener;
    private OrderByClickListener orderByListener;

    private PlayActivity activity;

    public RelateVideoHeaderView(Context context) {
        super(context);
        initViews();
    }

    public RelateVideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public RelateVideoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Construction fails with a ClassCastException in any context that is not a PlayActivity;
        // later code also casts the context to BaseActivity.
        activity = (PlayActivity) getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.include_relate_video_header, this);
        headerLayout = (LinearLayout) findViewById(R.id.llayout_relate_video_header);

        playlistNameView = (TextView) findViewById(R.id.tv_palylist_name);
        videoCountView = (TextView) findViewById(R.id.tv_playlist_video_count);
        orderByLayout = (LinearLayout) findViewById(R.id.llayout_orderby);
        orderArrow = (ImageView) findViewById(R.id.img_order_arrow);
        expandAllView = (TextView) findViewById(R.id.tv_expand_all);

        thumbnailView = (ImageView) findViewById(R.id.video_list_thumbnail);
        durationView = (TextView) findViewById(R.id.tv_duration);
        playFlagView = (TextView) findViewById(R.id.tv_play_flag);
        titleView = (TextView) findViewById(R.id.video_title);
        playCountView = (TextView) findViewById(R.id.tv_play_count);
        topicImageView = (CircularImage) findViewById(R.id.tv_video_topic_img);
        topicView = (TextView) findViewById(R.id.tv_video_topic);
        actionButton = (ImageView) findViewById(R.id.img_video_action);

        bindClickListeners();

        // The view starts hidden and the action button starts gone, though its click listener is
        // still bound.
        hideHeader();
        actionButton.setVisibility(View.GONE);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        orderByLayout.setOnClickListener(this);
        expandAllView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // The video row has no field, so onClick recognises it by id.
        findViewById(R.id.inlcude_video_view).setOnClickListener(this);
    }

    public void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    public void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    public Video getFirstVideo() {
        // Returns null when no playlist has been set or it has no videos.
        if (playList == null || CommonUtil.isEmpty(playList.videos)) {
            return null;
        }
        return playList.videos.get(0);
    }

    /**
     * playList must be non-null, because bindData and the event string both read its fields; the
     * event always reports pos 0 and the activity's refer sequence.
     */
    public void setPlayList(PlayList playList, String refer) {
        this.playList = playList;

        bindData();

        //发送播单进入点
        Analytics.getInstance().event("chipps", "refer:" + refer, "otherinfo:" + playList.id, "pos:" + 0, "rseq:"
                + ((BaseActivity) getContext()).getReferSeq());
    }

    /**
     * 绑定视频数据
     */
    private void bindData() {
        playlistNameView.setText(playList.name);
        // Format arguments in order: total as text, favourite count as text, and a time-ago string
        // built from update.
        videoCountView.setText(String.format(getContext().getString(R.string.pl_play_count_time), playList.total + "",
                playList.favCount + "", TimeAgoUtil.formatTimeAgo(String.valueOf(playList.update))));
        // With no videos only the name and count lines change; the video row keeps earlier
        // contents, and neither the arrow update nor the saved event happens.
        if (CommonUtil.isEmpty(playList.videos)) {
            return;
        }
        Video video = playList.videos.get(0);
        //绑定视频基本信息
        ImageUtil.loadImage(video.imgUrl, thumbnailView);
        titleView.setText(StringUtil.isNull(video.title) ? "" : Html.fromHtml(video.title));
        // duration is in seconds and is multiplied into milliseconds for generateTime: 125 becomes
        // 125000.
        durationView.setText(StringUtils.generateTime(video.duration * 1000L));
        playFlagView.setVisibility(View.VISIBLE);
        playFlagView.setText("下一个播放");
        playCountView.setText(String.format(getContext().getString(R.string.video_desc_play_count_time),
                CommonUtil.getFilterCount(video.watchCount), CommonUtil.getFilterCount(video.favCount),
                TimeAgoUtil.formatTimeAgo(video.createTime)));
        // Playlists of type 2 get no sort control; all others show it.
        if (playList.type == 2) {
            orderByLayout.setVisibility(View.GONE);
        } else {
            orderByLayout.setVisibility(View.VISIBLE);
        }
        // Topic click listeners are bound only when the first video has a topic, so the topic
        // branch in onClick is reachable only then.
        if (null != video.getTopic()) {
            topicView.setText(video.getTopic().name);
            ImageUtil.loadImage(String.format("http://img.cdn.example/topics/icon/%s.jpg", video.getTopic().cid), topicImageView);
            topicImageView.setOnClickListener(this);
            topicView.setOnClickListener(this);
        }
        updateArrow();
        // Saved with position 0 and no refer cid.
        recordPlaylistEvent(playList, activity.getRefer(), 0, null);
    }

    private void updateArrow() {
        if (orderArrow != null) {
            // A null or "1" order animates the arrow to the down position and any other value to
            // up. Both animate over 500 ms, even on the first bind.
            if (StringUtil.isNull(activity.plOrder) || activity.plOrder.equals("1")) {
                setArrow2Down();
            } else {
                setArrow2Up();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; the video row is the exception and is matched by id.
        if (v == orderByLayout) {
            toggleOrder();
        } else if (v == expandAllView) {
            if (menuListener != null && playList != null) {
                menuListener.onMenuClick(playList);
            }
        } else if (v == topicView || v == topicImageView) {
            TopicHomeActivity.launch(activity, playList.videos.get(0).getTopic(), activity.getRefer());
        } else if (v.getId() == R.id.inlcude_video_view) {
            // The first video is opened in place only when the install state is NORMAL; otherwise
            // the force-install dialog is shown for it.
            if (ForceInstallManager.getInstance().getInstallState(activity) == InstallState.NORMAL) {
                // The current video's wid and topic are read before openVideo replaces it, so the
                // event can report the new video and the one it came from as referWid.
                String wid = activity.getCurrentVideo().wid;
                Topic topic = activity.getCurrentVideo().getTopic();
                activity.openVideo(playList.videos.get(0), -1, activity.getRefer());
                Analytics.getInstance().event("ldwc", "pos:" + (-1), "seq:" + activity.getCurrentVideo().sequenceId, "wid:" + activity.getCurrentVideo().wid, "refer:pplays_pl",
                        "referWid:" + wid, "ctag:" + activity.getCurrentVideo().ctag, "tid:" + (topic == null ? "" : topic.cid),
                        "plid:" + activity.getCurrentVideo().playlist);
            } else {
                ForceInstallManager.getInstance().showForceInstallDialog(activity, playList.videos.get(0), true, activity.getRefer(), ForceInstallManager.TYPE_PLAY_RELATED, playList.videos.get(0).title, "pplays_plforce");
            }
        } else if (v == actionButton) {
            showActionMenu();
        }
    }

    private void toggleOrder() {
        // The toggle treats null the same as "1": null or "1" becomes "-1", and anything else
        // becomes "1". The arrow is not redrawn here; updateArrow runs only from bindData.
        if (StringUtil.isNull(activity.plOrder) || activity.plOrder.equals("1")) {
            activity.plOrder = "-1";
        } else {
            activity.plOrder = "1";
        }
        if(orderByListener != null){
            orderByListener.onOrderByClick();
        }
        // The liked state is read from the playlist DAO and logged as 1 or 0 with the new order.
        boolean liked = DaoManager.getDao(PlaylistDao.class).liked(playList.id);
        Analytics.getInstance().event("plorder", "plid:" + playList.id, "refer:pplays_pl", "aim:" + activity.plOrder, "liked:" + (liked ? 1 : 0),
                "h:" + "header");
    }

    public void setArrow2Down() {
        ObjectAnimator.ofFloat(orderArrow, "rotationX", 180, 0).setDuration(500).start();
    }

    public void setArrow2Up() {
        ObjectAnimator.ofFloat(orderArrow, "rotationX", 0, 180).setDuration(500).start();
    }

    /**
     * 展示视频操作菜单
     */
    private void showActionMenu() {
        // Uses the playlist's first video, or the activity's current video when there is no
        // playlist or it is empty.
        VideoActionMenu dialog = new VideoActionMenu(activity, -1);
        Video video = activity.getCurrentVideo();
        dialog.setVideo(playList == null || CommonUtil.isEmpty(playList.videos) ? video : playList.videos.get(0));
        dialog.setType("");
        dialog.show();
    }

    public void setPlaylistMenuClickListener(PlaylistMenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnOrderByClickListener(OrderByClickListener listener) {
        this.orderByListener = listener;
    }

    private void recordPlaylistEvent(final PlayList playList, String refer, int position, String referCid) {
        // The event is keyed by the playlist id and the object's hashCode, and wids carries only
        // the first video's id.
        LPlwEvent event = new LPlwEvent(playList.id, playList.hashCode(), refer);
        event.position = position;
        event.referCid = referCid;
        event.syb = playList.update_count;
        event.cid = playList.getTopic() == null ? null : playList.getTopic().cid;
        event.rseq = ((BaseActivity) getContext()).getReferSeq();
        event.wids = CommonUtil.isEmpty(playList.videos) ? null : playList.videos.get(0).wid;

        DaoManager.getDao(LPlwEventDao.class).save(event);
    }
}
