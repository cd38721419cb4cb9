/*
 * Shows the playlists related to the video playing in PlayActivity. The view is built once, with a
 * banner header, an optional app-recommendation header and a PlayListAdapter. A
 * RelatePlaylistLoader started with type 2 loads or refreshes, and type 3 loads more. Static
 * accessors give outside code the private video, list, adapter and playlists and let it set the
 * load status. Touching the list reports user interaction to the activity, and the play-position
 * callbacks required by the base class do nothing here.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistsContent;
import com.belvilor.android.vertical_yinghunzhiren.player.AbstractRelatePlayFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ForceRecomendAppHeader;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.PullDownListener;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.PlayListAdapter;
import unnamed.RelatedDataProvider;
import unnamed.RelatePlaylistLoader;

/**
 * 相关频道
 */
public class RelatePlaylistFragment extends AbstractRelatePlayFragment implements View.OnTouchListener, RelatedDataProvider,
        OnSearchActionListener, PullDownListener {
    /**
     * Set in onAttach; the fragment works only when attached to a PlayActivity.
     */
    private PlayActivity playActivity;
    private View rootView;
    private LoadStatusView statusView;
    private ScrollOverListView listView;
    private PlayListAdapter adapter;

    //播放视频的信息
    private Video video;
    //相关的频道
    private PlaylistsContent playlists;
    private ForceRecomendAppHeader appHeader;

    private long refSeq;

    public static RelatePlaylistFragment newInstance(Video video, long refSeq) {
        RelatePlaylistFragment relatedPlayFragment = new RelatePlaylistFragment();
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
        // The video must be in the arguments, because loadPlaylists reads its playlist field
        // directly.
        video = (Video) getArguments().getSerializable("extra_video");
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse the same view together with its loaded data.
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.layer_home, null);
            statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
            listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);
            adapter = new PlayListAdapter(playActivity, "pplays_re_pl");
            addBannerHeader(listView, "pplays_re_pl");
            appHeader = new ForceRecomendAppHeader(playActivity);
            // The recommendation header is added only when the install state is not NORMAL, but
            // initListeners sets its click listener either way.
            if (ForceInstallManager.getInstance().getInstallState(playActivity) != InstallState.NORMAL) {
                listView.addHeaderView(appHeader);
            }
            // Both headers are added before setAdapter, as older ListView versions require.
            listView.setAdapter(adapter);
            listView.setShowHeader();
            initListeners();
            loadPlaylists();
        }
        // Detaches the cached root from any earlier parent, since a view that still has a parent
        // cannot be added again.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    private void initListeners() {
        listView.setOnPullDownListener(this);
        listView.setOnTouchListener(this);
        statusView.setLoadErrorListener(this);
        appHeader.setOnHeaderClickListener(this);
    }

    private void loadPlaylists() {
        // Related playlists are requested only when the video belongs to a playlist; otherwise the
        // empty state is shown and no request is made.
        if (!StringUtil.isNull(video.playlist)) {
            RelatePlaylistLoader relatePlaylistLoader = new RelatePlaylistLoader(this, 2, null);
            relatePlaylistLoader.start();
        } else {
            setStatus(LoadStatus.STATUS_EMPTY, "pplays_re_pl");
        }
    }

    @Override
    public Video getFlowAd() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        // getCurrentPosition and playAt are required by the base class; a list of playlists has no
        // playing position, so they return 0 and do nothing.
        return 0;
    }

    @Override
    public void playAt(int position) {
    }

    @Override
    public void onFragmentResume() {
        // Reloads on resume only when nothing has been loaded yet.
        if (adapter != null && adapter.getCount() == 0) {
            loadPlaylists();
        }
        Analytics.getInstance().onPageStart("refer:pplays_re_pl", "rseq:" + refSeq);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onSearch() {
        // Search goes through the same playlist check as the first load.
        loadPlaylists();
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onRefresh() {
        // Unlike onSearch, pull-to-refresh starts the loader without checking that the video has a
        // playlist.
        RelatePlaylistLoader relatePlaylistLoader = new RelatePlaylistLoader(this, 2, null);
        relatePlaylistLoader.start();
    }

    @Override
    public void onLoadMore() {
        // Type 3 asks the loader for the next page; type 2 is the first page or a refresh.
        RelatePlaylistLoader relatePlaylistLoader = new RelatePlaylistLoader(this, 3, null);
        relatePlaylistLoader.start();
    }

    private void setStatus(LoadStatus type, String status) {
        statusView.setStatus(type, status);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reports the touch to the activity and returns false, so the list still handles scrolling
        // and clicks.
        playActivity.onUserInteraction();
        return false;
    }

    public static Video getVideo(RelatePlaylistFragment fragment) {
        return fragment.video;
    }

    public static PlaylistsContent getPlaylists(RelatePlaylistFragment fragment) {
        return fragment.playlists;
    }

    public static PlaylistsContent setPlaylists(RelatePlaylistFragment fragment, PlaylistsContent playlists) {
        // Returns the value it stores, so a caller can assign it and use it in one expression.
        fragment.playlists = playlists;
        return playlists;
    }

    public static ScrollOverListView getListView(RelatePlaylistFragment fragment) {
        return fragment.listView;
    }

    public static PlayListAdapter getAdapter(RelatePlaylistFragment fragment) {
        return fragment.adapter;
    }

    public static void setLoadStatus(RelatePlaylistFragment fragment, LoadStatus status) {
        // Status changes made from outside always carry the "pplays_re_pl" refer tag.
        fragment.setStatus(status, "pplays_re_pl");
    }

    @Override
    public Object getCurrentData() {
        // The current data is the video the activity is playing now, not the video passed in the
        // arguments.
        return playActivity.getCurrentVideo();
    }
}
