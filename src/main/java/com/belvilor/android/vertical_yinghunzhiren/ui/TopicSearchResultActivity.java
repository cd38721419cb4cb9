/*
 * Shows topic search results, or the child topics of one topic, in a pull-down list. It is started
 * for result with request code 114, either with a keyword or with a Topic. onCreate reads the
 * intent extras, finds the views, binds the listeners, then starts a TopicSearchTask with action
 * 2. Searches, pull-down refresh and the load-status retry repeat that action, and load-more runs
 * action 3 only when a topic is set. The static accessors let code holding the activity read or
 * replace its private state. finish first closes the recommended-topics overlay if it is open, and
 * otherwise returns changedLike to the caller.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FooterSearchView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchTitleView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PullDownListener;
import unnamed.OnSearchActionListener;
import unnamed.RecomTopicsClickListener;
import unnamed.TopicGridAdapter;
import unnamed.TopicLikeUtil;
import unnamed.TopicSearchEditorListener;
import unnamed.TopicSearchTask;
import unnamed.TopicSelectionListener;

/**
 * 频道搜索界面自定义类
 */
public class TopicSearchResultActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnSearchActionListener, TopicSelectionListener, PullDownListener{

	/**
	 * When non-null, the screen lists this topic's children under the normal title bar instead of
	 * the search box, and load-more is enabled.
	 */
	private Topic topic;
	/** 搜索关键字 */
	private String keyword = "";
	/**
	 * Set when the title action likes the listed topics; finish returns it as
	 * extra_topic_change_like.
	 */
	public boolean changedLike;
	/**
	 * The caller's refer, forwarded when opening a child topic or the full search; unlike
	 * getRefer, which always returns "psresult_t".
	 */
	private String refer = "";


	private TopicContent content;
	private LoadStatusView loadStatusView;
	private ScrollOverListView topicListView;
	private TopicGridAdapter adapter;

	private SearchTitleView searchTitleView;
	private FooterSearchView footerSearchView;

	/**
	 * Starts as the intent value (0 if absent); search replaces it and onRefresh sets it to 5.
	 */
	private int sourceType;
	/**
	 * Non-null exactly while the recommended-topics overlay is attached to the window content,
	 * which is how finish decides to close the overlay instead of the activity.
	 */
	private View recomTopicsView;

	/** 软键盘搜索事件监听 */
	private OnEditorActionListener editorActionListener = new TopicSearchEditorListener(this);

	/**
	 * Static accessors that read or replace private fields through a given instance, with no
	 * checks of their own.
	 */
	public static String getKeyword(TopicSearchResultActivity activity) {
		return activity.keyword;
	}

	public static Topic getTopic(TopicSearchResultActivity activity) {
		return activity.topic;
	}

	public static TopicContent getContent(TopicSearchResultActivity activity) {
		return activity.content;
	}

	public static void setContent(TopicSearchResultActivity activity, TopicContent content) {
		activity.content = content;
	}

	public static TopicGridAdapter getAdapter(TopicSearchResultActivity activity) {
		return activity.adapter;
	}

	public static ScrollOverListView getListView(TopicSearchResultActivity activity) {
		return activity.topicListView;
	}

	public static LoadStatusView getLoadStatusView(TopicSearchResultActivity activity) {
		return activity.loadStatusView;
	}

	public static FooterSearchView getFooterView(TopicSearchResultActivity activity) {
		return activity.footerSearchView;
	}

	/**
	 * Opens search mode with no topic; the caller receives extra_topic_change_like in the result
	 * under request code 114.
	 */
	public static void startWithKeyword(Activity a, String keyword, String refer, int sourceType) {
		Intent intent = new Intent(a, TopicSearchResultActivity.class);
		intent.putExtra("refer", refer);
		intent.putExtra("keyword", keyword);
		intent.putExtra("sourceType", sourceType);
		a.startActivityForResult(intent, 114);
	}

