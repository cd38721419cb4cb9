/*
 * Shows the watch history as video cards grouped by topic, using the list, topic headers and edit
 * bar set up by KeptBaseActivity. refreshHistory reloads from HisVideoDao, rebuilds the topic
 * headers (which resets the topic filter) and refills the adapter. onUnliked refills the adapter
 * for the current topicCid: either the whole history or the cached videos whose cid contains that
 * topic. Selection, deletion and the all-selected check follow the same filter, and deletions go
 * through PlayHistorySync before the list is rebuilt.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnSearchActionListener;
import unnamed.PlayHistorySync;
import unnamed.VideoCardAdapter;
import unnamed.VideoItemClickListener;

/**
 * 观看历史--Activity
 */
public class HistoryActivity extends KeptBaseActivity implements OnSearchActionListener {

	/**
	 * Last list read from the DAO; loadHistoryVideos and filterVideosByTopic(true) replace it,
	 * while filterVideosByTopic(false) filters it without a new query.
	 */
	private List<HisVideo> videos;
	private VideoCardAdapter adapter;
	private String sourceRefer;

	public static VideoCardAdapter getAdapter(HistoryActivity activity) {
		return activity.adapter;
	}

	/**
	 * The refer argument travels as the "sourceRefer" extra and is only reported in the page-start
	 * analytics.
	 */
	public static void start(Activity context,String refer) {
		Intent intent = new Intent(context,HistoryActivity.class);
		intent.putExtra("sourceRefer",refer);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the shared layout that initViews needs for its findViewById calls;
		// the intent is read first so onResume has sourceRefer.
		super.onCreate(savedInstanceState);
		readSourceRefer();

		initViews();
		refreshHistory();
	}

	private void readSourceRefer(){
		if(getIntent()!=null){
			sourceRefer = getIntent().getStringExtra("sourceRefer");
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		titleBar.titleText.setText(R.string.menu_watched_history);
		adapter = new VideoCardAdapter(this,getRefer());
		listView.setAdapter(adapter);

		topHeader.hideDivider();
		bottomHeader.hideDivider();
		listView.setOnItemClickListener(new VideoItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onPageStart("refer:"+getRefer(),"source:"+sourceRefer,"rseq:"+getReferSeq());
	}

	private void refreshHistory() {
		List<Video> videos = loadHistoryVideos();
		// loadTopicGroups clears topicCid, so after this refresh the list always shows the full
		// history.
		loadTopicGroups(videos);
		// Empty history hides the title bar's action button and search entry and sets status 1;
		// otherwise they are shown and the status is 3.
		setDeleteAreaVisible(CommonUtil.isEmpty(videos) ? View.GONE : View.VISIBLE);
		if (CommonUtil.isEmpty(videos)) {
			statusView.setStatus(1,getRefer());
			adapter.clearItems();
		} else {
			statusView.setStatus(3,getRefer());
			adapter.setItems(videos);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUnliked() {
		// Called by the base after a topic click sets or clears topicCid: with no topic it reloads
		// everything, and with a topic it filters the cached list.
		if (StringUtil.isNull(topicCid)) {// 无TAG
			adapter.setItems(loadHistoryVideos());
			adapter.notifyDataSetChanged();
		} else {
			List<Video> infos = filterVideosByTopic(false);
			adapter.setItems(infos);
			adapter.notifyDataSetChanged();
		}
	}

	private List<Video> loadHistoryVideos() {
		videos = DaoManager.getDao(HisVideoDao.class).getVideos(30);
		// Returns a new list, so the adapter and the selection hold a list separate from the
		// videos field.
		List<Video> items = new ArrayList<Video>(videos.size());
		items.addAll(videos);
		return items;
	}

	private List<Video> filterVideosByTopic(boolean dbChanged) {
		if (dbChanged) {
			videos = DaoManager.getDao(HisVideoDao.class).getVideos(30);
		}
		List<Video> filterVideos = new ArrayList<Video>();
		for (Video video : videos) {
			// Matching is by substring of the video's whole cid string; for example, a video with
			// cid "4,17" is kept for topic "17". Videos with no cid are dropped.
			if (!StringUtil.isNull(video.cid) && !StringUtil.isNull(topicCid) && video.cid.contains(topicCid)) {
				filterVideos.add(video);
			}
		}
		return filterVideos;
	}

	@Override
	public String getRefer() {
		return "phis";
	}

	@Override
	protected void selectAll(boolean select) {
		// Select-all picks exactly the items the current filter shows, so initClientInfo's size
		// comparison with the adapter count can hold.
		if (select) {
			selectedItems.clear();
			if (StringUtil.isNull(topicCid)) {
				selectedItems.addAll(loadHistoryVideos());
			} else {
				selectedItems.addAll(filterVideosByTopic(false));
			}
		} else {
			selectedItems.clear();
		}
		updateButtons();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void deleteSelected(boolean select) {
		if (selectedItems == null || selectedItems.size() == 0) {
			CommonUtil.showToast(this, "请选择视频", Toast.LENGTH_SHORT);
		} else {
			// filterVideosByTopic(true) in the check below re-reads the DAO after this delete, so
			// both the emptiness test and onUnliked's cached filter see only the remaining videos.
			PlayHistorySync.deletePlayHistories(selectedItems);
			updateButtons();
			// 无TAG或该TAG下已无视频时显示全部
			if (StringUtil.isNull(topicCid) || CommonUtil.isEmpty(filterVideosByTopic(true))) {
				// Clearing topicCid before refreshHistory makes the screen fall back to the whole
				// history when the chosen topic has no videos left.
				topicCid = null;
				refreshHistory();
			} else {
				onUnliked();
			}
		}
	}

	@Override
	protected void onEditChanged(boolean editing) {
		// Entering edit mode starts with nothing selected; the adapter is notified either way so
		// the rows redraw for the new mode.
		if (editing) selectedItems.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean initClientInfo() {
		// True only when something is selected and the count equals the shown rows, e.g. 5 of 5;
		// an empty list gives false.
		return selectedItems.size() > 0 && selectedItems.size() == adapter.getCount();
	}

	@Override
	public void onPrepare() {
		refreshHistory();
		// After the refresh, the topic strip is scrolled back to its start.
		topHeader.topicList.smoothScrollTo(0, 0);
	}

	@Override
	public void onSearch() {
		refreshHistory();
	}

	@Override
	public void onBack() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result OK for request 119 closes this screen as well; any other result only redraws the
		// rows.
		if(resultCode==Activity.RESULT_OK && requestCode == 119){
			finish();
		}else{
			adapter.notifyDataSetChanged();
		}
	}
}
