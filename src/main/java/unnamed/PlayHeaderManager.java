/*
 * Chooses and coordinates the header shown on a play page and the manager that loads its videos.
 * create picks a header view and manager pair from the entry tag and whether the video has a
 * playlist, keeping both in static fields. attachVideo registers the manager with the view and
 * starts the first load; subclasses implement loadVideo and the paging callbacks, and their
 * requests post results through handler. The remaining methods forward to the current header view
 * and do nothing or return null or false without one.
 */
package unnamed;

import android.os.Handler;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.player.view.AbstractPlayHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.player.view.AttendHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.player.view.EmptyHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.player.view.PlayListHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 播放列表视频加载与数据展示管理器
 */
public abstract class PlayHeaderManager implements ActionListener {

    /**
     * Load directions shared by managers and their requests; LOAD_INITIAL is also the handler
     * message code for every delivered page.
     */
    public static final int LOAD_INITIAL = 1;
    public static final int LOAD_PREVIOUS = 2;
    public static final int LOAD_NEXT = 3;

    public static final String FROM_ATTEND_VIDEO = "flag_from_attend_video";
    // 播放页面进入标识
    public static final int TYPE_DEFAULT = 1;

    /**
     * Static, so one header view is shared by all manager instances and replaced on each create.
     */
    static AbstractPlayHeaderView headerView;

    protected PlayActivity activity;

    /**
     * Set by a request's constructor and cleared when it finishes; paging callbacks skip while it
     * is true.
     */
    protected boolean loading;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the manager.
     */
    protected Handler handler = new HeaderHandler(this);

    /**
     * The manager from the latest create; attachVideo loads through it rather than through this,
     * so any instance drives the newest loader.
     */
    private static PlayHeaderManager loader;

    public static PlayHeaderManager create(PlayActivity activity, Video video, String from) {
        headerView = null;
        loader = null;
        if (StringUtil.isNotNull(from)) {
            if (FROM_ATTEND_VIDEO.equals(from)) {
                headerView = new AttendHeaderView(activity, from);
                loader = new AttendHeaderManager(activity);
            } else {
                //加载一个空的头部View
                headerView = new EmptyHeaderView(activity, from);
                loader = new NoOpHeaderManager();
            }
        } else {
            // With no entry tag, video must be non-null because its playlist is read here.
            if (StringUtil.isNotNull(video.playlist)) {
                // 带有playlist时，显示播放列表，否则不显示播放列表
                headerView = new PlayListHeaderView(activity, from);
                loader = new PlaylistHeaderManager(activity);
            } else {
                //加载一个空的头部View
                headerView = new EmptyHeaderView(activity, from);
                loader = new NoOpHeaderManager();
            }
        }
        return loader;
    }

    public AbstractPlayHeaderView getHeaderView() {
        return headerView;
    }

    public void attachVideo(Video video) {
        // Needs both a header view and a video. The view gets this manager as its load listener
        // and the video before loading starts.
        if (headerView != null && video != null) {
            headerView.setOnLoadDataListener(this);
            headerView.setPlayVideo(video);
            if (loader != null) {
                loader.loadVideo(video);
            }
        }
    }

    public void bindIfNeeded(Video video) {
        // Loads only while the header holds no videos, so calls after a page has arrived do not
        // refetch.
        if (headerView != null && !headerView.hasVideos()) {
            attachVideo(video);
        }
    }

    public void setPlayFlag(Video video) {
        if (headerView != null) {
            headerView.setPlayFlag(video);
        }
    }

    /**
     * 播完下一个视频完成时，选择自动播放那个视频
     */
    public Video resolveVideo(Video completed) {
        Video next = headerView == null ? null : headerView.getNextVideo(completed);

        return next;
    }

    public PlayList getPlaylist() {
        return headerView == null ? null : headerView.getPlayList();
    }

    public void refreshHeader() {
        if (headerView != null) {
            headerView.refresh();
        }
    }

    public boolean isHeaderFor(Video oldVideo, String oldRefer) {
        // False when there is no header view; otherwise defers to the view's isPlayChanged.
        boolean headerChanged = headerView != null &&
                headerView.isPlayChanged(oldVideo, oldRefer);
        return headerChanged;
    }

    protected abstract void loadVideo(Video video);
}
