/*
 * Shows one feedback conversation passed in the intent as a FbMessageSession, loads its messages
 * from the server and lets the user post a reply. Without the session extra onCreate only inflates
 * the layout. Otherwise it sets up views, starts the message load and binds listeners, in that
 * order, since loading uses loadStatusView. The load and send callbacks are built with this
 * activity, and the static accessors below expose its private views and sending flag to outside
 * code. finish always reports RESULT_OK to the caller under request code 102.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.store.model.FbMessageSession;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.CommonRequestParams;
import unnamed.OnSearchActionListener;
import unnamed.LoadStatus;
import unnamed.MessagesLoadCallback;
import unnamed.ReplyAdapter;
import unnamed.ReplySendCallback;

public class FeedbackSessionActivity extends BaseActivity implements View.OnClickListener, OnSearchActionListener {

	private FbMessageSession session;

	private ReplyAdapter replyAdapter;

	private ListView replyList;

	private LoadStatusView loadStatusView;

	private Button sendButton;

	private EditText replyInput;

	private boolean sending;

	public FbMessageSession getSession() {
		return session;
	}

	/**
	 * These static accessors give code that holds only this activity, such as its callbacks, reach
	 * into private views and state.
	 */
	public static void showLoadComplete(FeedbackSessionActivity activity) {
		activity.showCompletion();
	}

	public static LoadStatusView getLoadStatusView(FeedbackSessionActivity activity) {
		return activity.loadStatusView;
	}

	public static ReplyAdapter getReplyAdapter(FeedbackSessionActivity activity) {
		return activity.replyAdapter;
	}

	public static ListView getReplyList(FeedbackSessionActivity activity) {
		return activity.replyList;
	}

	public static EditText getReplyInput(FeedbackSessionActivity activity) {
		return activity.replyInput;
	}

	/**
	 * The only way code outside this class can change the sending flag that sendReply sets.
	 */
	public static void setSending(FeedbackSessionActivity activity, boolean sending) {
		activity.sending = sending;
	}

	public static void start(Activity context, FbMessageSession msgSession) {
		Intent intent = new Intent(context, FeedbackSessionActivity.class);
		intent.putExtra("msgSession", msgSession);
		context.startActivityForResult(intent, 102);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_feedback_session);
		session = (FbMessageSession) getIntent().getSerializableExtra("msgSession");
		// With no session, views and listeners stay unset, so the screen shows the layout but
		// reacts to nothing.
		if (session != null) {
			initViews();
			loadMessages();
			bindListeners();
		}
	}

	private void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleText.setText(R.string.app_feedback);
		sendButton = (Button) findViewById(R.id.btn_fb_send);
		replyList = (ListView) findViewById(R.id.lv_fb_reply_list);
		replyInput = (EditText) findViewById(R.id.et_fb_reply_content);
		loadStatusView = (LoadStatusView) findViewById(R.id.lsv_load_session);
		replyAdapter = new ReplyAdapter(this, session);
		replyList.setAdapter(replyAdapter);
	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
		// This activity is the load-error listener; its onSearch reruns loadMessages.
		loadStatusView.setLoadErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps during a reply in flight are ignored.
		if (sendButton == v && !sending) {
			sendReply();
		}
	}

	@Override
	public void onSearch() {
		loadMessages();
	}

	@Override
	public void onBack() {
	}

	@Override
	public void finish() {
		// Set unconditionally, so a caller checking request 102 with RESULT_OK, like
		// FeedbackCenterActivity, always reloads after this screen closes.
		setResult(RESULT_OK);
		super.finish();
	}

	private void showLoading() {
		loadStatusView.setStatus(LoadStatus.STATUS_LOADING, getRefer());
	}

	private void showCompletion() {
		loadStatusView.setStatus(LoadStatus.STATUS_COMPLETION, getRefer());
	}

	private boolean checkReply(String content) {
		// An empty reply only shakes the input, while one over 500 characters also shows a toast.
		if (StringUtil.isNull(content)) {
			replyInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			return false;
		} else if (content.length() > 500) {
			replyInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			CommonUtil.showToast(this, "内容过长", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private void sendReply() {
		String content = replyInput.getEditableText().toString();

		if (!checkReply(content))
			return;

		// Set before the post so onClick ignores further taps; ReplySendCallback is built with
		// this activity and can reach setSending.
		sending = true;
		CommonUtil.showToast(this, "发送中...", Toast.LENGTH_SHORT);

		Map<String, String> parames = new HashMap<String, String>();
		parames.put("info", content);
		parames.put("pageSource", getRefer());
		if (session != null) {
			parames.put("sessId", session.sessId);
			// messageId is sent as its decimal string, e.g. 42 becomes "42".
			parames.put("messageId", String.valueOf(session.messageId));
		}
		parames.put("platform", Config.PLATFORM);
		parames.put("appName", Config.PACKAGE_ID);
		parames.put("version", Application.getInstance().getVersionName());
		parames.put("mobileInfo", Build.BRAND + "_" + Build.MODEL);
		parames.put("sysInfo", Build.VERSION.RELEASE);
		parames.put("net", NetworkUtil.getNetMode());
		parames.put("sid", DeviceUtil.getMacAddress());
		HttpRequester params = new HttpRequester();
		params.setParams(parames);
		Analytics.getInstance().event("fsc", "refer:" + getRefer(), "type:" + session.type);
		ServiceManager.getNetworkService().post("http://feedback.vendor.example/send.json", new ReplySendCallback(this, content), params);
	}

	private void loadMessages() {
		// Loading state is shown first, so a retry through onSearch resets the status view as
		// well.
		showLoading();
		CommonRequestParams integralRecordHolder = new CommonRequestParams();
		integralRecordHolder.addParam("sessId", session.sessId);
		integralRecordHolder.addParam("messageId", session.messageId);
		// sessId and messageId go into the query string built by ApiUrls.buildUrl, and
		// MessagesLoadCallback receives this activity for the response.
		ServiceManager.getNetworkService().get(ApiUrls.buildUrl(integralRecordHolder.getParams(), "http://feedback.vendor.example/user_msg.json"), new MessagesLoadCallback(this));
	}

	@Override
	public String getRefer() {
		// Fixed value "pfbs", used both as pageSource in the reply and in the status view and
		// analytics calls.
		return "pfbs";
	}
}
