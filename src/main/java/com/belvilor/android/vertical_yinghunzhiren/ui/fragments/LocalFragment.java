/*
 * Lists the videos downloaded for offline viewing, read from ZeromVideoDao with ads added by
 * fillAds, and offers a topic filter twice: as a list header (topHeaderView) and as a cover view
 * over the list (coverHeaderView). updateList reloads the downloads, updates the status view and
 * adapter, then groups the videos by topic to fill both filters. Picking a topic in either filter
 * stores its cid in selectedTopicId, and reloadList rebuilds the adapter list from it.
 * offlineVideos holds the ad-free downloads: loadDownloadedVideos and filterVideosByTopic refill
 * it from the DAO, and grouping and filtering read it. showOfflineTip counts events in a tip view
 * until a refresh resets the count.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicSearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.HListItemSelector;
import unnamed.OnSearchActionListener;
import unnamed.PullDownListener;
import unnamed.LoadStatus;
import unnamed.OfflineTipClickListener;
import unnamed.PlayListAdapter;
import unnamed.SyncFilterHeaderRunnable;
import unnamed.TopicCount;
import unnamed.TopicCountComparator;
import unnamed.TopicHScrollListener;

public class LocalFragment extends BaseAdShowFragment implements AdapterView.OnItemClickListener,
        HListItemSelector, OnSearchActionListener, PullDownListener {
    private MainActivity mainActivity;

    private View rootView;

    private LoadStatusView statusView;

    private TextView tipView;

    private FilterTopicHeaderView topHeaderView, coverHeaderView;

    /**
     * An empty string means all topics. Otherwise it holds a topic cid that is matched as a
     * substring of each video's cid, and it is passed to the adapter and the player.
     */
    private String selectedTopicId = "";

    /**
     * Holds downloads only, never ads. It is created lazily in loadDownloadedVideos, so it is null
     * until updateList first runs.
     */
    private List<Video> offlineVideos;
    /**
     * Number of showOfflineTip calls since the last reset; scrollToTopWithOffline and onRefresh
     * set it back to 0.
     */
    private int offlineCount;
    private long rseq;

    // 按照所属话题归类的视频
    private HashMap<Topic, List<Video>> videosByTopic = new HashMap<Topic, List<Video>>();

    /**
     * Static accessors handing both filter views to code that holds the fragment.
     */
    public static FilterTopicHeaderView getCoverHeaderView(LocalFragment instance) {
        return instance.coverHeaderView;
    }
    
    public static FilterTopicHeaderView getTopHeaderView(LocalFragment instance) {
        return instance.topHeaderView;
    }
    
    public static LocalFragment newInstance(long rseq) {
        LocalFragment instance = new LocalFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("rseq", rseq);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = (MainActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rseq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds and wires the views only once; later calls reuse rootView and only detach it from
        // its old parent.
        if (rootView == null) {
            rootView = View.inflate(mainActivity, R.layout.layer_local_videos, null);
            // 初始化界面
            initViews();

            initListeners();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tipView = (TextView) rootView.findViewById(R.id.tv_top_tip_msg);
        statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_status);
        autoPlayListView = (AutoPlayListView) rootView.findViewById(R.id.video_list);
        autoPlayListView.setShowHeader();

        // The list header scrolls away with the list, and the cover view found below is handed to
        // the list as its overlay. Both get the same topics and selection.
        topHeaderView = new FilterTopicHeaderView(mainActivity);
        topHeaderView.topicLayout.setVisibility(View.VISIBLE);
        autoPlayListView.addHeaderView(topHeaderView);

        // "pzerom" is the refer tag used throughout this page: adapter, status view, analytics,
        // search and player.
        adapter = new PlayListAdapter(mainActivity, "pzerom");
        adapter.setHostFragment(this);
        adapter.setListView(autoPlayListView);
        autoPlayListView.setAdapter(adapter);

        coverHeaderView = (FilterTopicHeaderView) rootView.findViewById(R.id.view_topoic_filter);
        coverHeaderView.topicLayout.setVisibility(View.VISIBLE);
        autoPlayListView.setCoverLayView(coverHeaderView);

        // Must run after the adapter and both header views exist, because updateList writes to all
        // of them.
        updateList();

        autoPlayListView.setOnPullDownListener(this);
        autoPlayListView.setOnItemClickListener(this);
        statusView.setLoadErrorListener(this);
        // Both filter lists send their events to this fragment and to a TopicHScrollListener of
        // their own, so the two filters can be kept in step.
        topHeaderView.topicList.setOnItemClickListener(this);
        coverHeaderView.topicList.setOnItemClickListener(this);

        topHeaderView.topicList.setOnHScrollListener(new TopicHScrollListener(this));
        coverHeaderView.topicList.setOnHScrollListener(new TopicHScrollListener(this));
    }
	
    private void initListeners() {
        // bind listener
        tipView.setOnClickListener(new OfflineTipClickListener(this));
    }

    @Override
    public void refreshData() {
        // Before onCreateView there are no views to update.
        if (rootView == null) {
            return;
        }

        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
        updateList();
    }

    public void showOfflineTip() {
        if (rootView != null) {
            tipView.setVisibility(View.VISIBLE);
            // Each call adds one and rewrites the tip: after three calls, the format string gets
            // 3.
            offlineCount++;
            tipView.setText(String.format(mainActivity.getString(R.string.video_download_for_offline), offlineCount));
        }
    }

    public void scrollToTopWithOffline() {
        // Acts only when the tip has a count: it reloads the downloads, hides the tip and jumps to
        // the first row.
        if (offlineCount > 0) {
            refreshData();
            resetOfflineCount();
            autoPlayListView.setSelection(0);
        }
    }

    private void resetOfflineCount() {
        offlineCount = 0;
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentResume() {
        if (autoPlayListView != null) {
            // Auto-play resumes with the page; onFragmentPause and onFragmentDestroy stop it.
            autoPlayListView.startAutoPlay();
        }

        Analytics.getInstance().onPageStart("refer:pzerom", 
                "rseq:" + rseq, "source:" + (WaquApplication.getInstance().pageSource == null ? "" : WaquApplication.getInstance().pageSource));
        WaquApplication.getInstance().pageSource = null;
    }

    @Override
    public void onFragmentPause() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
    }

    public void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateList() {
        List<Video> videos = loadDownloadedVideos();
        // No downloads gives the empty status. Otherwise the list's loading state is ended and the
        // status shows completion.
        if (CommonUtil.isEmpty(videos)) {
            statusView.setStatus(LoadStatus.STATUS_EMPTY, "pzerom");
        } else {
            autoPlayListView.finishLoading();
            statusView.setStatus(LoadStatus.STATUS_COMPLETION, "pzerom");
        }
        if (adapter != null) {
            // The selected topic cid is set on the adapter together with the new list. Note that
            // this list always holds every download, whatever topic is selected.
            adapter.setTopicCid(selectedTopicId);
            adapter.setList(videos);
            adapter.notifyDataSetChanged();
        }

        // Topic filters are built only when downloads exist. Otherwise both filters are hidden and
        // emptied, so topics from earlier downloads do not remain.
        if (!CommonUtil.isEmpty(offlineVideos)) {
            groupVideosByTopic();
        } else {
            topHeaderView.hideTopicView();
            topHeaderView.clearTopics();
            coverHeaderView.hideTopicView();
            coverHeaderView.clearTopics();
        }
        
        // Posts message 1 to the inherited handler only while tab 2 is the current tab.
        if(mainActivity.getCurrentTab() == 2){
        	handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    public void reloadVideos() {
        if (rootView == null || adapter == null) {
            return;
        }
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
        // Passing true makes reloadList re-read the downloads from the DAO instead of using the
        // cached offlineVideos.
        reloadList(true);
    }

    private List<Video> loadDownloadedVideos() {
        List<Video> videos = new ArrayList<Video>();
        // offlineVideos is cleared and refilled on every call so it matches the DAO. The returned
        // list is a separate copy with ads added, which keeps offlineVideos ad-free.
        if (offlineVideos == null) {
            offlineVideos = new ArrayList<Video>();
        }
        offlineVideos.clear();
        offlineVideos.addAll(DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true));
        // With no downloads, the result is an empty list with no ads.
        if (!CommonUtil.isEmpty(offlineVideos)) {
            videos.addAll(offlineVideos);
            fillAds(videos);
        }
        return videos;
    }

    private void addVideoToTopic(Topic topic, Video video) {
        // Appends the video to its topic's list, creating the list on the topic's first video.
        if (videosByTopic.containsKey(topic)) {
            videosByTopic.get(topic).add(video);
        } else {
            List<Video> list = new ArrayList<Video>();
            list.add(video);
            videosByTopic.put(topic, list);
        }
    }

    /*
     * 根据视频所属话题分组
     */
    protected void groupVideosByTopic() {
        // Cleared first so the counts reflect only the current downloads.
        videosByTopic.clear();
        // Fetches only the topics whose cid equals the last cid of some download, skipping those
        // TopicContent reports as invalid.
        List<Topic> topics = DaoManager.getDao(TopicDao.class).getAllInValue(Topic.class, "cid",
                collectTopicIds(offlineVideos));
        for (Topic t : topics) {
            if (!TopicContent.isInValidTopic(t)) {
                for (Video v : offlineVideos) {
                    // Membership is a substring test on the whole cid string, so a video with cid
                    // "5,12" is grouped under topic "12".
                    if (!StringUtil.isNull(v.cid) && v.cid.contains(t.cid)) {
                        addVideoToTopic(t, v);
                    }
                }
            }
        }
        // The filter is shown when there are downloads and the topic query found something;
        // otherwise both filters are emptied.
        if (offlineVideos != null && !offlineVideos.isEmpty() && !CommonUtil.isEmpty(topics)) {
            showTopics();
        } else {
            topHeaderView.clearTopics();
            coverHeaderView.clearTopics();
        }
    }

    /**
     * Collects one cid per video. A video with no cid adds "", and the set removes duplicates.
     */
    private static HashSet<String> collectTopicIds(List<Video> videos) {
        HashSet<String> ids = new HashSet<String>();
        for (Video v : videos) {
            ids.add(getLastCid(v));
        }
        return ids;
    }

    private static String getLastCid(Video v) {
        String cid = v.cid;
        if (StringUtil.isNull(cid)) {
            return "";
        }
        // Takes the text after the last comma: "5,12" has its last comma at 1, so the result is
        // substring(2) = "12". "7" has no comma and is returned whole.
        return cid.substring(cid.contains(",") ? cid.lastIndexOf(",") + 1 : 0);
    }

    private void showTopics() {
        // The filter's order comes from TopicCountComparator, applied to each topic paired with
        // its number of videos.
        TreeMap<TopicCount, Topic> filterTopics = new TreeMap<TopicCount, Topic>(new TopicCountComparator(this));
        for (Map.Entry<Topic, List<Video>> entry : videosByTopic.entrySet()) {
            filterTopics.put(new TopicCount(entry.getKey(), entry.getValue().size()), entry.getKey());
        }
        List<Topic> topics = new ArrayList<Topic>();
        topics.addAll(filterTopics.values());
        // add all
        topics.add(0, TopicContent.getTopicByType("-1"));
        topHeaderView.setTopics(topics);
        topHeaderView.selectTopic("-1");

        coverHeaderView.setTopics(topics);
        coverHeaderView.selectTopic("-1");
        // Runs SyncFilterHeaderRunnable from the cover view's message queue after the current
        // pass, once both filters hold the new topics.
        coverHeaderView.post(new SyncFilterHeaderRunnable(this));
    }

    private void reloadList(boolean isUpdate) {
        // No topic selected means the full list with ads. Otherwise the cached or refreshed
        // downloads are filtered by the selected topic.
        if (StringUtil.isNull(selectedTopicId)) {
            adapter.setTopicCid(selectedTopicId);
            adapter.setList(loadDownloadedVideos());
        } else {
            List<Video> videos = filterVideosByTopic(isUpdate);
            // When refreshing and the topic now has no videos, the list is cleared and refreshData
            // rebuilds it through updateList; the early return skips the steps below.
            if (isUpdate && CommonUtil.isEmpty(videos)) {
                adapter.clearList();
                refreshData();
                return;
            }
            fillAds(videos);
            adapter.setTopicCid(selectedTopicId);
            adapter.setList(videos);
        }
        adapter.notifyDataSetChanged();
        // Auto-play starts only when the adapter has rows to play.
        if (adapter.getCount() > 0) {
            autoPlayListView.startAutoPlay();
        }

        // With no downloads, the status view shows the empty state, whatever the filter.
        if (CommonUtil.isEmpty(offlineVideos)) {
            statusView.setStatus(LoadStatus.STATUS_EMPTY, "pzerom");
        }
    }

    /*
     * 根据话题进行分类
     */
    private List<Video> filterVideosByTopic(boolean isUpdate) {
        // Only a refresh re-reads the DAO. A topic click uses the cache that updateList filled
        // during initViews.
        if (isUpdate) {
            offlineVideos.clear();
            offlineVideos.addAll(DaoManager.getDao(ZeromVideoDao.class).getDownloadedList(true));
        }
        List<Video> list = new ArrayList<Video>();
        for (Video video : offlineVideos) {
            // Uses the same substring match as groupVideosByTopic, so a topic's filter shows the
            // videos that were counted for it.
            if (!StringUtil.isNull(video.cid) && video.cid.contains(selectedTopicId)) {
                list.add(video);
            }
        }
        return list;
    }

    @Override
    public void onFragmentDestroy() {
        if (autoPlayListView != null) {
            autoPlayListView.stopAutoPlay();
        }
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public void onItemClicked(View view, int position) {
        // The topic is read from the top filter's adapter. The cover filter holds the same list
        // from showTopics, so the same position is applied to both.
        Topic t = (Topic) (topHeaderView.topicAdapter.getItems().get(position));
        topHeaderView.topicList.setSelectedIndex(position);
        coverHeaderView.topicList.setSelectedIndex(position);
        topHeaderView.topicList.scrollToIndex(position);
        coverHeaderView.topicList.scrollToIndex(position);
        // An empty cid or "-1" is the "all" entry: the selection is cleared and the topic card
        // hidden.
        if (!TextUtils.isEmpty(t.cid) && !"-1".equals(t.cid)) {
            selectedTopicId = t.cid;
            bindTopic(t, true);
        } else {
            selectedTopicId = "";
            bindTopic(t, false);
        }
        // false filters the cached offlineVideos without querying the DAO.
        reloadList(false);
        Analytics.getInstance().event("ftopic", "tid:" + t.cid, "refer:pzerom");
    }

    private void bindTopic(Topic topic, boolean isTopic) {
        if (isTopic) {
            // The topic card is shown only while TopicDao does not report the topic as liked; a
            // liked topic hides the card in both filters.
            if (StringUtil.isNull(selectedTopicId) || !DaoManager.getDao(TopicDao.class).liked(selectedTopicId)) {
                topHeaderView.showTopicView();
                topHeaderView.topicView.setTopic(topic);
                coverHeaderView.showTopicView();
                coverHeaderView.topicView.setTopic(topic);
            } else {
                topHeaderView.hideTopicView();
                coverHeaderView.hideTopicView();
            }
        } else {
            topHeaderView.hideTopicView();
            coverHeaderView.hideTopicView();
        }
    }

    @Override
    public void onBack() {
        mainActivity.selectTab(0, true);
    }

    @Override
    public void onSearch() {
        TopicSearchActivity.launch(mainActivity, "pzerom");
    }

    @Override
    public void onRefresh() {
        // Reloads the downloads and then hides the tip and resets its count.
        refreshData();
        resetOfflineCount();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }

            // position includes the header rows; with one header, position 1 is the first video. A
            // header tap gives -1, which throws in get and is only logged by the catch below.
            int index = position - autoPlayListView.getHeaderViewsCount();
            Object object = adapter.getList().get(index);
            if (object instanceof Video) {
                PlayActivity.launchWithReferCid(mainActivity, (Video) object, index, "pzerom", selectedTopicId);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
