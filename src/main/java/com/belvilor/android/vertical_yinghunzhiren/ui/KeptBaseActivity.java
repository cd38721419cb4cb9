/*
 * Base screen for saved and history lists. It binds a shared layout with a pull list, two synced
 * topic header strips and an edit bar, and leaves data loading and deletion to subclasses through
 * the abstract hooks. Subclasses call initViews after onCreate, then pass their items to
 * loadTopicGroups, which groups them by topic cid and fills both headers. A topic click sets
 * topicCid and calls onUnliked so the subclass reloads the list. The action button toggles edit
 * mode, the select and delete buttons call selectAll and deleteSelected, and initClientInfo
 * answers whether everything is selected; back and finish leave edit mode before closing.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.QuickReturnListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.HListItemSelector;
import unnamed.HScrollListener;
import unnamed.PullListener;
import unnamed.TextSizeHelper;
import unnamed.TopicPosition;
import unnamed.TopicPositionComparator;
import unnamed.TopicScrollTask;

/**
 * 收藏/历史列表基类
 */
public abstract class KeptBaseActivity extends BaseActivity implements View.OnClickListener, HListItemSelector, PullListener {

    /**
     * Created in initViews and added as the list's header; bottomHeader comes from the layout, and
     * the two are updated together.
     */
    public FilterTopicHeaderView topHeader;
    public FilterTopicHeaderView bottomHeader;
    public QuickReturnListView listView;
    /**
     * Selected items shared with subclasses; the delete label shows how many there are.
     */
    public HashSet<Object> selectedItems;
    public boolean editing;
    public boolean selectAllState;
    /**
     * When true, finish sets result code 116 before closing.
     */
    public boolean resultChanged;
    /**
     * Cid of the chosen topic, or null when all items are shown; loadTopicGroups and a click on
     * the all-topics entry reset it.
     */
    protected String topicCid;
    protected RelativeLayout deleteArea;
    protected TextView selectButton;
    protected TextView deleteButton;
    protected LoadStatusView statusView;
    /**
     * Groups built by loadTopicGroups: each valid topic maps to the items whose cid contains it.
     */
    private ArrayMap<Topic, List<Object>> topicItems;

    public KeptBaseActivity() {
        // The collections are created here so they exist before onCreate or any subclass hook
        // runs.
        selectedItems = new HashSet<Object>();
        topicItems = new ArrayMap<Topic, List<Object>>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call initViews depend on this layout being set first.
        setContentView(R.layout.layer_my_kept);
    }
    protected void initViews() {
        deleteArea = (RelativeLayout) findViewById(R.id.v_delete_area);
        selectButton = (TextView) findViewById(R.id.tv_select);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        statusView = (LoadStatusView) findViewById(R.id.lsv_status);
        listView = (QuickReturnListView) findViewById(R.id.lv_my_kept);
        topHeader = new FilterTopicHeaderView(activity);
        listView.addHeaderView(topHeader);
        listView.setShowHeader();
        bottomHeader = (FilterTopicHeaderView) findViewById(R.id.fth_view);
        listView.setCoverLayView(topHeader, bottomHeader);

        titleBar.setActionVisible(true);
        // The search entry starts hidden; a subclass can show it again through
        // setDeleteAreaVisible.
        titleBar.searchView.setVisibility(View.GONE);

        TextSizeHelper.applyTextSize(selectButton, R.dimen.text_size_mid);
        TextSizeHelper.applyTextSize(deleteButton, R.dimen.text_size_mid);
        // Listeners are attached last, after every view they reference is bound.
        initListeners();
    }

