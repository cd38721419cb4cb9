/*
 * List of successful invitations. onCreate sets up the list with an empty InviteHistoryAdapter,
 * then starts an InviteHistoryLoadTask. A static accessor hands the adapter to code outside the
 * class.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.InviteHistoryAdapter;
import unnamed.InviteHistoryLoadTask;

/**
 * 邀请成功名单
 * 
 */
public class InviteHistoryActivity  extends BaseActivity {

	private ListView listView;
	private InviteHistoryAdapter adapter;
	
	public static InviteHistoryAdapter getAdapter(InviteHistoryActivity activity) {
		return activity.adapter;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, InviteHistoryActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_history);
		initViews();
		// Called after initViews, so the adapter already exists when loading starts.
		loadHistory();
	}

	public void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("邀请成功名单");
		listView = (ListView) findViewById(R.id.v_list);
		adapter = new InviteHistoryAdapter(this);
		listView.setAdapter(adapter);
	}
	
	public void loadHistory(){
		// Each call starts a new task, with no check for one already running.
		InviteHistoryLoadTask loadTask = new InviteHistoryLoadTask(this, null);
		loadTask.start();
	}

	@Override
	public String getRefer() {
		return null;
	}
}
