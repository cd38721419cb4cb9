/*
 * Shows a topic's videos in an auto-play list whose rows open the player. The first onCreateView
 * inflates the video layout, and initViews wires the adapter to both this fragment and the list.
 * It then requests the first page through LoadVideosThread, which is handed the fragment. The
 * static accessors give that thread the status view, the host activity and the Handler created
 * with the fragment. Auto-play runs only while the fragment is resumed, and it is also stopped
 * before a refresh.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.VideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicHomeActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import unnamed.PullDownListener;
import unnamed.LoadVideosThread;
import unnamed.OnSearchActionListener;
import unnamed.PlayListAdapter;

public class TopicVideosFragment extends BaseAdShowFragment implements
		AdapterView.OnItemClickListener, OnSearchActionListener, PullDownListener {

	public Topic topic;
	public int pos;
	public long rseq;
	public String sourceRefer;
	public VideosContent videosContent;

	private View rootView;
	private TopicHomeActivity homeActivity;

	private LoadStatusView statusView;

	/**
	 * Created on the thread that constructs the fragment and bound to that thread's looper, so
	 * messages posted to it run on that thread.
	 */
	private Handler loadHandler = new Handler();

	public static LoadStatusView getStatusView(TopicVideosFragment fragment) {
		return fragment.statusView;
	}

	public static TopicHomeActivity getHomeActivity(TopicVideosFragment fragment) {
		return fragment.homeActivity;
	}

	public static Handler getHandler(TopicVideosFragment fragment) {
		return fragment.loadHandler;
	}

	public static TopicVideosFragment newInstance(Topic topic, String sourceRefer,
			int pos, long rseq) {
		TopicVideosFragment fragment = new TopicVideosFragment();
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		args.putLong("rseq", rseq);
		args.putString("sourceRefer", sourceRefer);
		args.putSerializable("extra_topic", topic);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onFragmentResume() {
		// Resuming restarts auto-play when the list exists. The analytics below follow the same
		// pendingSource rule as the playlist tab.
		if (autoPlayListView != null) {
			autoPlayListView.startAutoPlay();
		}

		if (topic != null) {
			Analytics.getInstance().onPageStart("refer:ptopic_v", "rseq:" + rseq,
					"source:" + ((WaquApplication.getInstance().pendingSource == null) ? sourceRefer : WaquApplication.getInstance().pendingSource), 
					"info:" + topic.cid, "spos:" + pos);
			WaquApplication.getInstance().pendingSource = null;
		}
	}

	@Override
	public void onFragmentPause() {
		if (autoPlayListView != null) {
			autoPlayListView.stopAutoPlay();
		}
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onBack() {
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
		topic = (Topic) getArguments().getSerializable("extra_topic");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Only the first call inflates and loads. After that the view is reused and detached
			// from any previous parent below.
			rootView = inflater.inflate(R.layout.layer_topic_videos, null);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		autoPlayListView = (AutoPlayListView) rootView
				.findViewById(R.id.video_list);
		statusView = (LoadStatusView) rootView.findViewById(R.id.lsv_context);

		adapter = new PlayListAdapter(homeActivity, "ptopic_v");

		adapter.setHostFragment(this);
		adapter.setListView(autoPlayListView);
		autoPlayListView.setAdapter(adapter);
		autoPlayListView.setShowHeader();

		// The load starts inside initViews, so it also runs only once per cached view.
		loadData(2);

		// 上下拉刷新事件监听.
		autoPlayListView.setOnPullDownListener(this);
		autoPlayListView.setOnItemClickListener(this);

		statusView.setLoadErrorListener(this);
	}

	// 2 loads the first page, 3 the next one
	private void loadData(int requestMethod) {
		new LoadVideosThread(this, requestMethod).start();
	}

	@Override
	public void onRefresh() {
		// Stops auto-play on the current rows before they are replaced. No reload happens if the
		// view was never created.
		if (autoPlayListView != null) {
			autoPlayListView.stopAutoPlay();
			loadData(2);
		}
	}

	@Override
	public void onLoadMore() {
		// Paging is skipped until the adapter holds at least one row.
		if (adapter != null && adapter.getCount() > 0) {
			loadData(3);
		}
	}

	@Override
	public void onSearch() {
		loadData(2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (adapter == null || adapter.getCount() == 0) {
				return;
			}

			// List positions count header views, so those are subtracted to index the adapter's
			// list. With one header, position 3 opens item 2. Tapping a header gives a negative
			// index, and the resulting exception is caught and logged below.
			int newPosition = position - autoPlayListView.getHeaderViewsCount();
			Object videoObject = adapter.getList().get(newPosition);
			// Rows that are not Video objects are ignored.
			if (videoObject instanceof Video) {
				Video video = (Video) videoObject;
				PlayActivity.launch(homeActivity, video, newPosition, "ptopic_v");
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void resetAdCount() {
		// Decrements the inserted-ad count but never takes it below zero.
		if(insertedAdCount > 0){
			--insertedAdCount;
		}
	}
}
