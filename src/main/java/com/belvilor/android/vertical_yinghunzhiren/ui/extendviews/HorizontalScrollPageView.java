/*
 * A horizontal strip of page tabs. setPageList stores titles, and loadPages binds them to a
 * LinearListView through a PageAdapter, then posts InitPagesRunnable to run after layout. The
 * strip is shown only when there are at least two pages. Page offsets are screen positions of each
 * tab, computed once and kept for later selection. setSelection posts a SelectPageRunnable only
 * once the offsets exist and the index is in range. The static accessors expose the offsets,
 * scroll view and listener to these runnables.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.InitPagesRunnable;
import unnamed.OnPageSelectedListener;
import unnamed.PageAdapter;
import unnamed.SelectPageRunnable;

public class HorizontalScrollPageView extends LinearLayout {

	/**
	 * Changed only by setPage; setSelection does not update it.
	 */
	public int currentPage;
	private List<String> pages;
	private int[] pageOffsets;

	private HorizontalScrollView scrollView;
	private LinearListView listView;
	private PageAdapter pageAdapter;
	private OnPageSelectedListener pageListener;

	/**
	 * Static hooks that let outside classes compute and read the offsets, the scroll view and the
	 * listener.
	 */
	public static void initPageOffsets(HorizontalScrollPageView view) {
		view.computePageOffsets();
	}

	public static int[] getPageOffsets(HorizontalScrollPageView view) {
		return view.pageOffsets;
	}

	public static HorizontalScrollView getScrollView(HorizontalScrollPageView view) {
		return view.scrollView;
	}

	public static OnPageSelectedListener getPageListener(HorizontalScrollPageView view) {
		return view.pageListener;
	}

	public HorizontalScrollPageView(Context context) {
		super(context);
		initViews();
	}

	public HorizontalScrollPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(11)
	public HorizontalScrollPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_scroll_page_view, this);
		scrollView = (HorizontalScrollView) findViewById(R.id.hsl_tabs);
		listView = (LinearListView) findViewById(R.id.ll_list_view);
	}

	private void computePageOffsets() {
		// Runs only while pageOffsets is null, and this class never resets it, so the offsets come
		// from the first computation. pages must be set beforehand.
		if (pageOffsets == null) {
			pageOffsets = new int[pages.size()];
			for (int i = 0; i < pageOffsets.length; i++) {
				pageOffsets[i] = computeOffset(i);
			}
		}
	}

	/**
	 * 设置选择项
	 * @param position 选择项位置
	 */
	public void setSelection(int position) {
		// Ignored until the offsets exist; valid indices are 0 to length - 1.
		if(position >= 0 && pageOffsets != null && position <= pageOffsets.length - 1) {
			// Posted to the scroll view so the scrolling happens on its message queue.
			scrollView.post(new SelectPageRunnable(this, position));
		}
	}

	/**
	 * 计算项偏移量
	 * @param position 选择项位置
	 * @return	偏移量
	 */
	private int computeOffset(int position) {
		int offset = 0;
		int[] mScrollViewLocOnScreen = new int[2];
		// Tabs not yet laid out as children give an offset of 0.
		if (listView.getChildCount() > position) {
			((LinearLayout) listView.getChildAt(position)).getChildAt(0).getLocationOnScreen(mScrollViewLocOnScreen);
			// Example: a tab's first child at screen x 340 with left padding 20 gives an offset of
			// 320.
			offset = mScrollViewLocOnScreen[0] - listView.getPaddingLeft();
		}
		return offset;
	}

	public void setPage(int position){
		currentPage = position;
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * 设置页面数据
	 * @param pages 页面数据
	 */
	public void setPageList(List<String> pages){
		this.pages = pages;
	}
	
	/**
	 * 加载页面
	 */
	public void loadPages(){
		if (!CommonUtil.isEmpty(pages)) {
			applyPages(pages);
			// Posted so the runnable runs after the adapter's children are added.
			post(new InitPagesRunnable(this));
		}
	}
	
	/**
	 * 应用页面数据
	 * @param pages 页面数据
	 */
	private void applyPages(List<String> pages){
		// A single page, or none, hides the tab strip.
		if(!CommonUtil.isEmpty(pages) && pages.size() > 1){
			scrollView.setVisibility(View.VISIBLE);
		}else{
			scrollView.setVisibility(View.GONE);
		}
		pageAdapter = new PageAdapter(this, getContext());
		pageAdapter.setList(pages);
		listView.setAdapter(pageAdapter);
	}
	
	/**
	 * 返回页面数据
	 * @return 页面数据
	 */
	public List<String> getPages(){
		if (pageAdapter != null) {
			return pageAdapter.getList();
		}
		// Before loadPages has bound an adapter, a new empty list is returned.
		return new ArrayList<String>(); 
	}
	
	/**
	 * 设置页面选择监听器
	 * @param pageListener 页面监听器
	 */
	public void setOnPageSelectedListener(OnPageSelectedListener pageListener){
		this.pageListener = pageListener;
	}
	
	/**
	 * 设置后退按钮监听器
	 */
	public void setOnBackListener(View.OnClickListener listener){
		findViewById(R.id.v_back).setOnClickListener(listener);
	}
}
