/*
 * Builds a search title bar with a keyword input, back, clear, voice and search buttons, and a
 * list of matching past searches below them. A text watcher constructed with this view is attached
 * to the input. Static helpers such as requestSearchTips expose updateSearchTips and the private
 * flags to code outside this class. setSearchType must run before any query, because it picks the
 * DAO and adapter that updateSearchTips uses: 1 for keywords, any other value for topics. The
 * voice button is hidden when no installed activity handles speech recognition.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.dao.SearchTopicHistoryDao;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

import unnamed.SearchHistoryAdapter2;
import unnamed.SearchSuggestRequest;
import unnamed.SearchTitleFocusRunnable;
import unnamed.SearchTitleHistoryAdapter;
import unnamed.SearchTitleTextWatcher;
import unnamed.ShowKeyboardRunnable;

/**
 * 搜索title
 *
 */
public class SearchTitleView extends LinearLayout implements View.OnClickListener{
	
	/***搜索历史显示列表*/
	public ListView tipsListView;
	// 横线divider
	public View dividerView;
	/***返回按钮*/
	public LinearLayout backView;
	/***清空按钮*/
	public ImageButton clearButton;
	/***语音搜索按钮*/
	public ImageButton voiceButton;
	/***搜索按钮*/
	public ImageButton searchButton;
	/***搜索关键字输入框*/
	public EditText keywordInput;
	/**
	 * Container for the tips list; it is hidden whenever the query becomes empty.
	 */
	public ViewGroup historyPanel;
	/***搜索提示*/
	public boolean hintShown;
	public View hintView;
	
	public SearchTitleHistoryAdapter historyAdapter;
	public SearchHistoryAdapter2 topicHistoryAdapter;
	/**
	 * Created on the first non-empty query and reused for every query after it.
	 */
	private SearchSuggestRequest suggestRequest;
	/***搜索历史dao*/
	public SearchHistoryDao historyDao;
	public SearchTopicHistoryDao topicHistoryDao;
	//搜索类型
	private int searchType;
	//描述语音功能是否可用  true可用false不可用
	public boolean voiceAvailable = true;
	//描述搜索建议属不属于点击搜索词造成的。属于：输入框发生变化不请求建议词。反之亦然
	private boolean suggestEnabled = true;
	//描述是否显示搜索结果（默认显示）
	private boolean showSearchResult = true;
	
	public static ImageButton getClearButton(SearchTitleView view) {
		return view.clearButton;
	}
	
	public static void requestSearchTips(SearchTitleView view, String key) {
		view.updateSearchTips(key);
	}
	
	/**
	 * Returns the value that was passed in, so the setter can be used inside an expression.
	 */
	public static boolean setSuggestEnabled(SearchTitleView view, boolean suggestEnabled) {
		view.suggestEnabled = suggestEnabled;
		return suggestEnabled;
	}
	
	public static boolean isSuggestEnabled(SearchTitleView view) {
		return view.suggestEnabled;
	}
	
	public static int getSearchType(SearchTitleView view) {
		return view.searchType;
	}
	
	public static boolean isShowSearchResult(SearchTitleView view) {
		return view.showSearchResult;
	}
	
	public SearchTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public SearchTitleView(Context context) {
		super(context);
		initViews();
	}
	
	public void setSearchType(int searchType){
		this.searchType = searchType;
		applySearchType();
	}
	
