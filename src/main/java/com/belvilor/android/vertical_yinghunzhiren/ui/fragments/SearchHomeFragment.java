/*
 * The all-results search tab: it loads through SearchHomeRequest into a CardContentAdapter shown
 * in a ScrollOverListView. It builds and wires its own views, so the base listView and topic
 * header fields stay null here, and onCreateView, onPrepare and onRefresh are overridden so the
 * base versions that use those fields do not run. The refer sequence from its arguments is
 * replaced by the activity's on each resume, which also runs the base refreshData and logs a page
 * start.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchRecommonKeyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.CardContentAdapter;
import unnamed.OnSearchActionListener;
import unnamed.SearchHomeRequest;
import unnamed.PullListener;

public class SearchHomeFragment extends SearchBaseFragment implements OnSearchActionListener, PullListener {
	/**
	 * Only list in this tab; the base listView is never assigned here.
	 */
	public ScrollOverListView listView2;
	/**
	 * Starts from the "rseq" argument and is replaced by the activity's value on each resume.
	 */
	public long referSeq;
	/**
	 * Held for callers through setPageIndex and getPageIndex.
	 */
	private int pageIndex;

	/**
	 * Static bridge so code outside the class can reach the private showNoResultTip.
	 */
	public static void callShowNoResultTip(SearchHomeFragment fragment) {
		fragment.showNoResultTip();
	}

	public static SearchHomeFragment newInstance(long referSeq){
		SearchHomeFragment instance = new SearchHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", referSeq);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment came from newInstance, and this line would
		// then throw NullPointerException.
		referSeq = getArguments().getLong("rseq");
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (activity != null) {
			referSeq = activity.getReferSeq();
		}
		refreshData();
		Analytics.getInstance().onPageStart("refer:" + getPageSource(), "rseq:" + referSeq);
	}

	@Override
	public String getPageSource() {
		return "psresult_all";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			createContentView(inflater);
			// bindListeners stands in for the base initListeners, which would throw on the topic
			// header fields this layout never sets.
			bindListeners();
			loadPage(2);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void createContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.layer_search_result_playlist, null);
		loadStatusView = (LoadStatusView)rootView.findViewById(R.id.lsv_context);
		listView2 = (ScrollOverListView)rootView.findViewById(R.id.v_search_list);
		recommendKeyView = (SearchRecommonKeyView)rootView.findViewById(R.id.search_key_view);
		adapter = new CardContentAdapter(activity, getPageSource(), this);
		adapter.setRefer(getPageSource());
		listView2.setShowHeader();
		listView2.setAdapter(adapter);
	}

	private void bindListeners(){
		listView2.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
		// Unlike the base, a missing recommendKeyView throws here.
		recommendKeyView.setOnRecommonKeyClickListener(this);
	}

	@Override
	public void loadPage(int loadType) {
		new SearchHomeRequest(this, loadType).start(SearchContent.class);
	}

	public void notifyAdapter() {
		// Skipped before the view exists or while the adapter is empty.
		if (rootView != null && adapter != null && adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPrepare() {
		// Tells the activity the next results come from source type 5, then reloads.
		activity.setSourceType(5);
		loadPage(2);
	}

	@Override
	public void onRefresh() {
		// Always asks for type 3; the base checks on last_pos and card count do not apply to this
		// tab.
		loadPage(3);
	}

	private void showNoResultTip() {
		// The tip is rewritten only in load status 1, with the keyword and the "视频" label in the
		// string resource and "提交" on the button; corrections are offered when the result has any.
		if (activity != null && loadStatusView != null && loadStatusView.status == 1) {
			loadStatusView.setLoadStatusTv(String.format(activity.getString(R.string.has_no_search_result_feedback), activity.getKeyword(), "视频"), "提交");
			if (searchContent != null && !CommonUtil.isEmpty(searchContent.corrects)) {
				showCorrects(searchContent.corrects);
			}
		}
	}

	public void setPageIndex(int page) {
		this.pageIndex = page;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public void onSearch() {
		// Always loads type 2 instead of the base defaultLoadType.
		loadPage(2);
	}

	@Override
	public void onBack() {
		// The base files FEEDBACK_VIDEO for this class.
		super.onBack();
	}
}
