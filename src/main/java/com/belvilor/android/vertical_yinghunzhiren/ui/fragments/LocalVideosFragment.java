/*
 * Lists downloaded videos on the play screen. On first view creation it reads two DAO download
 * lists, merges them around the video passed in the arguments with VideoListUtil, and shows the
 * result synchronously with no network request. Pull, search and back all re-read the database,
 * while the load-more callback does nothing. Tapping a row plays it in PlayActivity, or shows
 * ForceInstallManager's dialog when the video is not exempt. getCurrentVideo offers the first
 * listed video the activity has not visited yet.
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
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.Iterator;
import java.util.List;

import unnamed.VideoListUtil;
import unnamed.ForceInstallManager;
import unnamed.VideoCardAdapter;
import unnamed.OnSearchActionListener;
import unnamed.PullListener;

/**
 * @Description 本地视频列表
 */
public class LocalVideosFragment extends BasePlayFragment implements AdapterView.OnItemClickListener, OnSearchActionListener, PullListener {

    /**
     * The cast in onAttach means the host must be a PlayActivity, otherwise attaching throws
     * ClassCastException.
     */
    private PlayActivity playActivity;

    private ScrollOverListView listView;

    public VideoCardAdapter adapter;

    private LoadStatusView loadStatusView;

    public long recSeq;

    /**
     * Root of this fragment's view, inflated once in initViews and returned by every later
     * onCreateView.
     */
    private View rootView2;

    /**
     * When this is null, loadLocalVideos does nothing and the list stays empty with the status
     * view hidden.
     */
    private Video extraVideo;

    @Override
    public Video getCurrentVideo() {
        // Walks the items in order and returns the first whose wid is not among the activity's
        // visited ids. It returns null if the list is empty or every item was visited. Each hit
        // also records its wid in the playlist ids. For example, with items A, B, C and A visited,
        // B is returned and recorded.
        Video video = null;
        if (adapter != null && adapter.getCount() != 0) {
            Iterable<Video> items = adapter.getItems();
            for (Iterator<Video> iter = items.iterator(); iter.hasNext();) {
                Video tmp = iter.next();
                if (!playActivity.getVisitedIds().contains(tmp.wid)) {
                    video = tmp;
                    playActivity.getPlaylistVideoIds().add(video.wid);
                    break;
                }
            }
        }
        return video;
    }

    @Override
    public void onFragmentResume() {
        // getLong returns 0 when "rseq" is absent, so the page start is logged only for a real
        // sequence.
        if (recSeq > 0) {
            Analytics.getInstance().onPageStart("refer:pplays_lv", "rseq:" + recSeq);
        }
    }

    public static LocalVideosFragment newInstance(Video video, long rseq) {
        LocalVideosFragment fragment = new LocalVideosFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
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
        extraVideo = (Video) getArguments().getSerializable("extra_video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, data and listeners are set up once. Listeners are bound after loading, so no pull
        // or retry callback fires during the first fill.
        if (rootView2 == null) {
            initViews();
            loadLocalVideos();
            bindListeners();
        }
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        if (parent != null) {
            parent.removeView(rootView2);
        }
        return rootView2;
    }

    private void initViews() {
        rootView2 = View.inflate(playActivity, R.layout.layer_relate_video, null);

        loadStatusView = (LoadStatusView) rootView2.findViewById(R.id.lsv_context);
        listView = (ScrollOverListView) rootView2.findViewById(R.id.home_list);

        TextView titleView = createTipView();
        titleView.setText("我的本地视频");
        // This header shifts row positions by one, which onItemClick undoes with
        // getHeaderViewsCount.
        listView.addHeaderView(titleView);

        adapter = new VideoCardAdapter(playActivity, "pplays_lv");
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setShowHeader();

        // Kept hidden until loadLocalVideos sets a status, so a missing extraVideo shows nothing.
        loadStatusView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    private void showLoadingStatus() {
        // Status 0 is set before the database reads. showCompletionStatus sets 3 and the empty
        // case sets 1.
        loadStatusView.setStatus(0, "pplays_lv");
    }

    private void showCompletionStatus() {
        loadStatusView.setStatus(3, "pplays_lv");
    }

    private void loadLocalVideos() {
        if (extraVideo != null) {
            showLoadingStatus();

            List<? extends Video> keepVideos = DaoManager.getDao(KeepVideoDao.class).getDownloadedListByFavorTime();
            List<? extends Video> zeromVideos = DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true);
            // Both DAO lists are read on the calling thread, so the whole load blocks until the
            // merge is done.
            List<Video> videos = VideoListUtil.mergeAroundVideo(keepVideos, zeromVideos, extraVideo);
            showVideos(videos);
        }
    }

    private void showVideos(List<Video> videos) {
        showCompletionStatus();
        listView.refreshComplete();
        // An empty or null result sets status 1 and empties the adapter, so stale rows from an
        // earlier load disappear.
        if (CommonUtil.isEmpty(videos)) {
            loadStatusView.setStatus(1, "pplays_lv");
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            return;
        }
        showCompletionStatus();
        listView.setVisibility(View.VISIBLE);
        // Needs the activity's current video to be non-null, since its wid becomes the adapter's
        // source.
        adapter.setSource(playActivity.getCurrentVideo().wid);
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // Converts the list position to an adapter index. With the single title header, the
            // first row at position 1 becomes index 0.
            int pos = position - listView.getHeaderViewsCount();
            Video video = (Video) adapter.getItems().get(pos);
            // Only exempt videos play here. Others get the force-install dialog instead of
            // playing.
            boolean exemption = ForceInstallManager.getInstance().isVideoExempt(playActivity, video);
            if (!exemption) {
                ForceInstallManager.getInstance().showForceInstallDialog(playActivity, video, true, playActivity.getRefer(), 9, video.title, "ldwc");
            } else {
                playActivity.getPlaylistVideoIds().add(video.wid);
                // Full screen is switched off before openVideo, so the new video opens in the
                // normal layout.
                playActivity.playHelper.setFullScreen(false);
                playActivity.openVideo(video, pos, "pplays_lv");
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // After this the adapter is null, so getCurrentVideo returns null and onItemClick returns
        // early.
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Left empty because the whole list is loaded at once and there is no further page.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onSearch() {
        loadLocalVideos();
    }

    @Override
    public void onBack() {
        loadLocalVideos();
    }

    @Override
    public void onPrepare() {
        loadLocalVideos();
    }
}
