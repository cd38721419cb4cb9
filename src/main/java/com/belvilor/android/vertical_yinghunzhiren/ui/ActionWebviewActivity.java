/*
 * Shows a push message's action URL in the shared web layout, wires the navigation buttons, and
 * records a view event keyed by the message's action id and type. Without a message or URL it
 * opens LaunchActivity and returns before anything is bound. On finish, if a page was shown and
 * this is the only activity in the application's list, LaunchActivity is started before closing.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import unnamed.ActivityTracker;

public class ActionWebviewActivity extends BaseWebviewActivity {
	/**
	 * Set only on the successful path in onCreate; it stays null after the early return, so
	 * finish() then skips the second LaunchActivity start.
	 */
	private String actionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede any use of titleBar, because BaseActivity's setContentView override is
		// what binds it.
		setContentView(R.layout.layer_common_webview);
		PushMessageContent message = (PushMessageContent) this.getIntent().getSerializableExtra("notification_extra_msg");
		if (message == null || StringUtil.isNull(message.actionUrl)) {
			LaunchActivity.launchWithRefer(activity, getRefer());
			// Returning here leaves webView null; the base class's onDestroy and onBackPressed
			// check for that.
			return;
		}
		titleBar.setNaviViewHide();
		titleBar.titleContent.setText(message.title);
		forwardButton = (ImageView) findViewById(R.id.forward);
		backwardButton = (ImageView) findViewById(R.id.backward);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		webView = (WebView) findViewById(R.id.common_webview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		forwardButton.setOnClickListener(this);
		backwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		actionId = message.actionId;
		// loadPage needs webView assigned above, since it configures that view before loading.
		loadPage(message.actionUrl);
		ActivityTracker.track(this);
		Analytics.getInstance().event("clv", "v:" + actionId, "type:" + message.type);
	}

	@Override
	public void finish() {
		// A count of 1 means this is the only activity in the application's list, which
		// BaseActivity fills in onCreate and empties in onDestroy.
		if (StringUtil.isNotNull(actionId) && WaquApplication.getInstance().getActivityCount() == 1) {
			LaunchActivity.launchWithRefer(activity, getRefer());
		}
		super.finish();
	}

	@Override
	public String getRefer() {
		// Tag passed as the refer when LaunchActivity is started from here.
		return "pawv";
	}

}
