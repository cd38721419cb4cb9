/*
 * Shows results for one keyword across three ViewPager tabs (home, video, playlist), backed by a
 * three-slot fragment array whose indices match the tags in getRefer. The first keyword arrives in
 * the intent and is saved to history in onCreate. Later searches from the search button, voice
 * input or the history dropdown all go through doSearch, which returns to the first tab, flags
 * every fragment as refreshing and reloads only the visible one. When a child page reports a like
 * change, the home tab reloads and likeChanged is set, and finish returns that flag. A
 * recommended-topics overlay can be placed over the window content and removed again.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.account.auth.thirdparty.SinaAuth;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchBaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchHomeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchPlayListFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SearchVideoFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PageSlidingIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchResultEditorActionListener;
import unnamed.SearchResultClickListener;
import unnamed.SearchResultPageChangeListener;
import unnamed.SearchResultPagerAdapter;
import unnamed.AdManager;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //默认
    private static final int SOURCE_DEFAULT = 0;
    /**
     * 从搜索结果页历史头点击过来的
     */
    public static final int SOURCE_HISTORY = 1;

    /**
     * Source codes stored in sourceType. SOURCE_HISTORY (1) is passed when an entry in the history
     * dropdown is tapped.
     */
    public static final int SOURCE_HOT = 2;

    private int sourceType;

    private String keyword = "";

    /**
     * Set to true on every accepted doSearch call; nothing in this class sets it back to false.
     */
    public boolean needRefresh = true;

    private SearchTitleView titleView;

    private View recomTopicsView;

    private PageSlidingIndicator pageIndicator;

    private ViewPager viewPager;

    private SearchResultPagerAdapter pagerAdapter;

    /**
     * Three fragments indexed like the tabs: 0 is home, 1 is video and 2 is playlist. onPause,
     * getCurrentPageInfo and doSearch all index into this array with the pager's current item.
     */
    private SearchBaseFragment[] fragments;

    private boolean searching;

    /**
     * Becomes true once any child page reports a like change under request code 100 or 103, and
     * finish returns it to the caller.
     */
    private boolean likeChanged;

    private TextView.OnEditorActionListener editorActionListener = new SearchResultEditorActionListener(this);

    /**
     * These static accessors let code outside the class reach the private fragment array, title
     * view and pager.
     */
    public static SearchBaseFragment[] getFragments(SearchResultActivity activity) {
        return activity.fragments;
    }

    public static SearchTitleView getTitleView(SearchResultActivity activity) {
        return activity.titleView;
    }

    public static ViewPager getViewPager(SearchResultActivity activity) {
        return activity.viewPager;
    }

    //结束当前refer的页面统计
    private void sendPageEnd() {
        // Logs the "rse" event tagged with whichever tab is current when the call is made.
        Analytics.getInstance().event("rse", "refer:" + getRefer());
    }

    /**
     * Opens the result page with request code 107, the code that SearchActivity.onActivityResult
     * checks for the like-change flag.
     */
    public static void startResult(Activity activity, String keyword, String refer, int sourceType) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("refer", refer);
        intent.putExtra("sourceType", sourceType);
        activity.startActivityForResult(intent, 107);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_global_sreach_result);
        readIntent();

        initViews();

        bindListeners();
        // The first keyword is saved to history here; each later keyword is saved in doSearch.
        titleView.historyDao.save(keyword);
    }

    @Override
    public String getRefer() {
        // Maps the current tab to its analytics tag: 0 gives "psresult_all", 1 gives "psresult_v"
        // and 2 gives "psresult_pl". Any other index throws IllegalArgumentException, so a fourth
        // tab would need its own case here.
        String ref = null;
        switch (getCurrentPage()) {
            case 0:
                ref = "psresult_all";
                break;
            case 1:
                ref = "psresult_v";
                break;
            case 2:
                ref = "psresult_pl";
                break;
            default:
                throw new IllegalArgumentException("refer not find");
        }
        return ref;
    }

    public int getCurrentPage() {
        // Reports page 0 while the pager has not yet been created.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's refer sequence to the home fragment only while its referSeq is
        // still 0; a value that is already set is kept.
        if (fragments[0] != null) {
            if (((SearchHomeFragment)fragments[0]).referSeq == 0) {
                ((SearchHomeFragment)fragments[0]).referSeq = getReferSeq();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the visible fragment is told about the pause. This depends on onCreate having
        // filled the fragments array.
        fragments[getCurrentPage()].onFragmentPause();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public String getKeyword() {
        return keyword;
    }

    private void handleBack() {
        // Same two-stage back as the entry screen: first close the dropdown, then finish.
        if (titleView.historyPanel.getVisibility() == View.VISIBLE) {
            titleView.historyPanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    //输入关键词搜索
    public void doSearch(String keyword, int inputType) {
        if (TextUtils.isEmpty(keyword)) {
            CommonUtil.showToast(this, R.string.search_search_tips, Toast.LENGTH_SHORT);
            return;
        }

        needRefresh = true;

        // The pager jumps to the first tab without animation before any logging, so when the pager
        // exists, sendPageEnd below always reports "psresult_all".
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
        }

        sendPageEnd();
        // The end event for the previous search is sent before the refer sequence is reset.
        resetReferSeq();
        this.keyword = keyword;
        // Only SOURCE_VOICE (6) copies the keyword into the input here. Callers that pass other
        // codes set the text themselves with setKeyword.
        if (inputType == SearchActivity.SOURCE_VOICE) {
            titleView.keywordInput.setText(this.keyword);
        }
        this.sourceType = inputType;
        titleView.setShowSearchResult(false);
        titleView.historyPanel.setVisibility(View.GONE);
        titleView.historyDao.save(keyword);

        AdManager.getInstance().reset();
        //标记为刷新状态
        for (int i = 0; i < fragments.length; i++) {
            // Every fragment is flagged as refreshing, but only the one at the current position is
            // asked to load; after the jump above, that is normally position 0.
            if (fragments != null && fragments[i] != null) {
                fragments[i].setRefreshing(true);
            }
        }
        //调用对应Fragment 的请求方法
        int position = viewPager.getCurrentItem();
        if (fragments != null && fragments[position] != null) {
            fragments[position].refreshData();
        }

        // Hides the soft keyboard from the input's window once the new search has been issued.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(titleView.keywordInput.getWindowToken(), 0);
        }
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public boolean isSearching() {
        return searching;
    }

    public String getCurrentPageInfo() {
        // Returns the current fragment's page source, or "" when the array or that slot is null.
        return (fragments == null || fragments[viewPager.getCurrentItem()] == null) ? "" : fragments[viewPager.getCurrentItem()].getPageSource();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "keyword" extra leaves keyword null, and sourceType falls back to
            // SOURCE_DEFAULT (0).
            keyword = intent.getStringExtra("keyword");
            sourceType = intent.getIntExtra("sourceType", SOURCE_DEFAULT);
        }
    }

    private void initViews() {
        titleView = (SearchTitleView) findViewById(R.id.v_search_title);
        // The result page always configures its title view for video search, whatever type the
        // entry screen used.
        titleView.setSearchType(SearchActivity.SEARCH_TYPE_VIDEO);
        titleView.hideDivider();
        titleView.keywordInput.setHint("输入感兴趣的内容...");
        titleView.setKeyword(keyword);
        pageIndicator = (PageSlidingIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setShouldExpand(true);
        viewPager = (ViewPager) findViewById(R.id.v_view_pager);
        pagerAdapter = new SearchResultPagerAdapter(this, getSupportFragmentManager());

        String[] titles = getResources().getStringArray(R.array.search_home_fragment_name);
        SearchResultPagerAdapter.setTitles(pagerAdapter, titles);

        // The array size of 3 must match the tab titles and the three cases in getRefer. Each
        // fragment is created with the refer sequence current at that moment.
        fragments = new SearchBaseFragment[3];
        fragments[0] = SearchHomeFragment.newInstance(getReferSeq());
        fragments[1] = SearchVideoFragment.newInstance(getReferSeq());
        fragments[2] = SearchPlayListFragment.newInstance(getReferSeq());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new SearchResultPageChangeListener(this, null));
    }

    private void bindListeners() {
        titleView.backView.setOnClickListener(this);
        titleView.voiceButton.setOnClickListener(this);
        titleView.searchButton.setOnClickListener(this);
        // Taps in the title view's history dropdown are handled by this activity's onItemClick.
        titleView.tipsListView.setOnItemClickListener(this);
        titleView.keywordInput.setOnEditorActionListener(editorActionListener);
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLikeChanged(boolean likeChanged) {
        this.likeChanged = likeChanged;
    }

    /** Description: 给viewpager设置区域
     */
    public void setPage(int i) {
        if (viewPager != null) {
            // Switches tabs only once the pager exists; before initViews the call is ignored.
            viewPager.setCurrentItem(i);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.backView) {
            handleBack();
        } else if (v == titleView.voiceButton) {
            CommonUtil.startVoiceRecognition(this);
        } else if (v == titleView.searchButton) {
            // The search button passes input type 0, the same value as SOURCE_DEFAULT.
            doSearch(titleView.keywordInput.getText().toString(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, and every result is also handed to the third-party auth helper,
        // whatever its request code.
        SinaAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 100 and 103 are handled the same way: a reported like change reloads the
                // home tab and sets likeChanged, so the flag reaches this page's own caller.
                case 100:
                    if (data != null && data.getBooleanExtra("extra_topic_change_like", false)) {
                        if (fragments[0] != null) {
                            ((SearchHomeFragment)fragments[0]).refreshData();
                        }
                        likeChanged = true;
                    }
                    break;
                case 103:
                    if (data != null && data.getBooleanExtra("extra_topic_change_like", false)) {
                        if (fragments[0] != null) {
                            ((SearchHomeFragment)fragments[0]).refreshData();
                        }
                        likeChanged = true;
                    }
                    break;
                case 1:// 音
                    // Voice matches arrive in EXTRA_RESULTS and the first one is searched with
                    // input type 4. Because 4 is not SOURCE_VOICE, doSearch leaves the input
                    // alone, and setKeyword writes the keyword there afterwards.
                    ArrayList<String> rets = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String keyword = rets.get(0);
                    doSearch(keyword, 4);
                    titleView.setKeyword(keyword);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == titleView.tipsListView) {// 历史纪录点击
            // getHistory may return null for a position, and then nothing happens. Otherwise the
            // entry is searched with SOURCE_HISTORY and put into the input.
            SearchHistory history = titleView.historyAdapter.getHistory(position);
            if (history != null) {
                doSearch(history.keyword, SOURCE_HISTORY);
                titleView.setKeyword(history.keyword);
            }
        }
    }

    @Override
    public void finish() {
        // Always RESULT_OK with the accumulated flag, which SearchActivity reads under request
        // code 107.
        Intent intent = new Intent();
        intent.putExtra("extra_topic_change_like", likeChanged);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示推荐主题
     */
    public void showRecomTopics(Topic curTopic, List<Topic> topics) {
        // Null or empty topics add nothing. Otherwise the overlay is inflated and added over the
        // window's content root, set up with the current topic, the keyword and the "psresult_l"
        // refer, and slid in from the bottom. Its click listener is set on the overlay itself, and
        // hideRecomTopics later removes the view held in recomTopicsView.
        if (!CommonUtil.isEmpty(topics)) {
            recomTopicsView = LayoutInflater.from(activity).inflate(R.layout.include_show_recom_topics, null);
            ((ViewGroup) getWindow().findViewById(android.R.id.content)).addView(recomTopicsView);
            HorizontalScrollTopicsView scrollTopicsView = (HorizontalScrollTopicsView) recomTopicsView.findViewById(R.id.hsl_recom_topics);
            scrollTopicsView.setCurTopic(curTopic);
            scrollTopicsView.setColseable(0);
            scrollTopicsView.setOtherInfo(keyword);
            scrollTopicsView.setRefer("psresult_l");
            scrollTopicsView.setTopics(topics);
            Animation slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
            scrollTopicsView.clearAnimation();
            scrollTopicsView.startAnimation(slideAnimation);
            recomTopicsView.setOnClickListener(new SearchResultClickListener(this));
        }
    }

    /**
     * 隐藏推荐主题
     */
    public void hideRecomTopics() {
        ((ViewGroup) getWindow().findViewById(android.R.id.content)).removeView(recomTopicsView);
    }

}
