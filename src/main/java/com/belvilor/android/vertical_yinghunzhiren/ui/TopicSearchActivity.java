/*
 * Search screen that keeps search history, shows a list of topics and opens result screens.
 * performSearch rejects empty input, saves the keyword through a DAO held by the SearchTitleView,
 * opens the video or topic result activity depending on searchType, then clears the input and
 * hides the panels. The search button, voice results and the static bridge startSearchKeyword all
 * lead into it. In topic mode the history scroll is hidden and topics load asynchronously in
 * LoadTopicsTask, which also runs on pull-down refresh and on onSearch. Back closes the dropdown
 * first, then the history scroll, and only then finishes, returning likeChanged.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchHistoryView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.List;

import unnamed.SearchHistoryListener;
import unnamed.SearchItemClickListener;
import unnamed.LoadTopicsTask;
import unnamed.OnSearchActionListener;
import unnamed.TopicAdapter;
import unnamed.PullDownListener;
import unnamed.TopicHistoryActionListener;
import unnamed.TopicSearchEditorListener;

/**
 * 频道搜索界面
 */
public class TopicSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnSearchActionListener, PullDownListener {

	/**
	 * Source codes passed, together with refer, to the result screens with each search.
	 */
	public static final int SOURCE_NONE =   0;
	public static final int SOURCE_INPUT =  1;
	public static final int SOURCE_HISTORY = 2;
	public static final int SOURCE_BUTTON = 3;
	public static final int SOURCE_LIST = 4;
	public static final int SOURCE_VOICE = 5;

	/**
	 * 标示搜索的类型为按视频
	 */
	public static final int SEARCH_TYPE_VIDEO = 1;
	/**
	 * 标示搜索的类型为按频道
	 */
	public static final int SEARCH_TYPE_TOPIC = 2;
	/**
	 * 搜索页面输入回车监听器
	 */
	private TextView.OnEditorActionListener onEditorActionListener = new TopicSearchEditorListener(this);
	/**
	 * 下拉框的点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new SearchItemClickListener(this);
	/**
	 * 历史搜索记录点击事件监听器
	 */
	private SearchHistoryListener onKeywordClickListener = new TopicHistoryActionListener(this);
	/**
	 * 当前搜索界面的类型
	 */
	private int searchType = SEARCH_TYPE_VIDEO;
	
	/**
	 * 搜索界面，统计来源
	 */
	private String refer =  "";
	/**
	 * 搜索界面的标题View
	 */
	private SearchTitleView searchTitleView;
	/**
	 * 历史搜索记录的中控布局，用来显示隐藏的方便
	 */
	private LinearLayout historyArea;
	/**
	 * 历史搜索记录的热词展示
	 */
	private SearchHistoryView searchHistoryView;
	/**
	 * 控制展开历史搜索记录所有的Layout
	 */
	private LinearLayout showAllLayout;
	/**
	 * 展开历史搜索记录所有的ImageView
	 */
	private ImageView showAllIcon;
	/**
	 * 是否展开所有的历史搜索记录
	 */
	private boolean showAllHistory;
	/**
	 * 显示历史搜索记录的ScrollView
	 */
	private ScrollView historyScroll;
	/**
	 * 加载状态的View
	 */
	private LoadStatusView statusView;
	/**
	 * 显示频道列表的ListView
	 */
	private ScrollOverListView topicList;
	/**
	 * 显示频道列表的适配器
	 */
	private TopicAdapter topicAdapter;
	/**
	 * 是否有收藏频道的状态变化
	 */
	public boolean likeChanged;

	/**
	 * 获取界面搜索View
	 */
	public static SearchTitleView getSearchTitleView(TopicSearchActivity activity) {
		// These static bridges expose private fields and methods to code outside the class, with
		// the activity passed in explicitly.
		return activity.searchTitleView;
	}

	/**
	 * 开始搜索关键字
	 */
	public static void startSearchKeyword(TopicSearchActivity activity, String keyword, int source){
		activity.performSearch(keyword, source);
	}
	
	/**
	 * 获取搜索类型
	 */
	public static int getSearchType(TopicSearchActivity activity){
		return activity.searchType;
	}
	
	/**
	 * 刷新历史搜索记录展示
	 */
	public static void refreshHistoryView(TopicSearchActivity activity){
		activity.updateHistoryView();
	}
	
	/**
	 * 获取适配器
	 */
	public static TopicAdapter getTopicAdapter(TopicSearchActivity activity){
		return activity.topicAdapter;
	}
	
	/**
	 * 获取加载状态View
	 */
	public static LoadStatusView getStatusView(TopicSearchActivity activity){
		return activity.statusView;
	}
	
	/**
	 * 获取展示Topic的View
	 */
	public static ScrollOverListView getTopicList(TopicSearchActivity activity){
		return activity.topicList;
	}

