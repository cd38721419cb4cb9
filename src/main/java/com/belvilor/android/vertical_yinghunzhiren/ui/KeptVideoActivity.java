/*
 * Shows the user's kept videos from the local KeepVideoDao, with the same topic filter, edit,
 * select-all and delete flow as the playlist list but with no network request. Every load goes
 * through refreshVideos. refreshVideos queries the database, rebuilds the topic groups and binds
 * either the list or the empty state. queryVideos refreshes the keepVideos cache that filterVideos
 * reads, and a delete re-reads the database before choosing between the filtered and the full
 * view.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeepVideoDeleter;
import unnamed.VideoItemClickListener;
import unnamed.KeepVideoAdapter;
import unnamed.KeptListCallback;
import unnamed.LoadStatus;

public class KeptVideoActivity extends KeptBaseActivity implements KeptListCallback {

    /**
     * Static access to the adapter for helpers outside the activity.
     */
    public static KeepVideoAdapter getVideoAdapter(KeptVideoActivity activity) {
        return activity.videoAdapter;
    }

    public static void start(Activity activity, String source) {
        var intent = new Intent(activity, KeptVideoActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    private String source;
    private KeepVideoAdapter videoAdapter;
    private List<KeepVideo> keepVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        readSourceExtra();
        initViews();
        loadVideos();
    }

    private void readSourceExtra() {
        source = getIntent().getStringExtra("source");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "rseq:" + getReferSeq(), "source:" + source);
        WaquApplication.getInstance().pendingItem = null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.titleText.setText("我的视频");
        videoAdapter = new KeepVideoAdapter(this, getRefer());
        listView.setAdapter(videoAdapter);
        videoAdapter.attachListView(listView);
        // Row taps are handled by a VideoItemClickListener built with this activity.
        listView.setOnItemClickListener(new VideoItemClickListener(this));
    }

    private void loadVideos() {
        refreshVideos();
    }

    /**
     * Null and empty results both clear the adapter and show the empty status; otherwise the list
     * is bound and the completion status is shown.
     */
    private void refreshVideos() {
        var list = queryVideos();
        loadTopicGroups(list);
        setDeleteAreaVisible(CommonUtil.isEmpty(list) ? View.GONE : View.VISIBLE);

        if (CommonUtil.isEmpty(list)) {
            videoAdapter.clearList();
            statusView.setStatus(LoadStatus.STATUS_EMPTY, getRefer());
        } else {
            statusView.setStatus(LoadStatus.STATUS_COMPLETION, getRefer());
            videoAdapter.setList(list);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onUnliked() {
        // The adapter's state is reset before new data is bound.
        videoAdapter.resetState();
        if (StringUtil.isNull(topicCid)) {
            videoAdapter.setList(queryVideos());
        } else {
            videoAdapter.setList(filterVideos(false));
        }
        videoAdapter.notifyDataSetChanged();
    }

    private List<Video> queryVideos() {
        var dao = DaoManager.getDao(KeepVideoDao.class);
        keepVideos = dao.getVideos();
        // A new list holding the same KeepVideo objects as the cache, typed as Video.
        List<Video> videos = new ArrayList<>(keepVideos.size());
        videos.addAll(keepVideos);
        return videos;
    }

    /**
     * Unlike the playlist filter, this one checks topicCid itself and returns an empty list when
     * topicCid is unset. Pass true to re-read the database first.
     */
    private List<Video> filterVideos(boolean query) {
        if (query) { // 在更新
            keepVideos = DaoManager.getDao(KeepVideoDao.class).getVideos();
        }
        List<Video> videos = new ArrayList<>();
        for (KeepVideo item : keepVideos) {
            var cid = item.cid;
            if (!StringUtil.isNull(cid) && !StringUtil.isNull(topicCid) && cid.contains(topicCid)) {
                videos.add(item);
            }
        }
        return videos;
    }

    @Override
    public String getRefer() {
        return "pmyv";
    }

    @Override
    protected void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            selectedItems.clear();
            if (StringUtil.isNull(topicCid)) {
                selectedItems.addAll(queryVideos());
            } else {
                selectedItems.addAll(filterVideos(false));
            }
        } else {
            selectedItems.clear();
        }
        updateButtons();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void deleteSelected(boolean select) {
        if (selectedItems == null || selectedItems.size() == 0) {
            CommonUtil.showToast(this, "请选择视频", Toast.LENGTH_SHORT);
        } else {
            // After the delete, a fresh query decides the view: the filtered list if the topic
            // still has videos, otherwise a full reload.
            KeepVideoDeleter.delete(this, selectedItems, videoAdapter, true, getRefer());
            updateButtons();

            if (!StringUtil.isNull(topicCid) && !CommonUtil.isEmpty(filterVideos(true))) {
                onUnliked();
            } else {
                loadVideos();
            }
        }
    }

    @Override
    protected void onEditChanged(boolean check) {
        if (check) {
            selectedItems.clear();
        }
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean initClientInfo() {
        // True only when the selection is non-empty and covers every adapter row.
        return selectedItems.size() > 0 && selectedItems.size() == videoAdapter.getCount();
    }

    @Override
    public void onPrepare() {
        loadVideos();
        topHeader.topicList.smoothScrollTo(0, 0);
    }

    @Override
    public void onItemsChanged() {
        // Any item change reloads the full list from the database.
        loadVideos();
    }

    @Override
    public void goToMain() {
        // Opens MainActivity on tab 0.
        MainActivity.start(this, 0);
    }
}