	/**
	 * Each call replaces both the DAO and the adapter for the chosen type and attaches the new
	 * adapter to the tips list.
	 */
	private void applySearchType() {
		if(searchType == 1){
			historyDao = DaoManager.getDao(SearchHistoryDao.class);
			historyAdapter = new SearchTitleHistoryAdapter(this, getContext());
			tipsListView.setAdapter(historyAdapter);
		}else{
			topicHistoryDao = DaoManager.getDao(SearchTopicHistoryDao.class);
			topicHistoryAdapter = new SearchHistoryAdapter2(this, getContext());
			tipsListView.setAdapter(topicHistoryAdapter);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so the watcher already exists when
	 * initViews attaches it.
	 */
	private TextWatcher textWatcher = new SearchTitleTextWatcher(this);

	private void initViews() {
		View.inflate(getContext(), R.layout.include_search_title_view, this);
		requestFocus();
		dividerView = findViewById(R.id.v_divider);
		backView = (LinearLayout)findViewById(R.id.ll_back);
		keywordInput = (EditText)findViewById(R.id.et_search_keyword);
		voiceButton = (ImageButton)findViewById(R.id.btn_voice_search);
		tipsListView = (ListView)findViewById(R.id.lv_search_tips);
		historyPanel = (ViewGroup)findViewById(R.id.v_list_area);
		clearButton = (ImageButton)findViewById(R.id.img_clear);
		searchButton = (ImageButton)findViewById(R.id.btn_search_action);
		// The focus runnable runs 500 ms after being posted, by which time the view has been laid
		// out.
		keywordInput.postDelayed(new SearchTitleFocusRunnable(this), 500);
		keywordInput.addTextChangedListener(textWatcher);
		
		clearButton.setOnClickListener(this);
		
		// resolveActivity returns null when no installed activity accepts the speech intent. In
		// that case voice is marked unavailable and the button is removed from the layout.
		Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		ComponentName recognizer = speechIntent.resolveActivity(getContext().getPackageManager());
		if(recognizer == null){
			voiceAvailable = false;
			voiceButton.setVisibility(View.GONE);
		}
	}
	
	public void hideDivider(){
		dividerView.setVisibility(View.GONE);
	}
	
	/**
	 * 更新搜索建议内容
	 * @param key
	 */
	private void updateSearchTips(String key) {
		// Empty key: clears the adapter's items and hides the panel. Otherwise the adapter is
		// filled with the DAO's like matches for the key.
		if(searchType == 1){
			if (TextUtils.isEmpty(key)) {
				historyAdapter.clearItems();
				historyAdapter.notifyDataSetChanged();
				historyPanel.setVisibility(View.GONE);
			} else {
				List<SearchHistory> historys = historyDao.like(key);
				historyAdapter.setItems(historys);
				historyAdapter.notifyDataSetChanged();
			}
		}else{
			if (TextUtils.isEmpty(key)) {
				topicHistoryAdapter.clearItems();
				topicHistoryAdapter.notifyDataSetChanged();
				historyPanel.setVisibility(View.GONE);
			} else {
				List<SearchTopicHistory> historys = topicHistoryDao.like(key);
				topicHistoryAdapter.setItems(historys);
				topicHistoryAdapter.notifyDataSetChanged();
			}
		}
		// Repeats the emptiness check with StringUtil. For a key such as "ab", the DAO is searched
		// for "ab" and then the shared suggestion request is restarted with "ab", with
		// showSearchResult set back to true.
		if(StringUtil.isNull(key)){
			historyPanel.setVisibility(View.GONE);
		}else{
			if(suggestRequest == null){
				suggestRequest = new SearchSuggestRequest(this, null);
			}
			showSearchResult = true;
			suggestRequest.setQuery(key);
			suggestRequest.start();
		}
	}
	
	public void setKeyword(String keyword){
		// Cleared before setText because setText fires the text watcher synchronously, so the
		// watcher can tell this change apart from typing.
		suggestEnabled = false;
		keywordInput.setText(keyword);
		// Moves the cursor to the end; for "hello" the selection goes to position 5, after the
		// "o". A null keyword would fail here.
		keywordInput.setSelection(keyword.length());
		keywordInput.requestFocus();
	}
	
	public void setShowSearchResult(boolean showSearchResult){
		this.showSearchResult = showSearchResult;
	}

	@Override
	public void onClick(View v) {
		if(v == clearButton){
			// Emptying the input also fires the text watcher. The keyboard runnable is posted 100
			// ms later.
			keywordInput.setText("");
			postDelayed(new ShowKeyboardRunnable(this), 100);
		}
	}
}