	/**
	 * 进入当前界面，带统计引用来源
	 */
	public static void launch(Activity activity, String refer) {
		Intent intent = new Intent(activity, TopicSearchActivity.class);
		intent.putExtra("refer", refer);
		// Request code 106. finish always answers with RESULT_OK and the extra_topic_change_like
		// flag.
		activity.startActivityForResult(intent, 106);
	}

	@Override
	public String getRefer() {
		// The analytics page name depends on searchType, so it is only meaningful after readIntent
		// has run.
		return searchType == SEARCH_TYPE_VIDEO ? "psearch_v" : "psearch_t";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableAnalytics(false);
		setContentView(R.layout.layer_search_topic);

		// readIntent must run first, because initViews passes searchType to the title and history
		// views.
		readIntent();
		initViews();
		bindListeners();
		if (searchType == SEARCH_TYPE_TOPIC) {
			historyScroll.setVisibility(View.GONE);
			// Topic mode hides the history scroll and starts loading topics right after the screen
			// is created.
			loadTopicsAsync();
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			refer =  intent.getStringExtra("refer");
			searchType = intent.getIntExtra("search_type", SEARCH_TYPE_VIDEO);
			searchType = SEARCH_TYPE_TOPIC;
		}
	}

	private void initViews() {
		searchTitleView = (SearchTitleView) findViewById(R.id.v_search_title);
		searchTitleView.setSearchType(searchType);// 设置Type
		/** 如果是搜索频道*/
		if(searchType == SEARCH_TYPE_TOPIC){
			searchTitleView.keywordInput.setHint("搜索兴趣频道");
		}
		searchTitleView.requestFocus();
		
		historyArea = (LinearLayout) findViewById(R.id.v_history_area);
		searchHistoryView = (SearchHistoryView) findViewById(R.id.v_search_history);
		searchHistoryView.setSearchType(searchType);// 设置Type
		showAllLayout = (LinearLayout) findViewById(R.id.llayout_show_all);
		showAllIcon = (ImageView) findViewById(R.id.img_show_all_history);

		historyScroll = (ScrollView) findViewById(R.id.scroll_history);
		statusView = (LoadStatusView) findViewById(R.id.v_status);
		//===初始化Topic列表的ListView
		topicList = (ScrollOverListView ) findViewById(R.id.topis_list);
		// Header rows count in list positions, so onItemClick subtracts getHeaderViewsCount before
		// indexing the adapter.
		topicList.setShowHeader();
		topicAdapter = new TopicAdapter(this);
		topicList.setAdapter(topicAdapter);
		// The list and the status view start hidden.
		topicList.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
	}
	/**
	 * 异步加载频道列表数据
	 * */
	private void loadTopicsAsync() {
		// Each call starts a new task; calls are not merged, so a refresh during a load runs a
		// second task.
		new LoadTopicsTask(this, null).start();
	}

	/**
	 * 绑定控件监听器
	 */
	private void bindListeners() {
		searchTitleView.backView.setOnClickListener(this);// 返回按钮
		searchTitleView.voiceButton.setOnClickListener(this);// 语音搜索
		searchTitleView.searchButton.setOnClickListener(this);// 搜索按钮
		showAllLayout.setOnClickListener(this);// 显示热词
		searchTitleView.tipsListView.setOnItemClickListener(onItemClickListener); //监听下拉框点击事件
		searchTitleView.keywordInput.setOnEditorActionListener(onEditorActionListener);//EditText键盘监听搜索事件
		searchHistoryView.setOnKeywordClickListener(onKeywordClickListener);
		searchTitleView.keywordInput.setOnClickListener(this);
		topicList.setOnItemClickListener(this);
		topicList.setOnPullDownListener(this);
		statusView.setLoadErrorListener(this);	
	}

	/**
	 * 统计页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// History is reloaded on every resume, so keywords saved by a search appear when returning
		// from a result screen.
		updateHistoryView();//刷新热词
		Analytics.getInstance().onPageStart("refer:" + getRefer(), "source:" + refer, "rseq:" + getReferSeq());
	}


	/**
	 * 更新历史搜索记录视图 
	 */
	private void updateHistoryView() {
		if (searchType == SEARCH_TYPE_VIDEO) {
			// Video mode reads keyword history and topic mode reads topic history. An empty list
			// hides the whole area, and the expand control appears only when there are more than
			// four entries.
			List<SearchHistory> searchHistories = searchTitleView.historyDao.getAll();
			if (CommonUtil.isEmpty(searchHistories)) {
				historyArea.setVisibility(View.GONE);
			} else {
				showAllLayout.setVisibility(searchHistories.size() > 4 ? View.VISIBLE : View.GONE);
				historyArea.setVisibility(View.VISIBLE);
				searchHistoryView.setSearchHistory(searchHistories);
			}
		} else {
			List<SearchTopicHistory> topicHistories = searchTitleView.topicHistoryDao.getAll();
			if (CommonUtil.isEmpty(topicHistories)) {
				historyArea.setVisibility(View.GONE);
			} else {
				showAllLayout.setVisibility(topicHistories.size() > 4 ? View.VISIBLE : View.GONE);
				historyArea.setVisibility(View.VISIBLE);
				searchHistoryView.setSearchTopicHistory(topicHistories);
			}
		}
	}

