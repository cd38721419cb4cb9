/*
 * RecyclerView subclass that installs a HorizontalScrollListener from every constructor and holds
 * a typed adapter reference, a load-more listener and an int scroll position. Static accessors
 * expose these fields for code that has an instance.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.BaseRecyclerAdapter;
import unnamed.HorizontalScrollListener;
import unnamed.ScrollEdgeListener;

public class HorizontalListView extends RecyclerView{

	private BaseRecyclerAdapter absAdapter;
	private ScrollEdgeListener loadMoreListener;
	private int scrollPosition;

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	public HorizontalListView(Context context) {
		super(context);
		initScrollListener();
	}
	
	public static int setScrollPosition(HorizontalListView instance, int scrollPosition) {
		instance.scrollPosition = scrollPosition;
		return instance.scrollPosition;
	}
	
	public static int getScrollPosition(HorizontalListView instance) {
		return instance.scrollPosition;
	}

	
	public static BaseRecyclerAdapter getAbsAdapter(HorizontalListView instance) {
		return instance.absAdapter;
	}
	
	public static ScrollEdgeListener getLoadMoreListener(HorizontalListView instance) {
		return instance.loadMoreListener;
	}
	

	/**
	 * 设置适配器
	 * @param adapter
	 */
	public void setAbsAdapter(BaseRecyclerAdapter adapter) {
		// Sets the adapter on the RecyclerView and also keeps it as a BaseRecyclerAdapter, so
		// getAbsAdapter returns it without a cast.
		setAdapter(adapter);
		absAdapter = adapter;
	}

	public void initScrollListener() {
		// setOnScrollListener keeps a single listener, so calling this again replaces the earlier
		// one.
		this.setOnScrollListener(new HorizontalScrollListener(this));
	}

	/**
	 * 设置加载更多监听器
	 * @param listener
	 */
	public void setOnLoadMoreListener(ScrollEdgeListener listener) {
		// Only stored here; this class never calls it.
		this.loadMoreListener = listener;
	}
}
