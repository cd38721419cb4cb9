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

import unnamed.ForceRecommendManager;
import unnamed.ForceRecommendMode;
import unnamed.KeepVideoAdapter;
import unnamed.LoadErrorListener;
import unnamed.LoadStatus;
import unnamed.OnPullDownListener;
import unnamed.OrderByClickListener2;
import unnamed.PlayType;
import unnamed.PlaylistMenuClickListener;
import unnamed.RelatedDataProvider;
import unnamed.RelateVideosHandler;
import unnamed.RelateVideosLoader;

/**
 * 相关视频
 */
public class RelateVideosFragment extends AbstractRelatePlayFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, RelatedDataProvider,
        LoadErrorListener, OnPullDownListener {
    private PlayActivity playActivity;
    private View rootView;
    private LoadStatusView statusView;
    private ScrollOverListView listView;
    public KeepVideoAdapter adapter;
    private RelateVideoHeaderView headerView;
    private ForceRecomendAppHeader appHeader;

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
            rootView = mInflater.inflate(R.layout.layer_relate_video, null);
            statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
            listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);
            adapter = new KeepVideoAdapter(playActivity, "pplays");
            adapter.setCurrentVideo(playActivity.getCurrentVideo());
            addBannerHeader(listView, "pplays");
            appHeader = new ForceRecomendAppHeader(playActivity);
            if (ForceRecommendManager.getInstance().getMode(playActivity) != ForceRecommendMode.NORMAL) {
                listView.addHeaderView(appHeader);
            }
            headerView = new RelateVideoHeaderView(playActivity);
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);
            listView.setShowHeader();
            initViews();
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
        headerView.setPlaylistMenuClickListener(new PlaylistMenuClickListener(this));
        headerView.setOnOrderByClickListener(new OrderByClickListener2(this));
    }

    public void setStatus(LoadStatus type, String status) {
        statusView.setStatus(type, status);
    }

    @Override
    public void reloadData() {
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
    public void onErrorRetry() {
        RelateVideosLoader relateVideosLoader = new RelateVideosLoader(this, 2, null);
        relateVideosLoader.start();
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onFragmentSelected() {
        Analytics.getInstance().onPageStart("refer:pplays", "rseq:" + refSeq);
    }

    @Override
    public Object getCurrentData() {
        return playActivity.getCurrentVideo();
    }

    @Override
    public Video getFlowAd() {
        Video video = null;
        if (playActivity != null && rootView != null) {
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
        if (!StringUtil.isNull(playActivity.getCurrentVideo().playlist)) {
            video = resolvePlaylistVideo();
        }
        if (null == video) {
            video = findUnwatchedVideo();
        }
        return video;
    }

    private Video findUnwatchedVideo() {
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }

        for (Video v : adapter.getList()) {
            if (!playActivity.getPlayedWids().contains(v.wid)) {
                return v;
            }
        }
        return null;
    }

    public Video resolvePlaylistVideo() {
        Video video = headerView.getNextVideo();
        if (video != null) {
            setPlaylistVideo(video);
        } else {
            video = getNextPlaylistVideo();
        }
        return video;
    }

    public Video getNextPlaylistVideo() {
        return playActivity.playlistManager != null ? playActivity.playlistManager.getNextVideo((Handler) null) : null;
    }

    public void setPlaylistVideo(Video video) {
        if (playActivity.playlistManager != null) {
            playActivity.playlistManager.setCurrentVideo(video);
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
        return !(videosContent == null || null == videosContent.playlist ||
                CommonUtil.isEmpty(videosContent.playlist.videos));
    }

    private void loadPage(int loadMethod) {
        if (loadMethod == 2) {

            if (videosContent.playlist != null && !CommonUtil.isEmpty(videosContent.playlist.videos)) {
                adapter.setCurrentVideo(playActivity.getCurrentVideo());
                handler.sendMessage(handler.obtainMessage(0, videosContent.playlist));
            } else {
                adapter.setCurrentVideo((Video) null);
                adapter.setNextVideo(findUnwatchedVideo());
                playActivity.setPlayList((PlayList) null, (Handler) null);
            }
        }
    }

    private Handler handler = new RelateVideosHandler(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        playActivity.onListTouch(event);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            position -= listView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getList().size()) {
                Video video = adapter.getList().get(position);
                updatePlayFlag(video);
                if (ForceRecommendManager.getInstance().getMode(playActivity) == ForceRecommendMode.NORMAL) {
                    playActivity.playType = PlayType.RELATE_VIDEO;
                    playActivity.player.setPlaying(false);
                    playActivity.playVideo(video, position, "pplays");
                } else {
                    ForceRecommendManager.getInstance().startForceRecommend(playActivity, video, true, "pplaysforce");
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void updatePlayFlag(Video video) {
        if (playActivity.playlistManager != null) {
            if (!StringUtil.isNull(video.playlist)) {
                String scid = playActivity.playlistManager.getPlayList() == null ? "" : playActivity.playlistManager.getPlayList().id;
                if (!video.playlist.equals(scid)) {
                    playActivity.queryFlag = "1";
                }
            } else {
                playActivity.queryFlag = "1";
            }
            playActivity.playlistManager.reset();
        }
    }

    private static final int LOAD_REFRESH = 0;
    private static final int LOAD_FIRST = 1;
    private static final int LOAD_MORE = 2;
}
