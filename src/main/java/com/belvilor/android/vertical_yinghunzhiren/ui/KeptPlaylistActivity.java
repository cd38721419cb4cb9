/*
 * Shows the user's liked playlists read from the local database, with topic filtering through the
 * inherited topicCid, edit mode, select-all and delete. After onCreate builds the list,
 * loadPlaylists either shows the stored playlists or, when there are none, starts
 * PlaylistRequestTask in the background. When stored playlists exist, a PlaylistRefreshTask also
 * runs. The static helpers give those tasks access to the query, the list binding, the adapter and
 * the error status. queryLikedPlaylists also overwrites the likedPlaylists cache, so
 * filterPlaylists(false) filters whatever the last query stored.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.ScanVideoDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BackgroundTasks;
import unnamed.KeptListCallback;
import unnamed.OnSearchActionListener;
import unnamed.PlayListAdapter;
import unnamed.PlaylistActions;
import unnamed.PlaylistRefreshTask;
import unnamed.PlaylistRequestTask;
import unnamed.LoadStatus;

public class KeptPlaylistActivity extends KeptBaseActivity implements KeptListCallback, OnSearchActionListener {

    /**
     * Static bridges for background tasks: they read the liked playlists, bind a list, reach the
     * adapter or show a load status.
     */
    public static List loadLikedPlaylists(KeptPlaylistActivity activity) {
        return activity.queryLikedPlaylists();
    }

    public static void showPlaylists(KeptPlaylistActivity activity, List list) {
        activity.applyPlaylists(list);
    }

    public static PlayListAdapter getPlaylistAdapter(KeptPlaylistActivity activity) {
        return activity.playlistAdapter;
    }

    public static void showLoadError(KeptPlaylistActivity activity, LoadStatus status) {
        activity.statusView.setStatus(status, activity.getRefer());
    }

    /**
     * The source is read in onCreate and reported with each page-start analytics event.
     */
    public static void start(Activity activity, String source) {
        var intent = new Intent(activity, KeptPlaylistActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public String getRefer() {
        return "pmypl";
    }

    private String source;
    private PlayListAdapter playlistAdapter;
    /**
     * Cache replaced by every queryLikedPlaylists call and read by filterPlaylists; it holds the
     * same PlayList objects as the lists handed to the adapter.
     */
    private List<PlayList> likedPlaylists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        readSourceExtra();
        initViews();
        loadPlaylists();
        // This is a second database read. The background refresh runs only when stored playlists
        // exist, since loadPlaylists already started a request when there were none.
        if (!CommonUtil.isEmpty(queryLikedPlaylists())) {
            refreshPlaylistsAsync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "rseq:" + getReferSeq(), "source:" + source);
        // Clears the application's pendingItem on each resume.
        WaquApplication.getInstance().pendingItem = null;
    }

    private void readSourceExtra() {
        source = getIntent().getStringExtra("source");
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.titleText.setText("我的趣单");
        statusView.setLoadErrorListener(this);
        playlistAdapter = new PlayListAdapter(this, getRefer());
        listView.setAdapter(playlistAdapter);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height));
    }

    private void loadPlaylists() {
        var list = queryLikedPlaylists();
        if (CommonUtil.isEmpty(list)) {
            BackgroundTasks.trace("");
            requestPlaylists();
        } else {
            applyPlaylists(list);
        }
    }

    private void refreshPlaylistsAsync() {
        BackgroundTasks.execute(new PlaylistRefreshTask(this));
    }

    private void requestPlaylists() {
        // The loading status is shown only when nothing is displayed yet, so a request over a
        // filled list keeps that list visible.
        if (playlistAdapter == null || CommonUtil.isEmpty(playlistAdapter.getList())) {
            statusView.setStatus(LoadStatus.STATUS_LOADING, getRefer());
        }
        BackgroundTasks.execute(new PlaylistRequestTask(this));
    }

    /**
     * Rebuilds the topic groups from the list and hides the delete area when it is empty; null and
     * empty lists both take the empty branch.
     */
    private void applyPlaylists(List<PlayList> list) {
        loadTopicGroups(list);
        setDeleteAreaVisible(CommonUtil.isEmpty(list) ? View.GONE : View.VISIBLE);

        if (CommonUtil.isEmpty(list)) {
            playlistAdapter.clearList();
            statusView.setStatus(LoadStatus.STATUS_EMPTY, getRefer());
        } else {
            statusView.setStatus(LoadStatus.STATUS_COMPLETION, getRefer());
            playlistAdapter.setList(list);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    private List<PlayList> queryLikedPlaylists() {
        var dao = DaoManager.getDao(PlaylistDao.class);
        likedPlaylists = dao.getLikedPlaylists();
        // The returned list is a new ArrayList holding the same PlayList objects, so adding or
        // removing entries does not change the cache.
        List<PlayList> playlists = new ArrayList<>(likedPlaylists.size());
        attachVideos(likedPlaylists);
        playlists.addAll(likedPlaylists);
        return playlists;
    }

    /**
     * For each playlist, splits its comma-separated wids, loads those videos and stores them in
     * item.videos, reusing and clearing one wid list. A playlist with wids a,b gets the videos for
     * a and b; one with no wids gets the result of an empty query.
     */
    private static void attachVideos(List<PlayList> playlists) {
        var videoDao = DaoManager.getDao(ScanVideoDao.class);
        List<String> wids = new ArrayList<>();
        for (PlayList item : playlists) {
            collectWids(wids, item);
            item.videos = videoDao.getPlVideos(wids);
            wids.clear();
        }
    }

    private static void collectWids(List<String> wids, PlayList item) {
        if (!StringUtil.isNull(item.wids)) {
            Collections.addAll(wids, item.wids.split(","));
        }
    }

    /**
     * If a topic filter is active and still matches after a fresh query, only the filtered view is
     * refreshed; otherwise the whole list is reloaded.
     */
    public void onDataChanged() {
        if (!StringUtil.isNull(topicCid) && !CommonUtil.isEmpty(filterPlaylists(true))) {
            onUnliked();
        } else {
            loadPlaylists();
            playlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 115 with RESULT_OK reloads from the database; codes 100 and 110 start a new
        // request whatever the result code.
        if (resultCode == Activity.RESULT_OK && requestCode == 115) {
            loadPlaylists();
        } else if (requestCode == 100 || requestCode == 110) {
            requestPlaylists();
        }
    }

    @Override
    protected void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            selectedItems.clear();
            // With no topic, every stored playlist is selected; with a topic, only the cached
            // playlists that match it.
            if (StringUtil.isNull(topicCid)) {
                selectedItems.addAll(queryLikedPlaylists());
            } else {
                selectedItems.addAll(filterPlaylists(false));
            }
        } else {
            selectedItems.clear();
        }
        updateButtons();
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void deleteSelected(boolean select) {
        // An empty selection only shows a toast and removes nothing.
        if (selectedItems == null || selectedItems.size() == 0) {
            CommonUtil.showToast(this, "请选择趣单", Toast.LENGTH_SHORT);
        } else {
            PlaylistActions.remove(this, selectedItems, getRefer(), null);
            updateButtons();
        }
    }

    @Override
    protected void onEditChanged(boolean check) {
        if (check) {
            selectedItems.clear();
        }
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean initClientInfo() {
        // True only when at least one row is selected and the selection count equals the adapter's
        // row count, e.g. 3 selected of 3 rows.
        return selectedItems.size() > 0 && selectedItems.size() == playlistAdapter.getCount();
    }

    @Override
    public void onPrepare() {
        requestPlaylists();
        // Scrolls the topic strip back to its start after a new request.
        topHeader.topicList.smoothScrollTo(0, 0);
    }

    @Override
    public void onSearch() {
        requestPlaylists();
    }

    @Override
    public void onBack() {
        goToMain();
    }

    @Override
    public void onItemsChanged() {
    }

    @Override
    public void goToMain() {
        // Opens MainActivity on tab 1, where the video list uses tab 0.
        MainActivity.start(this, 1);
    }

    /**
     * When the active topic has no playlists left, falls back to loadPlaylists, so the full list
     * or the empty state is shown instead of an empty filter.
     */
    @Override
    protected void onUnliked() {
        if (StringUtil.isNull(topicCid)) {
            playlistAdapter.setList(queryLikedPlaylists());
        } else {
            List<PlayList> list = filterPlaylists(false);
            if (CommonUtil.isEmpty(list)) {
                loadPlaylists();
            } else {
                playlistAdapter.setList(list);
            }
        }
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Requires a non-null topicCid, which every caller checks first. Matching is substring
     * containment on cid, so cid 12,34 matches topic 34. Pass true to re-read the database before
     * filtering.
     */
    private List<PlayList> filterPlaylists(boolean query) {
        if (query) {
            queryLikedPlaylists();
        }
        List<PlayList> result = new ArrayList<>();
        for (var item : likedPlaylists) {
            var cid = item.cid;
            if (!StringUtil.isNull(cid) && cid.contains(topicCid)) {
                result.add(item);
            }
        }
        return result;
    }
}
