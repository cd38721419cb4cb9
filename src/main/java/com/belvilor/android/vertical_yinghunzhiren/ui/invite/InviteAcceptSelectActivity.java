/*
 * Topic picker shown after the user refuses recommended topics. On open, and again on each
 * "change" tap, it loads topics into a grid through a TopicLoadTask, but only when no earlier load
 * is still pending or running. The "sure" button goes to MainActivity and closes this screen, and
 * the back key is disabled. Static accessors let outside code toggle the rotating loading
 * indicator, read or replace the stored TopicContent, and reach the grid adapter.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

import unnamed.TopicGridAdapter;
import unnamed.TopicLoadTask;

/**
 * 接受不推荐-选择我的感兴趣视频类型
 * 
 */
public class InviteAcceptSelectActivity extends BaseActivity implements OnClickListener {

	private GridView topicGrid;
	private ImageView loadingView;
	private Button changeButton;
	private Button sureButton;
	private Animation rotateAnimation;
	private TopicContent topicContent;
	private TopicLoadTask loadTask;
	private TopicGridAdapter topicAdapter;

	/**
	 * Static bridge to the private setLoading, so outside code can show or hide the indicator.
	 */
	public static void setLoading(InviteAcceptSelectActivity activity, boolean loading) {
		activity.setLoading(loading);
	}

	public static TopicContent getTopicContent(InviteAcceptSelectActivity activity) {
		return activity.topicContent;
	}

	public static void setTopicContent(InviteAcceptSelectActivity activity, TopicContent topicContent) {
		activity.topicContent = topicContent;
	}

	public static TopicGridAdapter getAdapter(InviteAcceptSelectActivity activity) {
		return activity.topicAdapter;
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, InviteAcceptSelectActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_accept_select);
		initViews();
	}

	public void initViews() {
		topicGrid = (GridView) findViewById(R.id.gv_topics);
		changeButton = (Button) findViewById(R.id.btn_change);
		sureButton = (Button) findViewById(R.id.btn_sure);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
		// The adapter receives this screen's refer, which is null here.
		topicAdapter = new TopicGridAdapter(this, getRefer());
		topicGrid.setAdapter(topicAdapter);
		// A linear interpolator keeps the rotation at constant speed, without easing at each turn.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		changeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// Runs last, after the grid, adapter and animation exist, so the first batch of topics
		// loads without a tap.
		loadTopics();

	}

	private void setLoading(boolean loading) {
		// GONE removes the indicator from layout, and the animation is detached when loading
		// stops.
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
		loadingView.setAnimation(loading ? rotateAnimation : null);
	}

	private void loadTopics() {
		// An AsyncTask instance can execute only once, so a fresh one is built after the previous
		// one FINISHED. While one is PENDING or RUNNING, taps on "change" are ignored.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new TopicLoadTask(this, null);
			loadTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == changeButton) {
			loadTopics();
		} else if(v == sureButton){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, since it cannot be left with the
			// back key anyway.
			finish();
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
}
