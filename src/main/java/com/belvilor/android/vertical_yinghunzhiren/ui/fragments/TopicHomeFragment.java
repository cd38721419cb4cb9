/*
 * Shows a topic's card feed in a pull-to-refresh list, with a status view for loading and error
 * states. onCreate reads the topic, source and list position from the arguments that newInstance
 * writes. The first onCreateView inflates the views, binds the listeners and requests the first
 * page through TopicHomeRequest. That request receives the fragment itself, and the static
 * accessors give it the adapter, list and status view. Refresh and search restart from the first
 * page, while reaching the bottom of the list asks for the next one.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.CardContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.CardContentAdapter;
import unnamed.PullDownListener;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.TopicHomeRequest;

public class TopicHomeFragment extends BaseFragment implements OnSearchActionListener, PullDownListener{

	/**
	 * Built once and reused, so the list and its loaded cards survive the fragment's view being
	 * torn down and recreated.
	 */
	private View rootView;

	private LoadStatusView statusView;

	private ScrollOverListView listView;
	private CardContentAdapter adapter;
	public int pos;
	public String sourceRefer;
	public Topic topic;
	private TopicHomeActivity homeActivity;
	public CardContent cardContent;

	/**
	 * These static accessors hand private views and the adapter to any code that holds a fragment
	 * reference.
	 */
	public static CardContentAdapter getAdapter(TopicHomeFragment fragment) {
		return fragment.adapter;
	}

	public static void showStatus(TopicHomeFragment fragment, LoadStatus status, String msg) {
		fragment.updateStatus(status, msg);
	}

	public static ScrollOverListView getListView(TopicHomeFragment fragment) {
		return fragment.listView;
	}

	public static TopicHomeActivity getHomeActivity(TopicHomeFragment fragment) {
		return fragment.homeActivity;
	}

	public static LoadStatusView getStatusView(TopicHomeFragment fragment) {
		return fragment.statusView;
	}

	/**
	 * The values go into the arguments bundle rather than fields so the system can rebuild the
	 * fragment. The keys must match those read in onCreate.
	 */
	public static TopicHomeFragment newInstance(Topic topic, String sourceRefer, int pos){
		TopicHomeFragment fragment = new TopicHomeFragment();
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		args.putSerializable("topic", topic);
		args.putString("sourceRefer", sourceRefer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host is a TopicHomeActivity. The adapter is later
		// built with this activity.
		homeActivity = (TopicHomeActivity) activity;
	}

	private boolean hasPageStarted;
	@Override
	public void onFragmentResume() {
		if(topic != null){
			// Only the first resume reports the source and list position. Later resumes of the
			// same instance report just the topic id.
			if(!hasPageStarted){
				hasPageStarted = true;
				Analytics.getInstance().onPageStart("refer:ptopic_h", "source:" + sourceRefer, "info:" + topic.cid, "spos:" + pos);
			}else{
				Analytics.getInstance().onPageStart("refer:ptopic_h", "info:" + topic.cid);
			}
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pos = getArguments().getInt("pos");
		sourceRefer = getArguments().getString("sourceRefer");
		topic = (Topic) getArguments().getSerializable("topic");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup and the first load run only on the first call. Later calls return the cached view.
		if(rootView == null){
			initViews(inflater);
			bindListeners();
			loadData(2);
		}

		// A view can have only one parent, so the cached view is detached from the container it
		// was last in before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews(LayoutInflater inflater){
		rootView = inflater.inflate(R.layout.layer_home, null);

		statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
		listView = (ScrollOverListView) rootView.findViewById(R.id.home_list);

		adapter = new CardContentAdapter(homeActivity, 
				"ptopic_h");

		listView.setShowHeader();
		listView.setAdapter(adapter);
	}

	private void bindListeners(){
		listView.setOnPullDownListener(this);
		statusView.setLoadErrorListener(this);
	}

	private void updateStatus(LoadStatus status, String msg){
		statusView.setStatus(status, msg);
	}

	// 2 loads the first page, 3 the next one
	private void loadData(int requestMethod){
		new TopicHomeRequest(this, requestMethod).start(CardContent.class);
	}

	@Override
	public void onRefresh() {
		loadData(2);
	}

	@Override
	public void onLoadMore() {
		// Skips paging while no content has arrived yet, or when last_pos equals "2-0".
		if(cardContent != null && !"2-0".equals(cardContent.last_pos)){
			loadData(3);
		}
	}

	@Override
	public void onSearch() {
		loadData(2);
	}
}
