/*
 * Shows the videos related to the one playing in PlayActivity and chooses which video the player
 * should move to next. The view is built once. A RelateVideosLoader started with type 2 loads or
 * refreshes, and type 3 loads more. Static accessors expose the private content, list and header,
 * and showPage lets outside code run loadPage. For type 2, loadPage either posts the playlist to a
 * RelateVideosHandler or tags the first unwatched video. getFlowAd picks the next video from the
 * playlist header, the playlist manager or the list. Tapping a row either plays that video in the
 * activity or shows the force-install dialog, depending on the install state.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.player.AbstractRelatePlayFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ForceRecomendAppHeader;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.RelateVideoHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.KeepVideoAdapter;
import unnamed.LoadStatus;
import unnamed.PullDownListener;
import unnamed.OnSearchActionListener;
import unnamed.RelateVideosOrderByClickListener;
import unnamed.PlayType;
import unnamed.PlaylistMenuClickListener;
import unnamed.RelatedDataProvider;
import unnamed.RelateVideosHandler;
import unnamed.RelateVideosLoader;

/**
 * 相关视频
 */
public class RelateVideosFragment extends AbstractRelatePlayFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, RelatedDataProvider,
        OnSearchActionListener, PullDownListener {
    private PlayActivity playActivity;
    private View rootView;
    private LoadStatusView statusView;
    private ScrollOverListView listView;
    public KeepVideoAdapter adapter;
    private RelateVideoHeaderView headerView;
    private ForceRecomendAppHeader appHeader;

    /**
     * Set from outside through setVideosContent; loadPage reads its playlist.
     */
    private VideosContent videosContent;

    private Video video;

    public long refSeq;

    public static RelateVideosFragment newInstance(Video video, long refSeq) {
        RelateVideosFragment relatedPlayFragment = new RelateVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("rseq", refSeq);
        bundle.putSerializable("extra_video", video);
        relatedPlayFragment.setArguments(bundle);
        return relatedPlayFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        playActivity = (PlayActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refSeq = getArguments().getLong("rseq");
        video = (Video) getArguments().getSerializable("extra_video");
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Built once and reused, so the loaded data survives the view being recreated.
            rootView = mInflater.inflate(R.layout.layer_relate_video, null);
            statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
            listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);
            adapter = new KeepVideoAdapter(playActivity, "pplays");
            // The list starts out marked with the id of the video playing when the view is built;
            // loadPage later sets it again or clears it.
            adapter.setSource(playActivity.getCurrentVideo().wid);
            addBannerHeader(listView, "pplays");
            appHeader = new ForceRecomendAppHeader(playActivity);
            // Headers go in this order: banner, then the recommendation header when the install
            // state is not NORMAL, then the playlist header. All are added before setAdapter, and
            // all count toward getHeaderViewsCount in onItemClick.
            if (ForceInstallManager.getInstance().getInstallState(playActivity) != InstallState.NORMAL) {
                listView.addHeaderView(appHeader);
            }
            headerView = new RelateVideoHeaderView(playActivity);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setShowHeader();
            initViews();
            // The first page is requested right after the listeners are attached.
            RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 2, null);
            relateVideosLoader.start();
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnPullDownListener(this);
        statusView.setLoadErrorListener(this);
        appHeader.setOnHeaderClickListener(this);
        // Playlist-menu clicks and order-by clicks are handled by separate listener objects that
        // each hold this fragment.
        headerView.setPlaylistMenuClickListener(new PlaylistMenuClickListener(this));
        headerView.setOnOrderByClickListener(new RelateVideosOrderByClickListener(this));
    }

    public void setStatus(LoadStatus type, String status) {
        statusView.setStatus(type, status);
    }

    @Override
    public void refreshData() {
        // Refresh, pull-down and search all restart from the first page with load type 2; only
        // onLoadMore uses type 3.
        RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 2, null);
        relateVideosLoader.start();
    }

    @Override
    public void onRefresh() {
        RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 2, null);
        relateVideosLoader.start();
    }

    @Override
    public void onLoadMore() {
        RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 3, null);
        relateVideosLoader.start();
    }

    @Override
    public void onSearch() {
        RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 2, null);
        relateVideosLoader.start();
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFragmentResume() {
        // Only records the page start; unlike the playlist tab, resuming does not reload.
        Analytics.getInstance().onPageStart("refer:pplays", "rseq:" + refSeq);
    }

    @Override
    public Object getCurrentData() {
        return playActivity.getCurrentVideo();
    }

    @Override
    public Video getFlowAd() {
        Video video = null;
        // Without an activity or a built view there is no list or header to choose from, so the
        // result stays null.
        if (playActivity != null && rootView != null) {
            // Only relate-video and playlist-video playback continue from this tab; every other
            // play type gets null.
            switch (playActivity.playType) {
                case RELATE_VIDEO:
                case PLAYLIST_VIDEO:
                    video = resolveFlowVideo();
                    break;
            }
        }
        return video;
    }

    private Video resolveFlowVideo() {
        Video video = null;
        // A video that belongs to a playlist continues inside that playlist first; when that
        // yields nothing, the first unwatched related video is used.
        if (!StringUtil.isNull(playActivity.getCurrentVideo().playlist)) {
            video = resolvePlaylistVideo();
        }
        if (null == video) {
            video = findUnwatchedVideo();
        }
        return video;
    }

    private Video findUnwatchedVideo() {
        // Returns null when the adapter does not exist yet or holds no videos.
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }

        // Returns the first list entry whose id is not among the activity's visited ids. For
        // visited {a, b} and list [a, b, c] it returns c; when every entry has been visited it
        // returns null.
        for (Video v : adapter.getList()) {
            if (!playActivity.getVisitedIds().contains(v.wid)) {
                return v;
            }
        }
        return null;
    }

    public Video resolvePlaylistVideo() {
        // The playlist header's first video comes first and is marked as playing in the playlist
        // manager; without it, the manager resolves the video that follows the current one.
        Video video = headerView.getFirstVideo();
        if (video != null) {
            setPlaylistVideo(video);
        } else {
            video = getNextPlaylistVideo();
        }
        return video;
    }

    public Video getNextPlaylistVideo() {
        // Returns null when the activity has no playlist manager.
        return playActivity.getPlaylistManager() != null ? playActivity.getPlaylistManager().resolveVideo(playActivity.getCurrentVideo()) : null;
    }

    public void setPlaylistVideo(Video video) {
        // Does nothing when the activity has no playlist manager.
        if (playActivity.getPlaylistManager() != null) {
            playActivity.getPlaylistManager().setPlayFlag(video);
        }
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void playAt(int position) {
    }

    private boolean hasPlaylistVideos() {
        // True only when the content, its playlist and that playlist's video list are all present
        // and the list is non-empty.
        return !(videosContent == null || null == videosContent.playlist ||
                CommonUtil.isEmpty(videosContent.playlist.videos));
    }

    private void loadPage(int loadMethod) {
        // Only load type 2 changes the display; other types do nothing here.
        if (loadMethod == 2) {

            // With playlist videos, the list keeps the current video id as its source, and the
            // playlist goes to the handler as message what 0. Without them, the source is cleared,
            // the first unwatched video's id becomes the tag (or null if there is none), and the
            // activity's play flag is set to null.
            if (videosContent.playlist != null && !CommonUtil.isEmpty(videosContent.playlist.videos)) {
                adapter.setSource(playActivity.getCurrentVideo().wid);
                handler.sendMessage(handler.obtainMessage(0, videosContent.playlist));
            } else {
                adapter.setSource(null);
                adapter.setTag(findUnwatchedVideo() == null ? null : findUnwatchedVideo().wid);
                playActivity.setPlayFlag(null);
            }
        }
    }

    /**
     * Created along with the fragment, before any view exists, so loadPage always has a handler to
     * post to.
     */
    private Handler handler = new RelateVideosHandler(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch still reaches the list for scrolling and clicks.
        playActivity.onUserInteraction();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception while opening the tapped video is logged rather than left to crash the
        // screen.
        try {
            // Subtracts every header row; with three header rows, list position 3 maps to index 0,
            // and taps on headers give negative indexes that the check below skips.
            position -= listView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getList().size()) {
                Video video = adapter.getList().get(position);
                updatePlayFlag(video);
                // In the NORMAL install state the tapped video plays in the current activity as a
                // related-video play, not full screen; in any other state the force-install dialog
                // is shown for it.
                if (ForceInstallManager.getInstance().getInstallState(playActivity) == InstallState.NORMAL) {
                    playActivity.playType = PlayType.RELATE_VIDEO;
                    playActivity.playHelper.setFullScreen(false);
                    playActivity.openVideo(video, position, "pplays");
                } else {
                    ForceInstallManager.getInstance().showForceInstallDialog(playActivity, video, true, playActivity.getRefer(), ForceInstallManager.TYPE_PLAY_RELATED, video.title, "pplaysforce");
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void updatePlayFlag(Video video) {
        // Runs only when there is a playlist manager. The play flag is cleared to "" when the
        // tapped video has no playlist or belongs to a different one than the manager's. For
        // manager playlist "p1", video playlist "p2" clears it and "p1" keeps it. The header's
        // list is cleared in every case.
        if (playActivity.getPlaylistManager() != null) {
            if (!StringUtil.isNull(video.playlist)) {
                // A missing manager playlist compares as "", so the equals check never meets null.
                String scid = playActivity.getPlaylistManager().getPlaylist() == null ? "" : playActivity.getPlaylistManager().getPlaylist().id;
                if (!video.playlist.equals(scid)) {
                    playActivity.setPlayFlag("");
                }
            } else {
                playActivity.setPlayFlag("");
            }
            playActivity.getPlaylistManager().getHeaderView().clearList();
        }
    }

    public static VideosContent getVideosContent(RelateVideosFragment fragment) {
        return fragment.videosContent;
    }

    public static VideosContent setVideosContent(RelateVideosFragment fragment, VideosContent content) {
        // Returns the value it stores, so a caller can assign it and use it in one expression.
        fragment.videosContent = content;
        return content;
    }

    public static PlayActivity getPlayActivity(RelateVideosFragment fragment) {
        return fragment.playActivity;
    }

    public static ScrollOverListView getListView(RelateVideosFragment fragment) {
        return fragment.listView;
    }

    public static RelateVideoHeaderView getHeaderView(RelateVideosFragment fragment) {
        return fragment.headerView;
    }

    public static void showPage(RelateVideosFragment fragment, int loadMethod) {
        // Static entry point that lets code outside the fragment run the private loadPage.
        fragment.loadPage(loadMethod);
    }

    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_FIRST = 1;
    private static final int LOAD_MORE = 2;
}
