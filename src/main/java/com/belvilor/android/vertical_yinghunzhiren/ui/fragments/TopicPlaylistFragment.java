/*
 * Shows a topic's playlists in an auto-play list that uses the same layout as the card feed. The
 * playlists load through PlayListLoader, which receives the fragment and can read or replace its
 * PlaylistsContent through the static accessors. The arguments from newInstance also carry rseq,
 * which is only sent with the page-start event. The first onCreateView inflates the views, links
 * the adapter and list back to this fragment and requests the first page. Resume logs the page
 * start, and pause stops auto-play.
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
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistsContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import unnamed.PullDownListener;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.PlayListAdapter;
import unnamed.PlayListLoader;

public class TopicPlaylistFragment extends BaseAdShowFragment implements OnSearchActionListener, PullDownListener{

	private View rootView;

	private LoadStatusView statusView;

	private PlaylistsContent playlistsContent;
	public int pos;
	private long rseq;
	public String sourceRefer;
	public Topic topic;

	private TopicHomeActivity homeActivity;

	public static PlaylistsContent getPlaylistsContent(TopicPlaylistFragment fragment) {
		return fragment.playlistsContent;
	}

	/**
	 * Returns the stored content so a caller can assign it and use it in one expression.
	 */
	public static PlaylistsContent setPlaylistsContent(TopicPlaylistFragment fragment, PlaylistsContent content) {
		fragment.playlistsContent = content;
		return content;
	}

	public static void showStatus(TopicPlaylistFragment fragment, LoadStatus status, String msg) {
		fragment.updateStatus(status, msg);
	}

	public static LoadStatusView getStatusView(TopicPlaylistFragment fragment) {
		return fragment.statusView;
	}

	public static TopicHomeActivity getHomeActivity(TopicPlaylistFragment fragment) {
		return fragment.homeActivity;
	}

	public static TopicPlaylistFragment newInstance(Topic topic, String sourceRefer, int pos, long rseq){
		TopicPlaylistFragment fragment = new TopicPlaylistFragment();
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		args.putLong("rseq", rseq);
		args.putSerializable("topic", topic);
		args.putString("sourceRefer", sourceRefer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (TopicHomeActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rseq = getArguments().getLong("rseq");
		pos = getArguments().getInt("pos");
		sourceRefer = getArguments().getString("sourceRefer");
		topic = (Topic) getArguments().getSerializable("topic");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null){
			initViews();
			bindListeners();
			loadData(2);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews(){
		// Inflates from the host activity, so onAttach must have run before onCreateView.
		rootView = LayoutInflater.from(homeActivity).inflate(R.layout.layer_home, null);

		statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);
		autoPlayListView = (AutoPlayListView) rootView.findViewById(R.id.home_list);

		adapter = new PlayListAdapter(homeActivity, "ptopic_pl");

		autoPlayListView.setAdapter(adapter);
		autoPlayListView.setShowHeader();
	}

	private void bindListeners(){
		// The adapter, the list and the status view all call back into this fragment.
		adapter.setHostFragment(this);
		autoPlayListView.setOnPullDownListener(this);
		statusView.setLoadErrorListener(this);
	}

	@Override
	public void onFragmentResume() {
		if(topic != null){
			// Each resume that has a topic posts message 1 to handler with a 100 ms delay.
			handler.sendEmptyMessageDelayed(1, 100);
			// A pendingSource set on the application wins over the source from the arguments. It
			// is cleared right after, so only this one page start uses it. For example, with
			// pendingSource "x" and sourceRefer "y", this resume reports source:x and the next one
			// reports source:y.
			Analytics.getInstance().onPageStart("refer:ptopic_pl", "rseq:" + rseq,
					"source:" + ((WaquApplication.getInstance().pendingSource == null) ? sourceRefer : WaquApplication.getInstance().pendingSource), 
					"info:" + topic.cid, "spos:" + pos);
			WaquApplication.getInstance().pendingSource = null;
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onFragmentPause() {
		// The list may not exist yet if pause comes before the first onCreateView.
		if(autoPlayListView != null){
			autoPlayListView.stopAutoPlay();
		}
	}

	private void updateStatus(LoadStatus status, String msg){
		statusView.setStatus(status, msg);
	}

	// 2 loads the first page, 3 the next one
	private void loadData(int requestMethod){
		new PlayListLoader(this, requestMethod).start();
	}

	@Override
	public void onRefresh() {
		loadData(2);
	}

	@Override
	public void onLoadMore() {
		// Unlike the card feed, every bottom reach requests the next page without checking for
		// loaded content.
		loadData(3);
	}

	@Override
	public void onSearch() {
		loadData(2);
	}

}
