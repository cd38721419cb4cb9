/*
 * Shows the home recommendation card list for one category, with a search header in the list and a
 * second search view from the layout. The root view is inflated once and reused on later
 * onCreateView calls. Cards come from HomeRecomRequest: onPrepare, search and back use load type
 * 2, and onRefresh asks for type 3 after showing the footer. reportPageVisible logs the page start
 * and, when the page has style ads configured, posts a refresh runnable.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Category;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.BaiduAdConfigContent;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SearchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HeaderSearchView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.QuickReturnListView;

import unnamed.CardContentAdapter;
import unnamed.OnSearchActionListener;
import unnamed.HomeRecomRefreshRunnable;
import unnamed.HomeRecomRequest;
import unnamed.PullListener;
import unnamed.AdManager;

public class HomeRecomFragment extends BaseAdFragment implements View.OnClickListener, OnSearchActionListener, PullListener {

    private BaseActivity baseActivity;

    private LoadStatusView loadStatusView;

    private QuickReturnListView listView;

    private CardContentAdapter adapter;

    private CardContent cardContent;

    /**
     * Checked by refreshData to skip a refresh; it is not assigned here.
     */
    public boolean refreshing;

    public Category category;

    /**
     * Comes from the arguments, is replaced by reportPageVisible and is sent with page analytics.
     */
    public long recSeq;

    /**
     * refreshData logs its own ntype:2 event and clears this flag, so the next onPrepare skips its
     * ntype:0 event. onPrepare then sets the flag back to true, so a plain pull logs ntype:0.
     */
    public boolean suppressRefreshEvent = true;

    private HeaderSearchView topSearchView;

    private HeaderSearchView searchView;

    /**
     * The arguments are read back in onCreate, so they survive the framework re-creating the
     * fragment. The category must be Serializable.
     */
    public static HomeRecomFragment newInstance(long rseq, Category category) {
        HomeRecomFragment fragment = new HomeRecomFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recSeq = getArguments().getLong("rseq");
        category = (Category) getArguments().getSerializable("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and loaded only once, so a recreated view keeps its loaded cards instead of
        // fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layer_home, null);
            initListView();
            loadCards(2);
        }
        // A view can have only one parent. The reused root is detached from its old container
        // first, or returning it would make the new container throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Updates recSeq before logging so the page-start event carries the new sequence. It then runs
     * the same resume hook as a normal resume.
     */
    public void reportPageVisible(String source, String name, long rseq) {
        recSeq = rseq;
        Analytics.getInstance().onPageStart("refer:phome", "info:" + name, "ptype:" + source, "rseq:" + rseq);
        onFragmentResume();
        if (rootView != null && adapter != null) {
            BaiduAdConfigContent.Page pageConfig = AdManager.getInstance().getPage(baseActivity.getRefer());
            // Refreshes only when both views exist and the page's ad style has entries, which
            // avoids a redraw on pages without ads.
            if (pageConfig != null && !CommonUtil.isEmpty(AdManager.getInstance().getStyleAds(pageConfig.styleId))) {
                rootView.post(new HomeRecomRefreshRunnable(this));
            }
        }
    }

    private void initListView() {
        loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
        listView = (QuickReturnListView) rootView.findViewById(R.id.home_list);
        topSearchView = new HeaderSearchView(baseActivity);
        listView.addHeaderView(topSearchView);
        // The adapter is created after addHeaderView and set after it, matching ListView's rule on
        // older Android releases that headers be added before setAdapter.
        adapter = new CardContentAdapter(baseActivity, "phome", this);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        searchView = (HeaderSearchView) rootView.findViewById(R.id.view_search);
        listView.setCoverLayView(topSearchView, searchView);
        listView.setShowHeader();
        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);

        // Only category "3" gets 10dp row dividers.
        if (category != null && "3".equals(category.cid)) {
            listView.setDividerHeight(ScreenUtil.dip2px(baseActivity, 10));
        }

        topSearchView.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    public void loadCards(int loadType) {
        new HomeRecomRequest(this, loadType).start(CardContent.class);
    }

    public void refreshAdapter() {
        if (rootView == null || adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // Skipped before the view exists or while a refresh is already flagged, so repeated taps
        // do not stack requests.
        if (rootView == null || refreshing) {
            return;
        }
        suppressRefreshEvent = false;
        Analytics.getInstance().event("refresh", "refer:" + baseActivity.getRefer(), "ntype:2");
        if (adapter != null) {
            // With no cards there is nothing to pull, so the load runs directly. Otherwise the
            // list's own refresh is started.
            if (adapter.getCount() == 0) {
                loadCards(2);
            } else {
                listView.startRefresh();
            }
        }
    }

    public boolean isViewCreated() {
        return rootView != null;
    }

    @Override
    public void onSearch() {
        loadCards(2);
    }

    @Override
    public void onBack() {
        loadCards(2);
    }

    @Override
    public void onPrepare() {
        loadCards(2);
        if (suppressRefreshEvent) {
            Analytics.getInstance().event("refresh", "refer:" + baseActivity.getRefer(), "ntype:0", "referCid:" + (category == null ? "2" : category.cid));
        }
        suppressRefreshEvent = true;
    }

    @Override
    public void onRefresh() {
        // Runs only when cards are shown. With no stored response it just ends the load-more
        // state.
        if (adapter != null && adapter.getCount() > 0) {
            if (cardContent == null) {
                listView.loadMoreComplete();
                return;
            }
            // Fetches another page only if the last response's last_pos is not "-1" and at least
            // 10 cards are listed. For example, a first page of 8 cards sends no request.
            if (!"-1".equals(cardContent.last_pos) && adapter.getCount() >= 10) {
                listView.setShowFooter();
                loadCards(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == topSearchView || v == searchView) {
            // Search opens only when a category was supplied.
            if (category != null) {
                SearchActivity.startSearch(baseActivity, baseActivity.getRefer());
            }
        }
    }

    /**
     * Returns its argument so the caller can assign and use the value in one expression.
     */
    public static CardContent setCardContent(HomeRecomFragment fragment, CardContent cardContent) {
        fragment.cardContent = cardContent;
        return cardContent;
    }

    public static CardContentAdapter getAdapter(HomeRecomFragment fragment) {
        return fragment.adapter;
    }

    public static CardContent getCardContent(HomeRecomFragment fragment) {
        return fragment.cardContent;
    }

    public static LoadStatusView getLoadStatusView(HomeRecomFragment fragment) {
        return fragment.loadStatusView;
    }

    public static QuickReturnListView getListView(HomeRecomFragment fragment) {
        return fragment.listView;
    }

    public static BaseActivity getBaseActivity(HomeRecomFragment fragment) {
        return fragment.baseActivity;
    }
}
