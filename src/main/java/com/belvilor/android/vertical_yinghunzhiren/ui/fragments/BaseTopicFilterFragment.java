/*
 * Keeps two copies of a horizontal topic filter bar in step: one built in code (newHeaderView) and
 * one found in the layout (layoutHeaderView). It also tracks the selected topic cid.
 * initFilterViews builds both bars and fills them from loadTopics, which surrounds the user's
 * liked topics with three fixed entries. Tapping a topic selects it in both bars and asks the
 * subclass to reload. A receiver registered from onCreate to onDestroy listens for
 * "action_save_topic", and reloadTopics then rebuilds both bars and may clear the selection.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;

import java.util.List;

import unnamed.HListItemSelector;
import unnamed.HideFilterHintRunnable;
import unnamed.HideFilterLoadingRunnable;
import unnamed.TopicFilterScrollListener;
import unnamed.TopicFilterChangeReceiver;

public abstract class BaseTopicFilterFragment extends BaseAdShowFragment implements HListItemSelector {

    /**
     * Set in onAttach, so initHeaders and the search launch depend on the fragment being attached
     * first.
     */
    private Activity activity;

    protected View rootView;

    public FilterTopicHeaderView newHeaderView, layoutHeaderView;

    /**
     * cid of the selected topic. StringUtil.isNull tests it for "nothing chosen", and reloadTopics
     * sets it to an empty string when it clears the choice.
     */
    protected String selectedCid;

    protected boolean selectionPending;

    /**
     * 页面上弹出的筛选层，没有时为null
     */
    protected View popupView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 初始化话题筛选栏：列表头部一份，列表上方悬停一份
     */
    protected void initFilterViews(View view) {
        // Kept so that reloadTopics can rebuild the headers later; reloadTopics does nothing while
        // this is null.
        rootView = view;
        initHeaders(view);
        setupTopics();
    }

    protected void dismissPopup() {
        // The view is removed only when it still has a parent, but the reference is cleared in
        // either case, so calling this twice is harmless.
        if (popupView != null && popupView.getParent() != null) {
            ((ViewGroup) popupView.getParent()).removeView(popupView);
        }
        popupView = null;
    }

    protected void initHeaders(View view) {
        newHeaderView = new FilterTopicHeaderView(activity);
        layoutHeaderView = (FilterTopicHeaderView) view.findViewById(R.id.fth_view);

        // Both bars report taps to this fragment and scrolls to their own listener. Either bar
        // therefore reaches onItemClicked with an index into the same topic list.
        newHeaderView.setTopicOnClickListener(this);
        layoutHeaderView.setTopicOnClickListener(this);
        newHeaderView.topicList.setOnHScrollListener(new TopicFilterScrollListener(this));
        layoutHeaderView.topicList.setOnHScrollListener(new TopicFilterScrollListener(this));
    }

    protected void setupTopics() {
        List<Topic> topics = loadTopics();
        newHeaderView.setTopics(topics);
        layoutHeaderView.setTopics(topics);
        // Probe holding only a cid. Whether indexOf and contains find it depends on how Topic
        // compares instances.
        Topic sticky = new Topic();

        // loadTopics always adds three fixed entries, so a size of 3 means no liked topics. In
        // that case "3" is selected and both bars scroll to it and highlight it.
        if (topics.size() == 3) {
            selectedCid = "3";
            sticky.cid = selectedCid;
            newHeaderView.scrollToTopic(selectedCid);
            newHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
            layoutHeaderView.scrollToTopic(selectedCid);
            layoutHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
        } else {
            sticky.cid = selectedCid;
            // Keeps the previous cid if it is still in the list and otherwise falls back to "2".
            // This branch only scrolls the bars and does not call setSelectedIndex.
            if (StringUtil.isNull(selectedCid) || !topics.contains(sticky)) {
                selectedCid = "2";
            }
            newHeaderView.scrollToTopic(selectedCid);
            layoutHeaderView.scrollToTopic(selectedCid);
        }

        // Queued on the bar's message queue so that it runs after the current UI work, once the
        // new topics are bound.
        layoutHeaderView.post(new HideFilterHintRunnable(this));
    }

    /**
     * Order of the result: "2", "3", up to 10 liked topics, then "4". Inserting "3" at index 0 and
     * then "2" at index 0 leaves "2" first. For example, 12 liked topics are cut to 10, giving 13
     * entries.
     */
    protected List<Topic> loadTopics() {
        List<Topic> topics = DaoManager.getDao(TopicDao.class).getLikedTopics();
        if (!CommonUtil.isEmpty(topics) && topics.size() > 10) {
            // subList returns a view, so the adds below write through to the DAO's backing list.
            topics = topics.subList(0, 10);
        }
        topics.add(0, TopicContent.getTopicByType("3"));
        topics.add(0, TopicContent.getTopicByType("2"));
        topics.add(TopicContent.getTopicByType("4"));
        return topics;
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public void onItemClicked(View v, int position) {
        // Indexes newHeaderView's items. The index is valid for the layout bar too, because both
        // bars received the same list.
        Topic topic = (Topic) newHeaderView.topicAdapter.getItems().get(position);
        if ("4".equals(topic.cid)) {
            // Tapping "4" must not move the selection. The bars are reset to the old cid, or
            // cleared if none was chosen, before search opens with refer + "trc".
            if (StringUtil.isNull(selectedCid)) {
                newHeaderView.topicList.clearSelection();
                layoutHeaderView.topicList.clearSelection();
            } else {
                newHeaderView.topicList.setSelectedIndex(newHeaderView.indexOfTopic(selectedCid));
                layoutHeaderView.topicList.setSelectedIndex(layoutHeaderView.indexOfTopic(selectedCid));
            }
            SearchActivity.startSearch(activity, getRefer() + "trc");
        } else {
            newHeaderView.topicList.scrollToIndex(position);
            layoutHeaderView.topicList.scrollToIndex(position);
            newHeaderView.topicList.setSelectedIndex(position);
            layoutHeaderView.topicList.setSelectedIndex(position);
            // Stored before the reload so that the subclass's request can read the new cid through
            // getSelectedCid.
            selectedCid = topic.cid;

            reloadWithStatus(2);
        }
    }

    /**
     * Static accessors give outside code read access to private state and a way to call
     * reloadTopics.
     */
    public static Activity getHostActivity(BaseTopicFilterFragment fragment) {
        return fragment.activity;
    }

    public static void refreshTopics(BaseTopicFilterFragment fragment) {
        fragment.reloadTopics();
    }

    public static String getSelectedCid(BaseTopicFilterFragment fragment) {
        return fragment.selectedCid;
    }

    /**
     * The subclass reloads its list. This class always passes 2 after the topic selection changes.
     */
    protected abstract void reloadWithStatus(int loadType);

    // 主题保存的广播接收
    private TopicFilterChangeReceiver saveTopicReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerSaveReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSaveReceiver();
    }

    private void registerSaveReceiver() {
        saveTopicReceiver = new TopicFilterChangeReceiver(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_save_topic");
        // Registered on the application context, which outlives the fragment, so the matching
        // unregister in onDestroy is what releases this fragment.
        WaquApplication.getInstance().registerReceiver(saveTopicReceiver, intentFilter);
    }

    private void unregisterSaveReceiver() {
        // Guards against unregistering a receiver that was never registered.
        if (saveTopicReceiver != null) {
            WaquApplication.getInstance().unregisterReceiver(saveTopicReceiver);
        }
    }

    /**
     * Unlike setupTopics, it does not fall back to "2" when the old cid is missing. It clears the
     * selection to "", scrolls both bars to the start and reloads with 2. For example, removing
     * the selected topic from the liked list clears the filter.
     */
    private void reloadTopics() {
        if (rootView != null) {
            List<Topic> topics = loadTopics();
            // Recreates the bars from rootView if they were lost, so that setTopics below does not
            // hit null.
            if (newHeaderView == null || layoutHeaderView == null) {
                initHeaders(rootView);
            }
            newHeaderView.setTopics(topics);
            layoutHeaderView.setTopics(topics);
            Topic sticky = new Topic();
            sticky.cid = selectedCid;

            if (topics.size() == 3) {
                selectedCid = "3";
                sticky.cid = selectedCid;
                newHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
                layoutHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
            } else if (StringUtil.isNull(selectedCid) || !topics.contains(sticky)) {
                selectedCid = "";
                newHeaderView.topicList.clearSelection();
                newHeaderView.topicList.scrollTo(0, 0);
                layoutHeaderView.topicList.clearSelection();
                layoutHeaderView.topicList.scrollTo(0, 0);
                reloadWithStatus(2);
            } else {
                newHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
                layoutHeaderView.topicList.setSelectedIndex(topics.indexOf(sticky));
            }
            newHeaderView.scrollToTopic(selectedCid);
            layoutHeaderView.scrollToTopic(selectedCid);
            // Posted like the hint runnable in setupTopics, so it runs after the bars are
            // refilled.
            layoutHeaderView.post(new HideFilterLoadingRunnable(this));
        }
    }
}
