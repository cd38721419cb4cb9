/*
 * Hosts two feedback tabs, a FeedbackMyPointFragment at index 0 and a FeedbackCommonFragment at
 * index 1, plus a view that opens FeedbackActivity. onCreate turns analytics off, reads an
 * optional push message id, and builds the tabs. It then registers a receiver for
 * "action_fb_center_polling" that stays registered until onDestroy. Resume and pause are forwarded
 * to the current tab's fragment. A RESULT_OK under request code 102 makes the first tab reload.
 * When opened from a push as the only activity, finish starts LaunchActivity first.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackCommonFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackMyPointFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.indicator.TabPageIndicator;

import unnamed.FeedbackPageChangeListener;
import unnamed.PollingReceiver;

public class FeedbackCenterActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private FeedbackCenterActivity$TabPageIndicatorAdapter pagerAdapter;
	private BroadcastReceiver pollingReceiver;
	private View feedbackView;
	/**
	 * 0 when the intent has no poll_push_message extra; a positive value marks a launch from a
	 * push message.
	 */
	private int pushMessageId;

	public FeedbackCenterActivity$TabPageIndicatorAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedbackCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_feedback_center);
		enableAnalytics(false);

		readPushMessage();
		initTabs();
		registerPolling();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// referSeq is filled only while still 0, so later resumes keep the first value; the cast
		// relies on index 0 being FeedbackMyPointFragment.
		if (pagerAdapter.fragments[0] != null
				&& ((FeedbackMyPointFragment) pagerAdapter.fragments[0]).referSeq == 0L) {
			((FeedbackMyPointFragment) pagerAdapter.fragments[0]).referSeq = getReferSeq();
		}

		// onCreate has already filled fragments, so the pager's current index picks which tab is
		// told it resumed.
		pagerAdapter.fragments[getCurrentTabIndex()].onFragmentResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pagerAdapter.fragments[getCurrentTabIndex()].onFragmentPause();
	}

	public int getCurrentTabIndex() {
		return viewPager.getCurrentItem();
	}

	private void readPushMessage() {
		pushMessageId = getIntent().getIntExtra("poll_push_message",
				0);
		if (pushMessageId > 0) {
			Analytics.getInstance().event("pmc");
		}
	}

	private void initTabs() {
		titleBar.setNaviViewHide();
		titleBar.setTitleBgResource(R.color.transparent);
		titleBar.titleText.setText(R.string.app_feedback);
		feedbackView = findViewById(R.id.view_feedback);
		viewPager = (ViewPager) findViewById(R.id.v_view_pager);
		pagerAdapter = new FeedbackCenterActivity$TabPageIndicatorAdapter(this,
				getSupportFragmentManager());
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		tabIndicator.setTabTextStyle(R.style.tableinditext2);

		// Filled before setAdapter so the pager sees two pages; index 0 must stay a
		// FeedbackMyPointFragment because onResume and onActivityResult cast it.
		pagerAdapter.fragments = new BaseFragment[2];
		pagerAdapter.fragments[0] = FeedbackMyPointFragment
				.newInstance(getReferSeq());
		pagerAdapter.fragments[1] = FeedbackCommonFragment
				.newInstance(getReferSeq());
		pagerAdapter.titles = getResources().getStringArray(R.array.feedback_title);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new FeedbackPageChangeListener(this, null));
	}

	private void registerPolling() {
		feedbackView.setOnClickListener(this);
		pollingReceiver = new PollingReceiver(this, null);
		IntentFilter filter = new IntentFilter(
				"action_fb_center_polling");
		registerReceiver(pollingReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		if (v == feedbackView) {
			FeedbackActivity.startWithRefer(this, getRefer());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FeedbackActivity.startWithRefer uses 102. FeedbackSessionActivity.start uses the same
		// code and always finishes with RESULT_OK, so either screen started from here triggers the
		// reload.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			((FeedbackMyPointFragment) pagerAdapter.fragments[0]).loadFeedback();
		}
	}

	@Override
	public void finish() {
		// Only when this is the last activity, so backing out from a push launch reopens the
		// launch screen with the id under extra_polling_msg instead of leaving the app.
		if (pushMessageId > 0 && WaquApplication.getInstance().getActivityCount() == 1) {
			// 返回主页面
			Intent intent = new Intent(this, LaunchActivity.class);
			intent.putExtra("extra_polling_msg", pushMessageId);
			startActivity(intent);
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, pairing the registration made in
		// onCreate.
		if (pollingReceiver != null) {
			unregisterReceiver(pollingReceiver);
		}
		super.onDestroy();
	}

	@Override
	public String getRefer() {
		// Index 0 gives "pfpoint", any other index "pfcommon"; onClick passes this value to
		// FeedbackActivity, which sends it as pageSource.
		return viewPager.getCurrentItem() == 0 ? "pfpoint" : "pfcommon";
	}

}
