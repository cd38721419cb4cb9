/*
 * Shows a vertical list of past searches inside a padded relative layout, backed by one of two
 * adapters chosen by the search type. setSearchType must be called before the history, show and
 * listener methods, because only that call creates the adapter they use. Type 1 uses the keyword
 * adapter with no footer; any other value uses the topic adapter with a footer. Each data setter
 * makes the single list view the only child, and the visibility flag is read through a static
 * accessor.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.model.SearchHistory;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryListener;
import unnamed.SearchTopicHistoryAdapter;

public class SearchHistoryView extends RelativeLayout{

	//标记历史显示
	private boolean historyVisible;
	/**
	 * Built once in initView and reused; it becomes a child only when one of the data setters
	 * receives a non-empty list.
	 */
	private LinearListView listView;
	//展示的搜索类型（用户关键词、话题）
	private int searchType;
	private SearchHistoryAdapter historyAdapter;
	private SearchTopicHistoryAdapter topicHistoryAdapter;
	
	public static final int MAX_VISIBLE_ITEMS = 4;
	
	public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SearchHistoryView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 设置搜索类型
	 * @param searchType
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
		setupAdapter();
	}
	
	/**
	 * Creates a new adapter on every call, so calling setSearchType again drops the items and
	 * listener held by the previous adapter of that type.
	 */
	private void setupAdapter(){
		if(searchType == 1){
			historyAdapter = new SearchHistoryAdapter(this, getContext());
			listView.setFooterEnabled(false);
		}else{
			topicHistoryAdapter = new SearchTopicHistoryAdapter(this, getContext());
			listView.setFooterEnabled(true);
		}
	}
	
	/**
	 * Called from every constructor. Sets transparent dividers of the padding10 size and pads this
	 * view by the same amount, but does not add the list as a child.
	 */
	public void initView(){
		listView = new LinearListView(getContext());
		listView.setDivider(getResources().getDimensionPixelSize(R.dimen.padding10));
		listView.setDividerColor(getResources().getColor(R.color.transparent));
		listView.setOrientation(LinearLayout.VERTICAL);
		int padding10 = getResources().getDimensionPixelSize(R.dimen.padding10);
		setPadding(padding10, padding10, padding10, padding10);
	}
	
	/**
	 * Returns early when CommonUtil.isEmpty reports the list empty, which leaves any list already
	 * shown in place.
	 */
	public void setSearchHistory(List<SearchHistory> searchHistories){
		if(CommonUtil.isEmpty(searchHistories)){
			return;
		}

		// The list view may already be attached from an earlier call, and adding a view that
		// already has a parent throws, so existing children are removed first.
		if(getChildCount() > 0){
			removeAllViews();
		}
		historyAdapter.setItems(searchHistories);
		listView.setAdapter(historyAdapter);
		addView(listView);
	}
	
	/**
	 * Same flow as setSearchHistory for topic entries; it relies on the topic adapter, which
	 * exists only after setSearchType with a value other than 1.
	 */
	public void setSearchTopicHistory(List<SearchTopicHistory> searchTopicHistories){
		if(CommonUtil.isEmpty(searchTopicHistories)){
			return;
		}
		if(getChildCount() > 0){
			removeAllViews();
		}
		topicHistoryAdapter.setItems(searchTopicHistories);
		listView.setAdapter(topicHistoryAdapter);
		addView(listView);
	}
	
	/**
	 * 刷新试图
	 */
	public void showHistory(){
		// Re-setting the adapter makes the list rebuild its rows from the adapter's current items.
		historyVisible = true;
		if(searchType == 1){
			listView.setAdapter(historyAdapter);
		}else{
			listView.setAdapter(topicHistoryAdapter);
		}
	}

	public void hideHistory(){
		if(listView != null){
			historyVisible = false;
			listView.setAdapter(historyAdapter);
		}
	}
	
	/**
	 * 设置搜索历史的点击事件回调
	 * @param listener
	 */
	public void setOnKeywordClickListener(SearchHistoryListener listener){
		if(searchType == 1){
			historyAdapter.setOnHistoryListener(listener);
		}else{
			topicHistoryAdapter.setOnHistoryListener(listener);
		}
	}
	
	/**
	 * Static accessor for the flag set by showHistory and hideHistory.
	 */
	public static boolean isHistoryVisible(SearchHistoryView view) {
		return view.historyVisible;
	}
}
