/*
 * Runs the search entry screen: it shows recent searches and a ranked hot-key list, takes a
 * keyword from typing, the search button, voice input, a history entry or a hot key, and hands it
 * to SearchResultActivity. onCreate must read the intent before it builds the views, because the
 * hint and the history source depend on searchType. Listeners are attached only after the views
 * are found. History is rebuilt on every onResume, so the list is read again from storage each
 * time the screen comes back to the foreground. A like-change flag sent back by the result page is
 * kept in likeChanged and passed on to this screen's own caller in finish.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchHistoryView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.HotKeysTypeToken;
import unnamed.SearchKeywordClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchHistoryItemClickListener;
import unnamed.SearchHistoryActionListener;
import unnamed.HotKeysRequest;
import unnamed.SearchHistoryListener;
import unnamed.AdManager;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_ALL = 0;

    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_PLAYLIST = 2;

    public static final int TYPE_HISTORY = 3;

    /**
     * These input-source codes are passed on as inputType and become the result page's sourceType.
     * SearchResultActivity.doSearch compares the value with SOURCE_VOICE to decide whether to copy
     * the keyword into its input box.
     */
    public static final int SOURCE_HOT_KEY = 4;

    public static final int SOURCE_INPUT = 5;

    public static final int SOURCE_VOICE = 6;

    public static final int SOURCE_TOPIC = 7;

    public static final int SOURCE_RECOMMEND = 8;

    /**
     * Origin tag taken from the "refer" extra. It is forwarded to the result page and logged as
     * "source:" in onResume. When an intent exists but lacks the extra, getStringExtra makes it
     * null.
     */
    private String refer = "";

    /**
     * Chooses between video and topic history, the input hint and the refer tag. initClientInfo
     * leaves it at SEARCH_TYPE_VIDEO on every path.
     */
    private int searchType = SEARCH_TYPE_VIDEO;

    //在搜索页喜欢视频后变为ture,在返回的结果页需要刷新搜索页结果
    public boolean likeChanged;

    private SearchTitleView titleView;

    private LinearLayout historyArea;

    private ImageButton clearHistoryButton;

    private SearchHistoryView historyView;

    private LinearLayout hotKeyLayout;

    private ScrollView historyScroll;

    //进入搜索页面
    public static final int SEARCH_TYPE_VIDEO = 1;

    //进入兴趣频道关键词搜索页面
    public static final int SEARCH_TYPE_TOPIC = 2;

    /**
     * The listener objects are built during field initialisation with this activity, so they
     * already exist when setListeners attaches them.
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new SearchHistoryItemClickListener(this);

    private SearchHistoryListener keywordClickListener = new SearchHistoryActionListener(this);

    /**
     * These static accessors let code outside the class reach the private title view and search
     * type, and the private doSearch, refreshHistory and loadHotKeyList methods.
     */
    public static SearchTitleView getTitleView(SearchActivity activity) {
        return activity.titleView;
    }

    public static void callDoSearch(SearchActivity activity, String keyword, int inputType) {
        activity.doSearch(keyword, inputType);
    }

    public static int getSearchType(SearchActivity activity) {
        return activity.searchType;
    }

    public static void callRefreshHistory(SearchActivity activity) {
        activity.refreshHistory();
    }

    public static void callLoadHotKeyList(SearchActivity activity) {
        activity.loadHotKeyList();
    }

    @Override
    public String getRefer() {
        // Analytics page tag: "psearch_v" for video search and "psearch_t" for any other type.
        return searchType == SEARCH_TYPE_VIDEO ? "psearch_v":"psearch_t";

    }

    /**
     * Opens this screen with request code 106. The caller always gets RESULT_OK together with the
     * like-change flag from finish.
     */
    public static void startSearch(Activity activity, String refer) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("refer", refer);
        activity.startActivityForResult(intent, 106);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableAnalytics(false);
        setContentView(R.layout.layer_search_topic);
        // Order matters: initClientInfo sets searchType before initViews uses it, and setListeners
        // needs the views that initViews looked up.
        initClientInfo();
        initViews();
        setListeners();
        // Hot keys already cached in preferences are drawn at once, before the HotKeysRequest
        // below is started.
        loadHotKeyList();

        new HotKeysRequest(this, null).start();
    }

    /**
     * 读取数据
     */
    private void initClientInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            refer = intent.getStringExtra("refer");
            searchType = intent.getIntExtra("search_type", SEARCH_TYPE_VIDEO);
        }

        // Whatever the intent carried, searchType ends as SEARCH_TYPE_VIDEO here, so getRefer
        // reports "psearch_v".
        searchType = SEARCH_TYPE_VIDEO;

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (SearchTitleView) findViewById(R.id.v_search_title);
        titleView.setSearchType(searchType);
        if (searchType == SEARCH_TYPE_TOPIC) {
            titleView.keywordInput.setHint("搜索兴趣频道");
        } else {
            titleView.keywordInput.setHint("输入感兴趣的内容...");
        }
        titleView.requestFocus();

        historyArea = (LinearLayout) findViewById(R.id.v_history_area);
        clearHistoryButton = (ImageButton) findViewById(R.id.tv_clear_history);
        historyView = (SearchHistoryView) findViewById(R.id.v_search_history);
        historyView.setSearchType(searchType);
        historyScroll = (ScrollView) findViewById(R.id.scroll_history);
        hotKeyLayout = (LinearLayout) findViewById(R.id.llayout_hot_key);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        titleView.backView.setOnClickListener(this);
        titleView.voiceButton.setOnClickListener(this);
        titleView.searchButton.setOnClickListener(this);
        titleView.tipsListView.setOnItemClickListener(itemClickListener);
        titleView.keywordInput.setOnEditorActionListener(editorActionListener);
        clearHistoryButton.setOnClickListener(this);
        historyView.setOnKeywordClickListener(keywordClickListener);
        titleView.keywordInput.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
        Analytics.getInstance().onPageStart("refer:" + getRefer(), "rseq:" + getReferSeq(), "source:" + refer);

    }

    /**
     * Rebuilds the history block from the title view's DAOs. Video search shows at most 4 entries
     * from getLimitHistory(4), while topic search loads every stored topic entry. A null or empty
     * list hides the whole history area.
     */
    private void refreshHistory() {
        if (searchType == SEARCH_TYPE_VIDEO) {
            List<SearchHistory> historyList = titleView.historyDao.getLimitHistory(4);
            if (CommonUtil.isEmpty(historyList)) {
                historyArea.setVisibility(View.GONE);
            } else {
                historyArea.setVisibility(View.VISIBLE);
                historyView.setSearchHistory(historyList);
            }
        } else {
            List<SearchTopicHistory> historyList = titleView.topicHistoryDao.getAll();
            if (CommonUtil.isEmpty(historyList)) {
                historyArea.setVisibility(View.GONE);
            } else {
                historyArea.setVisibility(View.VISIBLE);
                historyView.setSearchTopicHistory(historyList);
            }
        }
    }

    /**
     * Hot keys come from the "flag_hot_keys" preference as JSON shaped like {"hotquery": [...]},
     * and the type token tells JsonUtil to build a map of string lists. If the preference is
     * blank, the map is null or "hotquery" is empty, the layout is left untouched.
     */
    private void loadHotKeyList() {
        try {
            String hotKeys = PrefsUtil.getCommonStringPrefs("flag_hot_keys", "");
            if (StringUtil.isNotNull(hotKeys)) {
                Map<String, List<String>> map = (Map<String, List<String>>) JsonUtil.fromJson(hotKeys, new HotKeysTypeToken(this).getType());
                List<String> list = null;
                if (map != null) {
                    list = map.get("hotquery");
                }
                if (CommonUtil.isEmpty(list)) {
                    return;
                }
                hotKeyLayout.setVisibility(View.VISIBLE);
                // The layout is cleared before it is rebuilt because this method can run again
                // through callLoadHotKeyList. Without this step the header and every row would be
                // appended a second time.
                hotKeyLayout.removeAllViews();
                hotKeyLayout.addView(createHotKeyHeader());
                for (int i = 0; i < list.size(); i++) {
                    addHotKeyItem(i, list.get(i));
                }
            }
        } catch (Exception e) {
            // Parse or view failures are only logged, so a malformed cached value does not stop
            // the screen from opening.
            LogUtil.e(e);
        }
    }

    /**
     * 生产热门搜索头部
     */
    private View createHotKeyHeader() {
        // Header label for the ranked rows, with left and top margins taken from the global
        // padding dimension. COMPLEX_UNIT_PX is used because getDimension already returns pixels.
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
        tv.setLayoutParams(lp);
        tv.setText("热门搜索");
        tv.setTextColor(getResources().getColor(R.color.text_color_gray));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        return tv;
    }

    /**
     * Adds one ranked row whose badge shows index + 1, so list position 0 reads "1". Positions 0,
     * 1 and 2 get red, deep-yellow and light-yellow badges. From position 3 (shown as "4") onward,
     * the badge is light gray and its text turns gray.
     */
    private void addHotKeyItem(int index, String key) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_search_hot_key, null);

        TextView position = (TextView) view.findViewById(R.id.tv_key_position);
        TextView name = (TextView) view.findViewById(R.id.tv_key_name);

        position.setText(String.valueOf(index + 1));
        name.setText(key);

        if (index == 0) {
            position.setBackgroundResource(R.drawable.deep_red_btn);

        } else if (index == 1) {
            position.setBackgroundResource(R.drawable.deep_yellow_btn);

        } else if (index == 2) {
            position.setBackgroundResource(R.drawable.light_yellow_btn);
        } else {
            position.setBackgroundResource(R.drawable.light_gray_btn);
            position.setTextColor(getResources().getColor(R.color.text_color_gray));
        }

        // Each row's click listener is built with that row's own key string.
        view.setOnClickListener(new SearchKeywordClickListener(this, key));

        hotKeyLayout.addView(view);
    }

    /**
     * Empty or null text only shows a toast. Otherwise the "psresult" ad slot is preloaded and the
     * result page opens with the keyword and refer, with inputType as its source type. The input
     * is then cleared and the dropdown closed, so the entry screen is blank on return.
     */
    private void doSearch(String keyword, int inputType) {
        if (TextUtils.isEmpty(keyword)) {
            CommonUtil.showToast(this, R.string.search_search_tips, Toast.LENGTH_SHORT);
            return;
        }

        AdManager.getInstance().preload("psresult");
        SearchResultActivity.startResult(this,keyword, refer, inputType);
        titleView.keywordInput.setText("");
        hideHistoryDropdown();
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.backView) {
            handleBack();
        } else if (v == titleView.voiceButton) {
            CommonUtil.startVoiceRecognition(this);
        } else if (v == titleView.searchButton) {
            // The search button always passes input type 0.
            doSearch(titleView.keywordInput.getText().toString(), 0);
        } else if (v == titleView.keywordInput) {
            // Tapping an empty input shows the history scroll area again; if text is present,
            // nothing changes.
            if (StringUtil.isNull(titleView.keywordInput.getText().toString())) {
                historyScroll.setVisibility(View.VISIBLE);
            }
        } else if (v == clearHistoryButton) {
            // Only the video search-history DAO is emptied here. The refreshHistory call that
            // follows then finds an empty video list and hides the area.
            DaoManager.getDao(SearchHistoryDao.class).deleteAll();
            refreshHistory();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Closes the title bar's history dropdown if it is open; doSearch calls it after launching the
     * result page.
     */
    public void hideHistoryDropdown() {
        if (titleView.historyPanel.getVisibility() == View.VISIBLE) {
            titleView.historyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Back works in two stages: the first press closes an open history dropdown, and the next
     * press finishes the activity.
     */
    private void handleBack() {
        if (titleView.historyPanel.getVisibility() == View.VISIBLE) {
            titleView.historyPanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK with likeChanged, so the caller learns whether a like changed
        // on a deeper page.
        Intent intent = new Intent();
        intent.putExtra("extra_topic_change_like", likeChanged);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 carries speech-recognizer matches in EXTRA_RESULTS. The first
                // match is searched with input type 4.
                case 1:
                    ArrayList<String> rets = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String keyword = rets.get(0);
                    doSearch(keyword, 4);
                    break;
                // Request code 107 is the result page opened by doSearch, and its like-change flag
                // replaces likeChanged. When data is null, the method returns before
                // super.onActivityResult runs.
                case 107:
                    if (data != null) {
                        likeChanged = data.getBooleanExtra("extra_topic_change_like", false);
                    } else {
                        return;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



}