    private void initListeners(){
        selectButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleBar.searchView.setOnClickListener(this);
        titleBar.backView.setOnClickListener(this);
        titleBar.actionButton.setOnClickListener(this);
        topHeader.topicList.setOnItemClickListener(this);
        bottomHeader.topicList.setOnItemClickListener(this);
        topHeader.topicList.setOnHScrollListener(new HScrollListener(this));
        bottomHeader.topicList.setOnHScrollListener(new HScrollListener(this));
        listView.setOnPullDownListener(this);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Despite the name, this toggles the title bar's action button and search entry, not
     * deleteArea.
     */
    public void setDeleteAreaVisible(int visible) {
        titleBar.actionButton.setVisibility(visible);
        titleBar.searchView.setVisibility(visible);
    }

    /**
     * 设置加载状态
     */
    protected void setStatus(int status, String refer) {
        statusView.setStatus(status,refer);
    }

    public void updateButtons() {
        updateDeleteCount(selectedItems.size());
        // The label reads 全不选 when the subclass reports every item selected, otherwise 全选.
        selectButton.setText(initClientInfo() ? "全不选" : "全选");
    }

    private void updateDeleteCount(int count) {
        // Example: 3 selected gives 删除(3); 0 gives plain 删除.
        if (count == 0) {
            deleteButton.setText("删除");
        } else {
            deleteButton.setText("删除(" + count + ")");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // A back press while editing only closes the edit bar; the next one clears the selection
        // and groups and leaves the screen.
        if (dismissEditMode()) {
            editing = false;
        } else {
            if (selectedItems != null) {
                selectedItems.clear();
            }
            if (topicItems != null) {
                topicItems.clear();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topicItems.clear();
        selectedItems.clear();
    }

    /**
     * 加载TAG分组信息
     */
    protected void loadTopicGroups(List<?> items) {
        // Each call starts fresh: old groups and the topic filter are cleared, and the list's
        // refresh is marked complete.
        topicItems.clear();
        topicCid = null;
        listView.refreshComplete();
        // Only the first cid of each item is used to look topics up, but belongsToTopic matches
        // against the whole cid string, so an item joins every topic found whose cid appears
        // anywhere in its own.
        HashSet<String> cids = collectCids(items);
        List<Topic> topics = DaoManager.getDao(TopicDao.class).getAllInValue(Topic.class, "cid", cids);
        for (Topic topic : topics) {
            if (TopicContent.isInValidTopic(topic)) continue;
            for (Object obj : items) {
                if (belongsToTopic(obj, topic)) {
                    addToTopic(topic, obj);
                }
            }
        }
        // If every topic found was invalid, the groups stay empty, but the headers are still shown
        // with only the prepended all-topics entry.
        if (items == null || items.isEmpty() || CommonUtil.isEmpty(topics)) {
            topHeader.topicList.setVisibility(View.GONE);
            bottomHeader.topicList.setVisibility(View.GONE);
        } else {
            showTopicHeaders();
        }
    }

    private boolean belongsToTopic(Object obj, Topic topic) {
        String cid = "";
        if (obj instanceof Video) {
            cid = ((Video) obj).cid;
        } else if (obj instanceof PlayList) {
            cid = ((PlayList) obj).cid;
        }
        // Items that are neither Video nor PlayList, and items with no cid, never match.
        return StringUtil.isNull(cid) ? false : cid.contains(topic.cid);
    }

    private void addToTopic(Topic topic, Object obj) {
        // The list for a topic is created when its first item arrives.
        if (topicItems.containsKey(topic)) {
            topicItems.get(topic).add(obj);
        } else {
            List<Object> gList = new ArrayList<Object>();
            gList.add(obj);
            topicItems.put(topic, gList);
        }
    }

    private static HashSet<String> collectCids(List items) {
        HashSet<String> cidList = new HashSet<String>();
        for (Object video : items) {
            // Items without a cid add an empty string to the set.
            cidList.add(getCid(video));
        }
        return cidList;
    }

    // 取第一个逗号之前的cid
    private static String getCid(Object video) {
        // Example: "7,12" gives "7" and "7" gives "7"; a cid that StringUtil.isNull accepts gives
        // "".
        String cid = "";
        if (video instanceof Video) {
            cid = ((Video) video).cid;
        } else if (video instanceof PlayList) {
            cid = ((PlayList) video).cid;
        }
        cid = StringUtil.isNull(cid) ? "" : cid.substring(0, cid.contains(",") ? cid.indexOf(",") : cid.length());
        return cid;
    }

    private void showTopicHeaders() {
        // Topics are ordered by TopicPositionComparator over each topic and its item count; the
        // map's values supply the order shown.
        Map<TopicPosition, Topic> topicMap = new TreeMap<TopicPosition, Topic>(new TopicPositionComparator(this));
        for (Map.Entry<Topic, List<Object>> entry : topicItems.entrySet()) {
            topicMap.put(new TopicPosition(entry.getKey(), entry.getValue().size()), entry.getKey());
        }
        List<Topic> topics = new ArrayList<Topic>();
        topics.addAll(topicMap.values());
        // The type "1" topic is inserted at index 0, so index 0 in both strips is the entry
        // onItemClicked treats as showing everything.
        topics.add(0, TopicContent.getTopicByType("1"));
        topHeader.setTopics(topics);
        topHeader.scrollToTopic("1");

        bottomHeader.setTopics(topics);
        bottomHeader.scrollToTopic("1");

        // post queues the scroll task on the UI thread after the current work, once both strips
        // have their new topics.
        bottomHeader.post(new TopicScrollTask(this));
    }

    @Override
    public void finish() {
        // Same two-step rule as back: finishing while editing only closes the edit bar.
        if (dismissEditMode()) {
            editing = false;
        } else {
            if (resultChanged) {
                setResult(116);
            }
            super.finish();
        }
    }

    /**
     * Returns the editing flag as it was; callers reset editing themselves, and onEditChanged is
     * not called on this path.
     */
    private boolean dismissEditMode() {
        if (editing) {
            updateEditBar(false);
        }
        return editing;
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.searchView) {// 搜索
            // This screen's refer becomes the filter screen's referSource, so when opened from the
            // history screen ("phis") its hint gains the gray prefix.
            FilterVideoActivity.start(this, getRefer());
        } else {
            switch (v.getId()) {
                case R.id.v_back:// 返回
                    finish();
                    break;
                case R.id.btn_action:// 编辑
                    toggleEditMode();
                    break;
                case R.id.tv_select:// 全选/不选
                    toggleSelectAll();
                    break;
                case R.id.tv_delete:// 删除
                    deleteSelected(selectAllState);
                    break;
            }
        }
    }

    private void toggleSelectAll() {
        // When everything is already selected the toggle clears the selection, and otherwise it
        // selects all; the label is then set from the new state instead of being asked again.
        if (initClientInfo()) {
            selectAllState = false;
        } else {
            selectAllState = true;
        }
        selectAll(selectAllState);
        selectButton.setText(selectAllState ? "全不选" : "全选");
    }

    private void toggleEditMode() {
        // Order: the bar changes first, then the subclass reacts (the history screen clears its
        // selection), then the labels are recomputed so the count matches.
        editing = !editing;
        updateEditBar(editing);
        onEditChanged(editing);
        updateButtons();
    }

    private void updateEditBar(boolean select) {
        // While editing, the action button reads 取消 and the delete area is shown; otherwise it
        // reads 删除 and the area is hidden.
        titleBar.actionButton.setText(select ? "取消" : "删除");
        deleteArea.setVisibility(select ? View.VISIBLE : View.GONE);
    }


    /**
     * tag item 点击
     */
    @Override
    public void onItemClicked(View v, int index) {
        // Both strips are kept on the same index so the header inside the list and the one in the
        // layout agree.
        topHeader.topicList.setSelectedIndex(index);
        bottomHeader.topicList.setSelectedIndex(index);
        // Topics are read from topHeader's adapter, which holds the same list set on both strips,
        // with the all-topics entry at index 0.
        Topic topic = (Topic) topHeader.topicAdapter.getItems().get(index);
        if (!TextUtils.isEmpty(topic.cid) && !"1".equals(topic.cid)) {// 非“全部”
            topHeader.topicList.scrollToIndex(index);
            bottomHeader.topicList.scrollToIndex(index);
            // For a liked topic the topic layouts are hidden; otherwise both topic views show it.
            if (DaoManager.getDao(TopicDao.class).liked(topic.cid)) {// 已喜欢
                topHeader.topicLayout.setVisibility(View.GONE);
                bottomHeader.topicLayout.setVisibility(View.GONE);
            } else {
                topHeader.topicView.setTopic(topic);
                bottomHeader.topicView.setTopic(topic);
            }
            topicCid = topic.cid;
        } else {// 点击“全部”
            topHeader.topicLayout.setVisibility(View.GONE);
            bottomHeader.topicLayout.setVisibility(View.GONE);
            topHeader.topicList.scrollToIndex(index);
            bottomHeader.topicList.scrollToIndex(index);
            topicCid = null;
        }
        // onUnliked runs after topicCid is set so the reload uses the new filter; the selection is
        // cleared because its items may no longer be shown.
        onUnliked();
        selectedItems.clear();
        updateButtons();
        Analytics.getInstance().event("ftopic", "tid:" + topic.cid, "refer:" + getRefer());
    }

    /**
     * Called from toggleSelectAll with the new select-all state.
     */
    protected abstract void selectAll(boolean select);

    /**
     * Called by the delete button with the current selectAllState.
     */
    protected abstract void deleteSelected(boolean select);

    /**
     * Called after a topic click so the subclass reloads the list for topicCid.
     */
    protected abstract void onUnliked();

    /**
     * Must answer whether every shown item is selected; this drives the select label and
     * toggleSelectAll.
     */
    protected abstract boolean initClientInfo();

    /**
     * Called from toggleEditMode with the new editing state, after the edit bar has changed.
     */
    protected abstract void onEditChanged(boolean editing);

}
