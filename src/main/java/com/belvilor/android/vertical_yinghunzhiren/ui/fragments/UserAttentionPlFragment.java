/*
 * The followed-playlists page inside UserAttentionActivity: it loads through
 * UserAttentionPlRequest into a PlayListAdAdapter shown in a ScrollOverListView, and
 * playlistContent holds the latest result. Static accessors give other classes the private list,
 * adapter, status view, content and host, and let them replace the content. The view is built and
 * first loaded once in onCreateView. Most reload paths call loadPage(2), while onRefresh pages on
 * with type 3 based on the last_pos values in playlistContent. The public isLoading flag blocks
 * refreshData and onPrepare while set.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.UserAttentionActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.PlayListAdAdapter;
import unnamed.OnSearchActionListener;
import unnamed.UserAttentionPlRequest;
import unnamed.PullListener;

public class UserAttentionPlFragment extends BaseAdFragment implements OnSearchActionListener, PullListener {

	private ScrollOverListView listView;
	private LoadStatusView loadStatusView;
	/**
	 * Set in onAttach; initViews inflates with it, so onAttach must come first.
	 */
	private UserAttentionActivity attentionActivity;
	/**
	 * Latest result, written through setPlaylistContent and read by onRefresh to decide on paging.
	 */
	private KeptPlaylistContent playlistContent;
	private PlayListAdAdapter adapter;
	public long referSeq;
	public int pageType;

	public static ScrollOverListView getListView(UserAttentionPlFragment fragment) {
		return fragment.listView;
	}

	public static PlayListAdAdapter getAdapter(UserAttentionPlFragment fragment) {
		return fragment.adapter;
	}

	public static LoadStatusView getLoadStatusView(UserAttentionPlFragment fragment) {
		return fragment.loadStatusView;
	}

	public static KeptPlaylistContent getPlaylistContent(UserAttentionPlFragment fragment) {
		return fragment.playlistContent;
	}

	/**
	 * Returns the stored content so a caller can use it in the same expression.
	 */
	public static KeptPlaylistContent setPlaylistContent(UserAttentionPlFragment fragment, KeptPlaylistContent content) {
		fragment.playlistContent = content;
		return content;
	}

	public static UserAttentionActivity getAttentionActivity(UserAttentionPlFragment fragment) {
		return fragment.attentionActivity;
	}

	public static UserAttentionPlFragment newInstance(long referSeq){
		UserAttentionPlFragment instance = new UserAttentionPlFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("rseq", referSeq);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		attentionActivity = (UserAttentionActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments newInstance sets; startPage can replace it later.
		referSeq = getArguments().getLong("rseq");
	}

	public String getPageSource() {
		return "plike_qu";
	}

	/**
	 * referSeq is set before logging so the page-start event carries the new value;
	 * onFragmentResume runs after.
	 */
	public void startPage(String from, long referSeq) {
		this.referSeq = referSeq;
		Analytics.getInstance().onPageStart("refer:" + getPageSource(), "info:"+from, "rseq:"+this.referSeq);
		onFragmentResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built and first loaded once; later calls hand back the cached view after detaching it
		// from its old parent.
		if(rootView == null){
			initViews();
			loadPage(2);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		rootView = LayoutInflater.from(attentionActivity).inflate(R.layout.layer_user_attent_list, null);
		loadStatusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
		listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);
		listView.setShowHeader();
		adapter = new PlayListAdAdapter(attentionActivity, getPageSource(), this);
		adapter.setVisible(true);
		listView.setAdapter(adapter);
		listView.setOnPullDownListener(this);
		loadStatusView.setLoadErrorListener(this);
	}

	public void refreshAdapter(){
		// Empties the list at once and reloads, but only after the views exist.
		if(null != rootView && listView != null && adapter != null){
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			loadPage(2);
		}
	}

	@Override
	public void refreshData() {
		// Dropped before the view exists or while isLoading is set; an empty list loads directly,
		// and a filled one is scrolled to the top and its pull-down refresh started.
		if(rootView != null && !isLoading){
			Analytics.getInstance().event("refresh", "refer:"+ getPageSource(), "ntype:" + 2);
			if(adapter != null){
				if(adapter.getCount() == 0){
					loadPage(2);
				} else {
					listView.setSelection(0);
					listView.startRefresh();
				}
			}
		}
	}

	public boolean isLoading;

	public void loadPage(int loadType){
		new UserAttentionPlRequest(this, loadType).start(KeptPlaylistContent.class);
	}

	@Override
	public void onSearch() {
		loadPage(2);
	}

	@Override
	public void onBack() {
		loadPage(2);
	}

	@Override
	public void onPrepare() {
		// Same guards and event as refreshData, but always reloads type 2 once an adapter exists.
		if(rootView != null && !isLoading){
			Analytics.getInstance().event("refresh", "refer:"+ getPageSource(), "ntype:" + 2);
			if(adapter != null){
				loadPage(2);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pages on while last_pos is not "-1"; after that, a hot_last_pos that is set and not "-1"
		// keeps paging, otherwise the footer is hidden. Example: last_pos "-1" with hot_last_pos
		// "30" calls loadPage(3); with hot_last_pos "-1" or unset, the footer hides.
		if(playlistContent != null){
			if(!"-1".equals(playlistContent.last_pos)){
				loadPage(3);
			} else {
				if(StringUtil.isNotNull(playlistContent.hot_last_pos)){
					if(!"-1".equals(playlistContent.hot_last_pos)){
						loadPage(3);
					} else {
						listView.setHideFooter();
					}
				} else {
					listView.setHideFooter();
				}
			}
		} else {
			// No content yet means nothing to page, so the footer is hidden.
			listView.setHideFooter();
		}
	}

	public void reloadData() {
		// Adds its own view and adapter check before handing over to refreshData.
		if(rootView != null && adapter != null){
			refreshData();
		}
	}
}
