/*
 * Shows the topics recommended through an invite code, all pre-selected, and makes the user accept
 * or refuse them. The back key is disabled, so one of the two buttons must be used. Each click is
 * first logged with the code. Accept needs at least one selected topic; it opens MainActivity and
 * posts the choice with accept=1. Refuse opens InviteAcceptSelectActivity and posts accept=0. Both
 * post the same parameter set (sid, code, topic list, timestamp, hash) on a new background thread,
 * then close this screen.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BackgroundRefreshListener;
import unnamed.InviteStatsLogger;
import unnamed.RecomSubmitTask;
import unnamed.TopicSelectAdapter;

/**
 * 接受推荐Activity
 * 
 */
public class InviteAcceptRecomActivity extends BaseActivity implements OnClickListener, BackgroundRefreshListener {

	private GridView topicGrid;
	private String typeName;
	private Button acceptButton;
	private Button refuseButton;
	private TextView typeNameView;
	private ArrayList<Topic> topics;
	private TopicSelectAdapter topicAdapter;
	private String code;


	/**
	 * Packs the code, type name and topic list under the keys that loadIntentExtras reads back.
	 * The topic list must not be null, because initViews walks it.
	 */
	public static void start(Context context, String code, String typeName,
			ArrayList<Topic> topics) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("typeName", typeName);
		bundle.putSerializable("topics", topics);
		Intent intent = new Intent(context, InviteAcceptRecomActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_accept_recom);
		loadIntentExtras();
		initViews();
	}

	/**
	 * The keys must match those written in start. If the intent carries no extras, getExtras
	 * returns null and the lookups here fail.
	 */
	public void loadIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		typeName = bundle.getString("typeName");
		topics = (ArrayList<Topic>) bundle.getSerializable("topics");
	}

	private void initViews() {
		topicGrid = (GridView) findViewById(R.id.gv_topics);
		acceptButton = (Button) findViewById(R.id.btn_accept);
		refuseButton = (Button) findViewById(R.id.btn_refuse);
		typeNameView = (TextView) findViewById(R.id.tv_type_name);
		topicAdapter = new TopicSelectAdapter(this);
		topicAdapter.setTopics(topics);
		// Pre-selects every topic, keyed by list position with the topic's cid as value. For
		// example, three topics give {0:cidA, 1:cidB, 2:cidC}, so the accept button starts out
		// usable.
		for (int i = 0; i < topics.size(); i++) {
			topicAdapter.selectedTopics.put(i, topics.get(i).cid);
		}
		topicGrid.setAdapter(topicAdapter);
		typeNameView.setText(typeName);
		acceptButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This runs before the button is identified, so both accept and refuse clicks are logged
		// with the code.
		InviteStatsLogger.log(code);
		if(v == acceptButton){
			// With nothing selected, accept only shows a toast and the screen stays open.
			if(topicAdapter.selectedTopics.size() < 1){
				Toast.makeText(this, "请至少选择1个类型", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(activity, MainActivity.class));
				// submitChoice reads the selection before finish, and the post runs on its own
				// thread, so closing the screen does not wait for it.
				submitChoice(1);
				finish();
			}
		} else if(v == refuseButton){
			InviteAcceptSelectActivity.start(activity);
			// Refusing still sends the current selection, only with accept set to 0.
			submitChoice(0);
			finish();
		}
	}

	@Override
	public void updateButtonBackground() {
		int btnResId;
		// The men drawable is the default; any profile other than the three matched below,
		// including null, keeps it.
		btnResId =  R.drawable.bg_btn_men;
		
		String profile = PrefsUtil.getProfile();
		
		if("general_women".equals(profile)){
			btnResId = R.drawable.bg_btn_women;
		} else if("general_aged".equals(profile)){
			btnResId = R.drawable.bg_btn_aged;
		} else if("general_child".equals(profile)){
			btnResId = R.drawable.bg_btn_child;
		}
		
		// With no topic selected the gray drawable wins whatever the profile, which matches the
		// check in onClick.
		if(topicAdapter.selectedTopics.size() < 1){
			acceptButton.setBackgroundResource(R.drawable.bg_btn_gray);
		} else {
			acceptButton.setBackgroundResource(btnResId);
		}
	}

	@Override
	public String getRefer() {
		return null;
	}

	/**
	 * 重写按键监听方法，屏蔽返回按键
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * accept is 1 for accept and 0 for refuse, sent as the "accept" parameter.
	 */
	private void submitChoice(int accept){
		String sid = PrefsUtil.getStringPrefs("login_uid", "");
		if(TextUtils.isEmpty(sid)){
			// When no login uid is stored (the default is ""), the device MAC address identifies
			// the sender instead.
			sid = DeviceUtil.getMacAddress();
		}
		
		// The same millisecond timestamp is both sent as "ts" and fed into the hash, so the two
		// values belong together.
		String ts = String.valueOf(System.currentTimeMillis());
		StringBuilder s = new StringBuilder();
		// Joins the selected cids with a trailing comma kept. For example, cids 5 and 9 give
		// "5,9,", and an empty selection gives "".
		for(int i=0;i<topicAdapter.selectedTopics.size();i++){
			s.append(topicAdapter.selectedTopics.valueAt(i)).append(",");
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("code", code);
		params.put("topics", s.toString());
		params.put("ts", ts);
		params.put("accept", String.valueOf(accept));
		params.put("hash", Config.generalPbKey(Application.getInstance().getPackageName() + PrefsUtil.getProfile() + ts));

		HttpRequester hr = new HttpRequester();
		hr.setParams(params);

		RecomSubmitTask postTask = new RecomSubmitTask(this, hr);
		// A plain thread runs the task and no handle is kept, so the request cannot be cancelled
		// or awaited from here.
		new Thread(postTask).start();
	}
}
