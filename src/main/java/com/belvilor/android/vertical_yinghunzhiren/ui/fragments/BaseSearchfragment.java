/*
 * Base for search-result fragments hosted in SearchResultActivity, each showing a pull-down list
 * with two horizontal topic rows as headers. onCreateView builds the view only once, through the
 * subclass's createContentView, then wires the pull, load-error and topic listeners and starts the
 * first load. Later calls reuse the cached rootView. Every load goes through the abstract loadData
 * with a page type: 2 on create, refresh and prepare, 3 on pull refresh, and defaultType on
 * search. showTopics feeds both topic rows from one list and reports analytics events for it.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchResultActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.List;

import unnamed.CardContentAdapter;
import unnamed.HListItemSelector;
import unnamed.ListTopScrollTask;
import unnamed.OnSearchActionListener;
import unnamed.PullListener;
import unnamed.SearchScrollSyncListener;
import unnamed.SearchItemClickHandler;

public abstract class BaseSearchfragment extends BaseFragment implements OnSearchActionListener, PullListener {

    public CardContentAdapter contentAdapter;

    protected View rootView;

    public ScrollOverListView listView;

    public LoadStatusView loadStatusView;

    public FilterTopicHeaderView topicHeaderView;

    public FilterTopicHeaderView secondTopicHeaderView;

    public SearchResultActivity activity;

    /**
     * A single handler instance serves item clicks in both topic rows.
     */
    private HListItemSelector itemClickListener = new SearchItemClickHandler(this);

    public SearchContent searchContent;

    /**
     * Gates refreshData; it is changed from outside through setActive.
     */
    public boolean isActive;

    /**
     * listType stays 0 until onPrepare sets it to 5. defaultType is the page type used for a
     * search.
     */
    public int listType, defaultType = 3;

    public String searchWord;

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a SearchResultActivity, or this cast throws ClassCastException.
        this.activity = (SearchResultActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // createContentView must assign rootView, listView, loadStatusView and both header views,
        // because bindListeners dereferences them right after.
        if (rootView == null) {
            createContentView(inflater);
            bindListeners();
            loadData(2);
        }

        // A cached rootView may still belong to an earlier container, and a view that already has
        // a parent cannot be added to another.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    protected abstract void createContentView(LayoutInflater inflater);

    private void bindListeners() {
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
        topicHeaderView.topicList.setOnItemClickListener(itemClickListener);
        secondTopicHeaderView.topicList.setOnItemClickListener(itemClickListener);
        //分类topic滚动监听
        topicHeaderView.topicList.setOnHScrollListener(new SearchScrollSyncListener(this));
        //二级topic滚动监听
        secondTopicHeaderView.topicList.setOnHScrollListener(new SearchScrollSyncListener(this));
    }


    @Override
    public void refreshData() {
        // Does nothing before the view exists or while the fragment is inactive. The adapter
        // redraws its current rows first, then a reload starts.
        if (rootView != null && isActive) {
            if (contentAdapter != null) {
                contentAdapter.notifyDataSetChanged();
            }
            loadData(2);
        }
    }

    @Override
    public void onPrepare() {
        // listType is set before the load, so loadData sees the new value.
        listType = 5;
        loadData(2);
        topicHeaderView.topicList.smoothScrollTo(0, 0);
    }

    @Override
    public void onRefresh() {
        loadData(3);
    }

    public abstract void loadData(int pageType);

    protected abstract String getReferPage();

    @Override
    public void onSearch() {
        loadData(defaultType);
    }

    @Override
    public void onBack() {

    }

    public void showTopics(List<Topic> mTopics) {
        // A null or empty list removes the topic header. Otherwise mTopics itself is changed: the
        // topic for type "-1" goes in at index 0.
        if (CommonUtil.isEmpty(mTopics)) {
            listView.removeHeaderView(topicHeaderView);
        } else {
            mTopics.add(0, TopicContent.getTopicByType("-1"));
            // The topic header is added only while the list has at most one header, so a repeat
            // call with two headers present adds no second copy.
            if (listView.getHeaderViewsCount() <= 1) {
                listView.addHeaderView(topicHeaderView);
            }
            topicHeaderView.setTopics(mTopics);
            topicHeaderView.topicList.updateSelection(0);
            secondTopicHeaderView.setTopics(mTopics);
            secondTopicHeaderView.topicList.updateSelection(0);
            // Posted so ListTopScrollTask runs on a later pass of the UI thread, after the
            // setTopics and selection calls above.
            secondTopicHeaderView.post(new ListTopScrollTask(this));
            // Each cid, including the inserted first topic's, is followed by "~"; e.g. cids a and
            // b give "a~b~".
            StringBuilder cids = new StringBuilder();
            for (Topic topic : mTopics) {
                cids.append(topic.cid).append("~");
            }
            Analytics.getInstance().event("ldc", "cids:" + cids.toString(), "refer:" + getReferPage(), "rseq:" + activity.getReferSeq());
            Analytics.getInstance().event("chipps", "refer:" + getReferPage(), "pos:0", "rseq:" + activity.getReferSeq());
        }
    }
}
