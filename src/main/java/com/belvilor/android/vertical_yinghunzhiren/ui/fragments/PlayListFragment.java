/*
 * Shows a paged, auto-playing list of playlists inside MainActivity, under the topic filter header
 * inherited from BaseTopicFilterFragment. The view is inflated once and then reused. A
 * PlayListLoader started with type 2 fills or refreshes the list, and type 3 asks for more. While
 * the status view is in the loading state, loadPage starts no second loader. Resume and pause
 * start and stop auto play, and tapping a row opens that playlist's detail screen.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistsContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayListDetailActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import unnamed.OnSearchActionListener;
import unnamed.LoadStatus;
import unnamed.PullDownListener;
import unnamed.PlayListAdapter;
import unnamed.PlayListLoader;

public class PlayListFragment extends BaseTopicFilterFragment implements AdapterView.OnItemClickListener, OnSearchActionListener, PullDownListener {
    private MainActivity mainActivity;
    private View rootView;

    public PlaylistsContent playlistsContent;

    private long refSeq;
    private LoadStatusView statusView;

    /**
     * Static accessor that gives code outside the fragment the private status view.
     */
    public static LoadStatusView getStatusView(PlayListFragment instance) {
        return instance.statusView;
    }

    /**
     * The reference sequence travels in the arguments bundle under "rseq" so it survives the
     * framework recreating the fragment; onCreate reads it back.
     */
    public static PlayListFragment newInstance(long refSeq) {
        PlayListFragment playListFragment = new PlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("rseq", refSeq);
        playListFragment.setArguments(bundle);
        return playListFragment;
    }

    @Override
    public String getRefer() {
        return "ppl";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refSeq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once per fragment instance, so the loaded list and its
        // headers survive the view being destroyed and recreated.
        if (rootView == null) {
            rootView = View.inflate(mainActivity, R.layout.layer_like_video, null);
            initViews();
        }
        //从父布局移除
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        initFilterViews(rootView);
        statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
        autoPlayListView = (AutoPlayListView) rootView.findViewById(R.id.video_list);
        // Headers are added before setAdapter, which older ListView versions require.
        autoPlayListView.addHeaderView(newHeaderView);
        autoPlayListView.setCoverLayView(layoutHeaderView);
        adapter = new PlayListAdapter(mainActivity, getRefer());
        adapter.setListView(autoPlayListView);
        autoPlayListView.setAdapter(adapter);
        autoPlayListView.setShowHeader();
        // The first load starts as soon as the list is wired; type 2 is the same load that refresh
        // and search use.
        loadPage(2);
        adapter.setHostFragment(this);
        autoPlayListView.setOnItemClickListener(this);
        autoPlayListView.setOnPullDownListener(this);
        statusView.setLoadErrorListener(this);
    }

    @Override
    public void onFragmentResume() {
        if (autoPlayListView != null) {
            autoPlayListView.startAutoPlay();
        }
        // Loading is retried on resume only when nothing has been shown yet, so returning to a
        // filled list does not reload it.
        if (adapter != null && adapter.getCount() == 0) {
            refreshData();
        }
        Analytics.getInstance().onPageStart("refer:ppl",
                "rseq:" + refSeq, "source:" + (null == WaquApplication.getInstance().source ? "" : WaquApplication.getInstance().source));
        // Each source is reported once: with source "x" the event carries "source:x", and a later
        // resume with no new source sends "source:".
        WaquApplication.getInstance().source = null;
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            loadPage(2);
        }
    }

    @Override
    public void onFragmentPause() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
    }

    @Override
    protected void reloadWithStatus(int loadType) {
        // Sets the loading state and then starts the loader directly, because loadPage would see
        // that state and skip the request.
        statusView.setStatus(LoadStatus.STATUS_LOADING, getRefer());
        PlayListLoader loader = new PlayListLoader(this, loadType);
        loader.start();
    }

    public void loadPage(int type) {
        // Skips the request while a load is in progress, so repeated pulls or searches do not
        // start overlapping loaders.
        if (statusView.status != LoadStatus.STATUS_LOADING.value) {
            PlayListLoader l = new PlayListLoader(this, type);
            l.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == autoPlayListView) {
            // Converts the list position to an adapter index; with one header row, tapping the
            // first data row gives 1 - 1 = 0.
            position -= autoPlayListView.getHeaderViewsCount();
            // header rows map to negative positions, footer rows past the end
            if (position < 0 || position >= adapter.getList().size()) {
                return;
            }
            Object o = adapter.getList().get(position);
            if (o instanceof PlayList) {
                PlayList playlist = (PlayList) o;
                PlayListDetailActivity.start(mainActivity, playlist, getRefer(), "");
            }
        }
    }

    @Override
    public void onSearch() {
        loadPage(2);
    }

    @Override
    public void onBack() {
        TopicSearchActivity.launch(mainActivity, getRefer());
    }

    @Override
    public void onRefresh() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
            refreshData();
        }
    }

    @Override
    public void onLoadMore() {
        // Paging is tried only once at least one item is loaded, so an empty list never asks for a
        // next page.
        if (adapter != null && adapter.getCount() > 0) {
            loadPage(3);
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open filter popup takes the back press and is closed, instead of leaving the screen.
        if (popupView != null) {
            dismissPopup();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

}
