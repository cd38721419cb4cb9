/*
 * The playlist search tab: it loads through SearchPlayListRequest into a CardContentAdapter inside
 * a QuickReturnListView, with a topic strip added as a list header and a cover copy taken from the
 * layout. Static bridges let other classes run the private onLoadFinished and showNoResultTip.
 * onLoadFinished resets the refresh state and list indicators, may empty the list, logs a result
 * count and stores any returned topics. Each resume takes the activity's refer sequence, runs
 * refreshData and reports the page start with the application's storeName, which it then clears.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.SearchContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.FilterTopicHeaderView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.SearchRecommonKeyView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.QuickReturnListView;

import unnamed.TopicDbSaver;
import unnamed.CardContentAdapter;
import unnamed.SearchPlayListRequest;

public class SearchPlayListFragment extends SearchBaseFragment {
	/**
	 * From the "rseq" argument, then the activity's value on each resume.
	 */
	private long referSeq;

	public static void callHandleResult(SearchPlayListFragment fragment) {
		fragment.onLoadFinished();
	}

	public static void callShowNoResultTip(SearchPlayListFragment fragment) {
		fragment.showNoResultTip();
	}

	public static SearchPlayListFragment newInstance(long referSeq){
		SearchPlayListFragment instance = new SearchPlayListFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", referSeq);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		referSeq = getArguments().getLong("rseq");
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (activity != null) {
			referSeq = activity.getReferSeq();
		}
		refreshData();
		// A null storeName is sent as an empty source.
		Analytics.getInstance().onPageStart("refer:" + this.getPageSource(), "rseq:"+referSeq, "source:" + (WaquApplication.getInstance().storeName == null ? "" : WaquApplication.getInstance().storeName));
		// Cleared after the event so the same source is reported only once.
		WaquApplication.getInstance().storeName = null;
	}

	@Override
	public String getPageSource() {
		return "psresult_pl";
	}

	@Override
	protected void createContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.layer_search_result_video, null);
		loadStatusView = (LoadStatusView)rootView.findViewById(R.id.lsv_context);
		listView = (QuickReturnListView)rootView.findViewById(R.id.v_search_list);
		recommendKeyView = (SearchRecommonKeyView)rootView.findViewById(R.id.search_key_view);
		adapter = new CardContentAdapter(activity, getPageSource(), this);
		topicHeaderView = new FilterTopicHeaderView(activity);
		// Added before setAdapter, which ListView requires for headers on older Android versions.
		listView.addHeaderView(topicHeaderView);
		listView.setShowHeader();
		coverTopicHeaderView = (FilterTopicHeaderView)rootView.findViewById(R.id.fth_view);
		listView.setAdapter(adapter);
		adapter.setRefer(getPageSource());
		// Pairs the inline strip with its cover copy; both must be set before initListeners runs.
		listView.setCoverLayView(topicHeaderView, coverTopicHeaderView);
	}

	@Override
	public void loadPage(int loadType) {
		new SearchPlayListRequest(this, loadType).start(SearchContent.class);
	}

	private void onLoadFinished() {
		// Clears the flag refreshData reads and closes both the pull-down and load-more
		// indicators, whatever the load type.
		refreshing = false;
		listView.refreshComplete();
		listView.loadMoreComplete();
		// For default load types 2 and 4 the status view goes to status 3 and the list is emptied.
		if (defaultLoadType == 2 || defaultLoadType == 4) {
			loadStatusView.setStatus(3, getPageSource());
			if (adapter != null) {
				adapter.clearItems();
				adapter.notifyDataSetChanged();
			}
		}

		// A type-2 load with content logs an "sr" event whose r value is the size of sr, or 0 when
		// sr is null; 7 results send "r:7".
		if (searchContent != null && defaultLoadType == 2) {
			Analytics.getInstance().event("sr", "k:" + activity.getKeyword(), "rseq:" + activity.getReferSeq(),"refer:"+getPageSource(), "r:" + (searchContent.sr == null ? 0 : searchContent.sr.size())
					, "type:pl");
		}

		if(searchContent != null && !CommonUtil.isEmpty(searchContent.topics)){
			// Any returned topics are handed to TopicDbSaver.
			TopicDbSaver.saveTopics(searchContent.topics, false);
		}
	}

	private void showNoResultTip() {
		// Same status-1 check as the other tabs, but the tip carries the "趣单" label.
		if (activity != null && loadStatusView != null && loadStatusView.status == 1) {
			loadStatusView.setLoadStatusTv(String.format(activity.getString(R.string.has_no_search_result_feedback), activity.getKeyword(), "趣单"), "提交");
			if(searchContent != null && !CommonUtil.isEmpty(searchContent.corrects)){
				showCorrects(searchContent.corrects);
			}
		}
	}
}
