/*
 * Points detail list. onCreate attaches an empty IntegralDetailAdapter to the list and then
 * executes an IntegralDetailLoadTask. A static accessor exposes the adapter to code outside the
 * class.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.IntegralDetailAdapter;
import unnamed.IntegralDetailLoadTask;

/**
 * 积分明细
 * 
 */
public class InviteIntegralActivity extends BaseActivity {

	private ListView listView;
	private IntegralDetailAdapter adapter;
	
	public static IntegralDetailAdapter getAdapter(InviteIntegralActivity activity) {
		return activity.adapter;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, InviteIntegralActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_integral);
		initViews();
		// Runs after initViews so the adapter is already in place when loading starts.
		loadDetails();
	}

	public void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("积分明细");
		listView = (ListView) findViewById(R.id.v_list);
		adapter = new IntegralDetailAdapter(this);
		listView.setAdapter(adapter);
	}
	

	public void loadDetails(){
		// A new task is created per call, since an AsyncTask instance can execute only once.
		IntegralDetailLoadTask loadTask = new IntegralDetailLoadTask(this, null);
		loadTask.execute();
	}

	@Override
	public String getRefer() {
		return null;
	}
}
