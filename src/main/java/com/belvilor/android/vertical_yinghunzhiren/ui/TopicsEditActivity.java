/*
 * Lists the user's liked topics, read from the local TopicDao, in a draggable grid with an edit
 * mode that the title action toggles. onResume logs the page start, reloads the list and sends an
 * "ldc" event with the topic ids. When likeChanged is set, onPause and leaving edit mode save the
 * order: each topic's seq and ver are written, a change broadcast is sent and SaveTopicOrderTask
 * runs on a new thread. While editMode is on, finish leaves edit mode instead of closing;
 * otherwise it returns likeChanged under request code 105.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardLikeTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.grid.DraggableGridView;

import java.util.List;

import unnamed.EditTopicsAdapter;
import unnamed.LoadStatus;
import unnamed.OnSearchActionListener;
import unnamed.SaveTopicOrderTask;
import unnamed.TopicsGridItemClickListener;

/**
 * 已关注的频道(包含编辑频道顺序)
 */
public class TopicsEditActivity extends BaseActivity implements OnClickListener, OnSearchActionListener{

	private RelativeLayout addTopicLayout;
	private TextView addTopicView;
	private LoadStatusView loadStatusView;
	private EditTopicsAdapter adapter;
	/**
	 * Entry position for analytics, or -1 when started through start().
	 */
	private int pos;
	/**编辑模式*/
	public boolean editMode;
	/**是否编辑过*/
	public boolean likeChanged;
	private String source;

	/**
	 * @param pos 来源位置，用于统计
	 */
	public static void startWithPos(Activity a, String source, int pos) {
		Intent intent = new Intent(a, TopicsEditActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("source", source);
		a.startActivityForResult(intent, 105);
	}

	public static void start(Activity a, String source) {
		Intent intent = new Intent(a, TopicsEditActivity.class);
		intent.putExtra("source", source);
		a.startActivityForResult(intent, 105);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Automatic page analytics is switched off; onResume logs the page start itself with
		// source and position.
		enableAnalytics(false);
		setContentView(R.layout.layer_topics_edit);
		readIntent();
		initView();
		bindListeners();
	}

	private void readIntent() {
		pos = getIntent().getIntExtra("pos", -1);
		source = getIntent().getStringExtra("source");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onPageStart("refer:" + getRefer(), "source:" + source, "spos:" + pos,
				"rseq:" + getReferSeq());
		WaquApplication.getInstance().currentTopic = null;
		// Reloaded on every resume, so returning from the add-topic search shows the current liked
		// list.
		refreshTopics();
	}

	private void initView() {
		titleBar.secondaryView.setVisibility(View.GONE);
		titleBar.setActionVisible(true);
		titleBar.titleView.setText(R.string.app_edit_topics);
		titleBar.actionView.setText("编辑");
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
		addTopicView = (TextView) findViewById(R.id.tv_add_topic);
		addTopicLayout = (RelativeLayout) findViewById(R.id.rlayout_add_topic);
		DraggableGridView dgv = (DraggableGridView) findViewById(R.id.dgv_topics);
		adapter = new EditTopicsAdapter(this);
		dgv.setAdapter(adapter);
		dgv.setOnItemClickListener(new TopicsGridItemClickListener(this));
	}

	private void bindListeners() {
		addTopicView.setOnClickListener(this);
		titleBar.actionView.setOnClickListener(this);
		loadStatusView.setLoadErrorListener(this);
	}

	private void refreshTopics() {
		List<Topic> myTopics = DaoManager.getDao(TopicDao.class).getLikedTopics();
		// The edit action is hidden when nothing is liked.
		titleBar.actionView.setVisibility(CommonUtil.isEmpty(myTopics) ? View.GONE : View.VISIBLE);
		adapter.setItems(myTopics);
		adapter.notifyDataSetChanged();
		// Completion is set first and replaced by the empty status when the list is empty.
		loadStatusView.setStatus(LoadStatus.STATUS_COMPLETION, getRefer());
		if(CommonUtil.isEmpty(myTopics)) {
			loadStatusView.setStatus(LoadStatus.STATUS_EMPTY, getRefer());
		}
		if(!CommonUtil.isEmpty(myTopics)) {
			// Ids are joined with a trailing separator; cids 7 and 12 give "7~12~".
			StringBuilder cids = new StringBuilder();
			for(Topic t : myTopics) {
				cids.append(t.cid).append("~");
			}
			Analytics.getInstance().event("ldc", "cids:" + cids.toString(),
					"refer:" + getRefer(), "rseq:" + getReferSeq());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveOrder();
	}

	private void saveOrder() {
		/**保存顺序*/
		if(likeChanged && adapter.getCount() > 0) {
			int size = adapter.getItems().size();
			for(int i = 0; i < size; ++i) {
				Topic topic = (Topic)adapter.getItems().get(i);
				topic.seq = i;
				topic.ver += 1;
				DaoManager.getDao(TopicDao.class).update(topic);
			}
			
			CardLikeTopicsView.sendTopicChangeBroadcast(3);
			new Thread(new SaveTopicOrderTask(this)).start();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// While editing, a back press or finish leaves edit mode, which saves the order, instead
		// of closing.
		if(editMode) {
			toggleEditMode();
		} else {
			Intent data = new Intent();
			data.putExtra("extra_topic_change_like", likeChanged);
			setResult(RESULT_OK, data);
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getRefer() {
		return "etopic";
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.actionView) {
			toggleEditMode();
		} else if(v == addTopicView) {
			TopicSearchActivity.launch(this, getRefer());
		}
	}

	/**
	 * Entering edit mode hides the add-topic row and redraws the grid; leaving it saves the order,
	 * restores the row and reloads from the DAO.
	 */
	private void toggleEditMode() {
		editMode = !editMode;
		if(editMode) {
			titleBar.actionView.setText("完成");
			addTopicLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			saveOrder();
			titleBar.actionView.setText("编辑");
			addTopicLayout.setVisibility(View.VISIBLE);
			refreshTopics();
		}
	}

	@Override
	public void onSearch() {
		
	}

	@Override
	public void onBack() {
		// Load-status callback that opens the topic search so the user can add topics.
		TopicSearchActivity.launch(this, getRefer());
	}
}