	/**
	 * The topic travels as a Serializable extra and is read back in readIntent with
	 * getSerializableExtra.
	 */
	public static void startWithTopic(Activity a, Topic topic, String refer, int sourceType) {
		Intent intent = new Intent(a, TopicSearchResultActivity.class);
		intent.putExtra("refer", refer);
		intent.putExtra("topic", topic);
		intent.putExtra("sourceType", sourceType);
		a.startActivityForResult(intent, 114);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_topic_search_result);
		readIntent();
		initView();
		bindListeners();
		// Runs last so the views, adapter and listeners exist before the first load starts.
		loadData(2);
	}

	/** 读意图的数据 */
	private void readIntent() {
		Intent intent = getIntent();
		// A missing extra leaves keyword or refer null rather than the empty default.
		if (intent != null) {
			refer = intent.getStringExtra("refer");
			keyword = intent.getStringExtra("keyword");
			topic = (Topic) intent.getSerializableExtra("topic");
			sourceType = getIntent().getIntExtra("sourceType", 0);
		}
	}

	private void initView() {
		loadStatusView = (LoadStatusView) findViewById(R.id.v_status);
		topicListView = (ScrollOverListView) findViewById(R.id.topis_list);
		searchTitleView = (SearchTitleView) findViewById(R.id.v_search_title);
		searchTitleView.setSearchType(2);
		searchTitleView.keywordInput.setHint("搜索兴趣频道");

		// Topic mode shows the topic name in the title bar with its action and secondary views
		// hidden; search mode keeps the bar's space but shows the search box.
		if(topic != null) {
			titleBar.setVisibility(View.VISIBLE);
			searchTitleView.setVisibility(View.GONE);
			titleBar.titleView.setText(topic.name);
			titleBar.actionView.setVisibility(View.GONE);
			titleBar.secondaryView.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.INVISIBLE);
			searchTitleView.setVisibility(View.VISIBLE);
		}
		footerSearchView = new FooterSearchView(this);
		// The footer is created in both modes but attached only when a keyword came in, so
		// bindListeners can wire its buttons either way.
		if (!StringUtil.isNull(keyword)) {
			topicListView.addFooterView(footerSearchView);
		}
		adapter = new TopicGridAdapter(this, getRefer());
		topicListView.setAdapter(adapter);
		if (!StringUtil.isNull(keyword)) {
			searchTitleView.setKeyword(keyword);
		}

		topicListView.setShowHeader();
		topicListView.setOnPullDownListener(this);
	}

	private void bindListeners() {
		titleBar.actionView.setOnClickListener(this);
		searchTitleView.backView.setOnClickListener(this);
		searchTitleView.voiceButton.setOnClickListener(this);
		searchTitleView.searchButton.setOnClickListener(this);
		if (footerSearchView != null) {
			footerSearchView.searchButton.setOnClickListener(this);
			footerSearchView.newTopicButton.setOnClickListener(this);
		}
		searchTitleView.tipsListView.setOnItemClickListener(this);
		searchTitleView.keywordInput.setOnEditorActionListener(editorActionListener);
		topicListView.setOnItemClickListener(this);
		loadStatusView.setLoadErrorListener(this);
	}

	/**
	 * 显示推荐频道
	 */
	public void showRecomTopics(List<Topic> topics, Topic curTopic){
		// A null or empty list does nothing, leaving recomTopicsView null. Otherwise the overlay
		// is added to the window's content root so it covers the whole layout, and its topics
		// slide in from the bottom.
		if(!CommonUtil.isEmpty(topics)) {
			recomTopicsView = LayoutInflater.from(activity).inflate(R.layout.include_show_recom_topics, null);
			ViewGroup contentView = (ViewGroup) getWindow()
					.findViewById(Window.ID_ANDROID_CONTENT);
			contentView.addView(recomTopicsView);
			HorizontalScrollTopicsView topicsView = (HorizontalScrollTopicsView) recomTopicsView.findViewById(R.id.hsl_recom_topics);
			topicsView.setCurTopic(curTopic);
			topicsView.setColseable(0);
			topicsView.setOtherInfo(keyword);
			topicsView.setRefer(getRefer());
			topicsView.setTopics(topics);
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.slide_in_bottom);
			topicsView.clearAnimation();
			topicsView.startAnimation(anim);
			recomTopicsView.setOnClickListener(new RecomTopicsClickListener(this));
		}
	}

	/**
	 * Clearing the field lets the next finish call close the activity.
	 */
	public void hideRecomTopics(){
		ViewGroup contentView = (ViewGroup) getWindow()
				.findViewById(Window.ID_ANDROID_CONTENT);
		contentView.removeView(recomTopicsView);
		recomTopicsView = null;
	}

	private void loadData(int action) {
		new TopicSearchTask(this, action, null).start();
	}

	/**
	 * An empty keyword only shows a tip and changes no state. Otherwise the history panel is
	 * hidden, the keyword is saved to topic history, and both values are stored before reloading
	 * with action 2. The search button passes source 0 and a history pick passes 1.
	 */
	public void search(String keyword, int sourceType) {
		if (TextUtils.isEmpty(keyword)) {
			CommonUtil.showToast(this, R.string.search_search_tips,Toast.LENGTH_SHORT);
			return;
		}
		searchTitleView.historyPanel.setVisibility(View.GONE);
		searchTitleView.topicHistoryDao.save(keyword);
		this.keyword = keyword;
		this.sourceType = sourceType;
		loadData(2);
	}

	/**
	 * 重写来源
	 */
	@Override
	public String getRefer() {
		return "psresult_t";
	}

	@Override
	public void finish() {
		// The first back press while the overlay is shown only removes it; the next one finishes
		// and returns the result.
		if(recomTopicsView != null) {
			hideRecomTopics();
		} else {
			Intent data = new Intent();
			data.putExtra("extra_topic_change_like", changedLike);
			setResult(RESULT_OK, data);
			super.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchTitleView.backView || v == titleBar.backView) {
			onBackPressed();
		} else if (v == searchTitleView.voiceButton) {
			CommonUtil.startVoiceRecognition(this);
		} else if (v == searchTitleView.searchButton) {
			search(searchTitleView.keywordInput.getText().toString(), 0);
		} else if (v == titleBar.actionView) {
			// Likes every loaded topic that has no children and flags the change for the result.
			changedLike = true;
			List<Topic> topics = new ArrayList<Topic>();
			for(Topic t : adapter.getItems()) {
				if(!t.hasChildren) {
					topics.add(t);
				}
			}
			TopicLikeUtil.likeTopics(topics, adapter, getRefer());
		} else if (v == footerSearchView.searchButton) {
			// Saves the keyword to the general search history and opens the full search results
			// with the caller's refer.
			DaoManager.getDao(SearchHistoryDao.class).save(keyword);
			SearchResultActivity.startResult(this, keyword, refer, 0);
		} else if(v == footerSearchView.newTopicButton && !StringUtil.isNull(keyword)) {
			footerSearchView.submitFeedback(keyword);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			if(parent == topicListView) {
				// List positions count header rows, so the header count is subtracted before
				// indexing the adapter; with one header, position 1 maps to item 0. A tap on the
				// footer indexes past the items, and the exception is logged and ignored. Topics
				// with children reopen this screen in topic mode with source type 3, and other
				// topics open TopicHomeActivity.
				position = position - topicListView.getHeaderViewsCount();
				Topic t = (Topic)adapter.getItems().get(position);
				if(t != null && t.hasChildren) {
					startWithTopic(this, t, refer, 3);
				} else {
					TopicHomeActivity.launch(this, t, getRefer());
				}
			} else if(parent == searchTitleView.tipsListView) {
				position = position - searchTitleView.tipsListView.getHeaderViewsCount();
				// Same header adjustment for the history tips list; a null history entry is
				// ignored.
				SearchTopicHistory history = searchTitleView.topicHistoryAdapter.getTopicHistory(position);
				if (history != null) {
					search(history.keyword, 1);
					searchTitleView.setKeyword(history.keyword);
				}
			}
		} catch(Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Deliberately empty: this screen does nothing on this callback.
	 */
	@Override
	public void onBack() {

	}

	@Override
	public void onSearch() {
		if (topicListView != null) {
			loadData(2);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down reloads the first page and marks the load with source type 5.
		sourceType = 5;
		loadData(2);
	}

	@Override
	public void onLoadMore() {
		// Only topic mode pages further; keyword searches do not load more from here.
		if(topic != null ) {
			loadData(3);
		}
	}

	@Override
	public void onTopicSelected(Topic curTopic,List<Topic> topics) {
		// The overlay appears only in search mode, but the list is redrawn in both modes.
		if(this.topic == null) {
			showRecomTopics(topics, curTopic);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUnliked() {
		adapter.notifyDataSetChanged();
	}

}
