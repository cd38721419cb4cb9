/*
 * A header that places a search entry above a horizontal topic strip; it keeps one TopicAdapter
 * and passes it to an HListView whenever the topics change. Callers fill the strip with setTopics,
 * then mark a topic by cid with selectTopic or scrollToTopic, both of which turn the cid into a
 * position through indexOfTopic. The context must be a BaseActivity, because it is cast and kept
 * for the adapter and for the static getActivity accessor.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.List;

import unnamed.FilterHeaderClickListener;
import unnamed.HListItemSelector;
import unnamed.TopicAdapter;

/**
 * 顶部头部：搜索 + 话题
 */
public class FilterTopicHeaderView extends LinearLayout {

    /**
     * Set once from the constructor's context. The static getActivity exposes it to code that
     * holds only this view.
     */
    private BaseActivity activity;

    public TopicView topicView;

    public HeaderSearchView searchView;

    public TopicAdapter topicAdapter;

    private LinearLayout topicsLayout;

    public HListView topicList;

    public LinearLayout topicLayout;

    public static BaseActivity getActivity(FilterTopicHeaderView headerView) {
        return headerView.activity;
    }

    public FilterTopicHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public FilterTopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Throws ClassCastException if this view is inflated with a context that is not a
        // BaseActivity.
        this.activity = (BaseActivity) context;
        LayoutInflater.from(activity).inflate(R.layout.layer_filter_topic_header, this);
        topicsLayout = (LinearLayout) findViewById(R.id.layout_topics);
        topicList = (HListView) findViewById(R.id.topic_list_view);
        topicLayout = (LinearLayout) findViewById(R.id.llayout_topic);
        topicView = (TopicView) findViewById(R.id.v_topic_view);
        searchView = (HeaderSearchView) findViewById(R.id.v_search_title);
        topicAdapter = new TopicAdapter(activity);
        searchView.setOnClickListener(new FilterHeaderClickListener(this));
    }

    /**
     * 根据开关决定搜索框是否显示
     */
    public void updateSearchVisibility() {
        // The switch defaults to true, so with no stored value the search entry is hidden. Only
        // when false is stored is the divider hidden and the search entry shown.
        if (PrefsUtil.getCommonBooleanPrefs("sp_search_show_switch",
                true)) {
            searchView.setVisibility(View.GONE);
        } else {
            hideDivider();
            searchView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDivider() {
        findViewById(R.id.v_divider).setVisibility(View.GONE);
    }

    public void setTopics(List<Topic> mtopics) {
        // Clearing first keeps old topics out of the new list. setAdapter must be called again
        // because HListView builds item views only inside setAdapter, which also resets its
        // selected index to 0.
        topicAdapter.clearItems();
        topicAdapter.setItems(mtopics);
        topicsLayout.setVisibility(View.VISIBLE);
        topicList.setVisibility(View.VISIBLE);
        topicList.setAdapter(topicAdapter);
    }

    /**
     * 隐藏分割线，并关闭话题背景
     */
    public void hideDividers() {
        hideDivider();
        findViewById(R.id.v_top_divider).setVisibility(View.GONE);
        findViewById(R.id.v_bottom_divider).setVisibility(View.GONE);
        topicAdapter.setShowBackground(false);
    }

    public void scrollToTopic(String cid) {
        topicList.updateSelection(indexOfTopic(cid));
    }

    /**
     * Returns 0, never -1, in these cases: StringUtil.isNull reports cid, cid equals "1", the list
     * is empty, or nothing matches. The probe Topic carries only cid, so whether it matches
     * depends on Topic's equals. Example: with cids A, B, C, the cid "B" gives 1 and "Z" gives 0,
     * which highlights the first topic.
     */
    public int indexOfTopic(String cid) {
        int index = 0;
        List<Topic> topics = topicAdapter.getItems();
        if (!StringUtil.isNull(cid) && !cid.equals("1")
                && !CommonUtil.isEmpty(topics)) {
            Topic topic = new Topic();
            topic.cid = cid;
            if (topics.contains(topic)) {
                index = topics.indexOf(topic);
            }
        }
        return index;
    }

    public void setTopicOnClickListener(HListItemSelector topicsItemClickListener) {
        topicList.setOnItemClickListener(topicsItemClickListener);
    }

    /**
     * 清空话题，并隐藏话题栏
     */
    public void clearTopics() {
        topicAdapter.clearItems();
        // Passing the now-empty adapter again makes HListView drop its item views and reset its
        // selected index.
        topicList.setAdapter(topicAdapter);
        topicsLayout.setVisibility(View.GONE);
    }

    /**
     * 选中话题
     */
    public void selectTopic(String cid) {
        // Unlike scrollToTopic, this also stores the index as the list's selectedIndex before
        // recolouring the items.
        int index = indexOfTopic(cid);
        topicList.setSelectedIndex(index);
        topicList.updateSelection(index);
    }

    public void hideTopicsList() {
        topicsLayout.setVisibility(View.GONE);
    }

    /**
     * Same effect as hideTopicsList: both hide the whole topics container.
     */
    public void hideTopicsContainer() {
        topicsLayout.setVisibility(View.GONE);
    }

    public void hideTopicView() {
        findViewById(R.id.layout_topic_view).setVisibility(View.GONE);
    }

    public void showTopicView() {
        findViewById(R.id.layout_topic_view).setVisibility(View.VISIBLE);
    }

}