	/**
	 * 执行搜索，并保存到数据库
	 * 切换至相应搜索结果界面
	 * @param val
	 * @param source
	 */
	private void performSearch(String val, int source) {
		// Null or empty input only shows a hint toast; nothing is saved or opened.
		if (TextUtils.isEmpty(val)) {
			CommonUtil.showToast(this, R.string.search_search_tips, Toast.LENGTH_SHORT);
			return;
		}
		//数据库记录搜索词
		if(searchType  == SEARCH_TYPE_VIDEO){
			searchTitleView.historyDao.save(val);
			SearchResultActivity.startResult(this, val, refer, source);
		}else{
			searchTitleView.topicHistoryDao.save(val);
			TopicSearchResultActivity.startWithKeyword(this, val, refer, source);
		}
		// The input is cleared and the panels hidden after the result screen starts, so returning
		// shows a clean screen.
		searchTitleView.keywordInput.setText("");
		hideSearchPanels();
	}

	/**
	 * Click点击事件
	 */
	public void onClick(View v) {
		if (v == searchTitleView.backView) {
			handleBack();
			return;
		}
		if (v == searchTitleView.voiceButton) {
			//语音输入
			CommonUtil.startVoiceRecognition(this);
			return;
		} 
		// The search button passes source 0.
		if (v == searchTitleView.searchButton) {
			//搜索
			performSearch(searchTitleView.keywordInput.getText().toString(),0);
			return;
		}
		if (v == showAllLayout) {
			onShowAllHistory();
			return;
		}
		// Tapping the input reopens the history scroll only when the field is empty.
		if(v == searchTitleView.keywordInput){
			//控制输入布局下显示搜索历史
			if(StringUtil.isNull(searchTitleView.keywordInput.getText().toString())){
				historyScroll.setVisibility(View.VISIBLE);
			}
			return;
		}
		
	}
	
	/**
	 * 显示所有历史搜索记录
	 */
	private void onShowAllHistory(){
		// Toggles between collapsed and expanded history and swaps the icon to match, with the
		// current state kept in showAllHistory.
		if(showAllHistory){
			//影藏热词
			showAllHistory = false;
			searchHistoryView.hideHistory();
			showAllIcon.setBackgroundResource(R.drawable.ic_more_history);
		}else{
			//显示热词
			showAllHistory = true;
			searchHistoryView.showHistory();
			showAllIcon.setBackgroundResource(R.drawable.ic_less_history);
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	/**
	 * 隐藏下拉框，搜索历史列表
	 */
	public void hideSearchPanels() {
		// Unlike handleBack, this hides both panels in a single call.
		if (searchTitleView.historyPanel.getVisibility() == View.VISIBLE) {
			searchTitleView.historyPanel.setVisibility(View.GONE);
		}
		if(historyScroll.getVisibility()==View.VISIBLE){
			historyScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理退出
	 */
	private void handleBack() {
		// Each back press closes one layer: the dropdown first, then the history scroll, then the
		// screen itself.
		if (searchTitleView.historyPanel.getVisibility() == View.VISIBLE) {
			searchTitleView.historyPanel.setVisibility(View.GONE);
		}else if(historyScroll.getVisibility()==View.VISIBLE){
			historyScroll.setVisibility(View.GONE);
		} else {
			finish();
		}
	}
	
	/**
	 * 完成功能,并记录用户是否有取消收藏的操作
	 */
	@Override
	public void finish() {
		// The result is always RESULT_OK and carries whether any like state changed, so the screen
		// that called launch can refresh.
		Intent intent = new Intent();
		intent.putExtra("extra_topic_change_like",likeChanged);
		//进行like结果的反馈
		setResult(Activity.RESULT_OK,intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				//语音识别结果
				List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				performSearch(matches.get(0),4);
				break;
			case 107:
                //收藏状态的反馈
                if(data!=null){
                	likeChanged = data.getBooleanExtra("extra_topic_change_like", false);
                	break;
                }
                return;
			default:
				break;
			}
			
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == topicList) {
			// Removing the header count turns the list position into an adapter index. A list
			// click passes source 3.
			position = position - topicList.getHeaderViewsCount();
			TopicSearchResultActivity.startWithTopic(this, (Topic)topicAdapter.getItems().get(position), refer,
					3);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// A pull-down refresh reloads the topics with a new LoadTopicsTask.
		loadTopicsAsync();
	}

	@Override
	public void onSearch() {
		loadTopicsAsync();
	}

	@Override
	public void onBack() {
	}
}
