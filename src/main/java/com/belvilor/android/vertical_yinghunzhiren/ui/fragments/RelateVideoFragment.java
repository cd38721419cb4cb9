/*
 * Lists videos related to the one PlayActivity is playing, under three headers: a sticky view for
 * the current video, a playlist header from PlayHeaderManager and a hidden "相关视频" title. The root
 * view is built once and reused. Videos load through RelateVideoRequest: type 2 for first loads,
 * prepare, search, back and reloadVideos, and type 3 from onRefresh. reloadVideos resets the
 * headers and list for the activity's new video. getCurrentVideo prefers the playlist header's
 * choice and otherwise takes the first Video in the adapter, whose items can also be other types.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PlayStickyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.ForceInstallManager;
import unnamed.PlayHeaderManager;
import unnamed.RelateVideoCardAdapter;
import unnamed.OnSearchActionListener;
import unnamed.RelateVideoRequest;
import unnamed.PullListener;
import unnamed.AdManager;

public class RelateVideoFragment extends BasePlayFragment implements AdapterView.OnItemClickListener, OnSearchActionListener, PullListener {

    private PlayActivity playActivity;

    private LoadStatusView loadStatusView;

    private ScrollOverListView listView;

    public RelateVideoCardAdapter adapter;

    private PlayStickyView stickyView;

    /**
     * Created in initViews. onPrepare, onSearch, onBack, reloadVideos and getPlayList use it
     * without a null check, so they need the view created first.
     */
    private PlayHeaderManager playlistHelper;

    /**
     * Set and read only through the static accessors.
     */
    private VideosContent videosContent;

    /**
     * Public so outside code can change its visibility; it is hidden at creation and again on each
     * reloadVideos.
     */
    public TextView titleView;

    public long recSeq;

    @Override
    public void onFragmentResume() {
        if (recSeq > 0) {
            Analytics.getInstance().onPageStart("refer:pplays", "rseq:" + recSeq);
        }
    }

    public static RelateVideoFragment newInstance(Video video, long rseq, String source) {
        RelateVideoFragment fragment = new RelateVideoFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        args.putString("source", source);
        args.putSerializable("extra_video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.playActivity = (PlayActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recSeq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This assigns the inherited rootView, so from here on putNativeResponse stores ads for
        // this list.
        if (rootView == null) {
            initViews();
            bindListeners();
            loadVideos(2);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        rootView = View.inflate(playActivity, R.layout.layer_relate_video, null);

        loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
        listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);

        // The adapter is created first but set only after the three headers are added, keeping the
        // headers-before-setAdapter order older ListView releases require.
        adapter = new RelateVideoCardAdapter(playActivity, "pplays", this);

        stickyView = new PlayStickyView(playActivity);
        stickyView.setVideo(playActivity.getCurrentVideo());
        listView.addHeaderView(stickyView);

        // The header is built for the current video and play flag; reloadVideos later checks it
        // against both with isHeaderFor.
        playlistHelper = PlayHeaderManager.create(playActivity, playActivity.getCurrentVideo(), playActivity.getPlayFlag());
        playlistHelper.attachVideo(playActivity.getCurrentVideo());
        listView.addHeaderView(playlistHelper.getHeaderView());

        titleView = createTipView();
        titleView.setText("相关视频");
        titleView.setVisibility(View.GONE);
        listView.addHeaderView(titleView);

        listView.setAdapter(adapter);
        listView.setShowHeader();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    /**
     * loadType is not used; only the sticky view's action bar is reset.
     */
    public void refreshSticky(int loadType) {
        stickyView.resetActionBar();
    }

    public void setLoadStatus(int status, String source) {
        loadStatusView.setStatus(status, source);
    }

    public void showCompletionStatus() {
        setLoadStatus(3, "pplays");
    }

    private void loadVideos(int loadType) {
        new RelateVideoRequest(this, loadType, null).start(VideosContent.class);
    }

    /**
     * Redraws only when the "pplays" page has style ads configured; otherwise the call does
     * nothing.
     */
    public void refreshAdapters() {
        if (rootView == null || adapter == null) {
            return;
        }
        BaiduAdConfigContent.Page pageConfig = AdManager.getInstance().getPage("pplays");
        if (pageConfig != null && !CommonUtil.isEmpty(AdManager.getInstance().getStyleAds(pageConfig.styleId))) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position minus the three headers. For example, a tap at position 3 becomes index 0,
            // while taps on the headers or past the end fail the bounds check and are ignored.
            int pos = position - listView.getHeaderViewsCount();
            if (pos < 0 || pos >= adapter.getItems().size()) {
                return;
            }
            Object item = adapter.getItems().get(pos);
            // Items that are not Video are ignored.
            if (item instanceof Video) {
                Video video = (Video) item;
                boolean exemption = ForceInstallManager.getInstance().isVideoExempt(playActivity, video);
                if (!exemption) {
                    ForceInstallManager.getInstance().showForceInstallDialog(playActivity, video, true, playActivity.getRefer(), 9, video.title, "ldwc");
                } else {
                    // Clears the play flag before opening, so the next video is not treated as
                    // part of the old playlist flag.
                    playActivity.setPlayFlag("");
                    playActivity.playHelper.setFullScreen(false);
                    playActivity.openVideo((Video) item, pos, "pplays");
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void reloadVideos() {
        stickyView.setVideo(playActivity.getCurrentVideo());
        // If the header still matches the current video and flag, its list is cleared and
        // reattached. Otherwise only its play flag is updated from the video.
        if (playlistHelper.isHeaderFor(playActivity.getCurrentVideo(), playActivity.getPlayFlag())) {
            playlistHelper.getHeaderView().clearList();
            playlistHelper.attachVideo(playActivity.getCurrentVideo());
        } else {
            playlistHelper.setPlayFlag(playActivity.getCurrentVideo());
        }
        titleView.setVisibility(View.GONE);
        // The list is emptied and the footer hidden before the new load, so old results do not
        // show while loading.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        listView.setHideFooter();
        loadVideos(2);
    }

    @Override
    public void onPrepare() {
        // Lets the header bind the current video if it has not yet, then starts a type 2 load.
        playlistHelper.bindIfNeeded(playActivity.getCurrentVideo());
        loadVideos(2);
    }

    @Override
    public void onRefresh() {
        loadVideos(3);
    }

    @Override
    public void onSearch() {
        // Reattaches the current video before reloading, as onBack does.
        playlistHelper.attachVideo(playActivity.getCurrentVideo());
        loadVideos(2);
    }

    @Override
    public void onBack() {
        playlistHelper.attachVideo(playActivity.getCurrentVideo());
        loadVideos(2);
    }

    @Override
    public Video getCurrentVideo() {
        Video video = null;
        if (playlistHelper != null) {
            // The playlist header's choice wins. The adapter is checked only when that returns
            // null.
            video = playlistHelper.resolveVideo(playActivity.getCurrentVideo());
        }
        // Takes item 0 if it is a Video, otherwise checks item 1.
        if (video == null && adapter != null && !CommonUtil.isEmpty(adapter.getItems())) {
            Object item = adapter.getItems().get(0);
            if (item instanceof Video) {
                video = (Video) item;
            } else {
                item = adapter.getItems().get(1);
                if (item instanceof Video) {
                    video = (Video) item;
                }
            }
        }
        return video;
    }

    public PlayList getPlayList() {
        // No null check, so it needs initViews to have run.
        return playlistHelper.getPlaylist();
    }

    public void refreshPlaylist() {
        if (playlistHelper != null) {
            playlistHelper.refreshHeader();
        }
    }

    /**
     * Returns its argument so the caller can assign and use the value in one expression.
     */
    public static VideosContent setVideosContent(RelateVideoFragment fragment, VideosContent videosContent) {
        fragment.videosContent = videosContent;
        return videosContent;
    }

    public static PlayActivity getPlayActivity(RelateVideoFragment fragment) {
        return fragment.playActivity;
    }

    public static ScrollOverListView getListView(RelateVideoFragment fragment) {
        return fragment.listView;
    }

    public static VideosContent getVideosContent(RelateVideoFragment fragment) {
        return fragment.videosContent;
    }

    public static PlayHeaderManager getPlaylistHelper(RelateVideoFragment fragment) {
        return fragment.playlistHelper;
    }
}
