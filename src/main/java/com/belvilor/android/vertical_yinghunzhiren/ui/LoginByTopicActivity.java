/*
 * An Android screen that verifies an account in two steps: first a phone number, then a choice of
 * channels the user once followed. When the launching intent carries a number, onCreate fills the
 * input and posts the phone request at once; otherwise the user types a number and taps the title
 * bar action. The static setTopics and openTopicLayer let outside code fill the two topic pages
 * and slide the topic overlay over the window. Chosen topics are read from the public
 * selectedTopics list and posted as comma-joined ids, and Back closes the overlay before it leaves
 * the activity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.BaseTitleBar;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.SelectTopicsFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonParams;
import unnamed.DialogUtil;
import unnamed.LikeTopicCheckCallback;
import unnamed.NoPhoneLoginCallback;

public class LoginByTopicActivity extends BaseActivity implements OnClickListener{

	private String phoneNumber;

	/**
	 * Belongs to the topic overlay and hides the inherited super.titleBar, which serves the phone
	 * step; onClick compares against both.
	 */
	private BaseTitleBar titleBar;
	private View topicLayout;
	private EditText phoneInput;
	private CirclePageIndicator pageIndicator;
	/**
	 * Set while the overlay is attached, so onBackPressed knows whether to close it or finish the
	 * activity.
	 */
	private boolean topicLayerShown;
	private TextView topicOkView;
	/**
	 * One fragment per pager page; splitTopics fills both and refreshTopics resets both.
	 */
	SelectTopicsFragment[] topicFragments = new SelectTopicsFragment[2];

	public List<Topic> selectedTopics = new ArrayList<Topic>();

	@Override
	public String getRefer() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same key that start() writes.
		phoneNumber = getIntent().getStringExtra("extra_message");
		setContentView(R.layout.layer_login_by_topic);
		initLoginView();
		initTopicView();
		// With a number supplied, the request goes out without waiting for the user to tap the
		// action.
		if(!StringUtil.isNull(phoneNumber)) {
			phoneInput.setText(phoneNumber);
			loginWithPhone();
		}
	}

	private void initLoginView() {
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		super.titleBar.extraActionView.setVisibility(View.GONE);
		super.titleBar.titleView.setText("验证账号");
		super.titleBar.actionView.setText("下一步");
		super.titleBar.setActionVisible(true);
		super.titleBar.actionView.setOnClickListener(this);
	}

	private void initTopicView() {
		topicLayout = findViewById(R.id.include_topic_layout);
		titleBar = (BaseTitleBar) findViewById(R.id.v_title_bar_topic);
		// checkPhoneAndNext rewrites this title whenever a new number is accepted.
		titleBar.titleView.setText("验证手机号 " + phoneNumber);
		titleBar.extraActionView.setVisibility(View.GONE);
		titleBar.actionView.setVisibility(View.GONE);
		titleBar.backView.setOnClickListener(this);

		topicOkView = (TextView) findViewById(R.id.tv_topic_ok);
		ViewPager pager = (ViewPager) findViewById(R.id.v_viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.v_circle_indicator);
		TopicsPagerAdapter adapter = new TopicsPagerAdapter(this, getSupportFragmentManager());
		topicFragments[0] = SelectTopicsFragment.newInstance();
		topicFragments[1] = SelectTopicsFragment.newInstance();
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);
		topicOkView.setOnClickListener(this);
	}

	/**
	 * Empties both pages, then repeats the phone request to fetch a new set of topics.
	 */
	public void refreshTopics() {
		topicFragments[0].resetTopics();
		topicFragments[1].resetTopics();
		loginWithPhone();
	}

	/**
	 * Both the activity and the progress dialog go to the callback, which handles the response.
	 */
	private void loginWithPhone() {
		HttpRequester httpRequester = new HttpRequester();
		Map<String, String> pairs = new HashMap<String, String>();
		CommonParams.putCommonParams(pairs);
		pairs.put("mobileNo", phoneNumber);
		ProgressDialog progressDialog = DialogUtil.showProgressDialog(this, "正在加载数据");
		httpRequester.setParams(pairs);
		ServiceManager.getNetworkService().post("https://videoservice.example/v3/login/nowithphone.json", new NoPhoneLoginCallback(this, progressDialog), httpRequester);
	}

	/**
	 * The first page gets size / 2 topics, rounded down, and the second gets the rest. For
	 * example, 5 topics puts indices 0 and 1 on page one and indices 2 to 4 on page two. An empty
	 * list leaves both pages empty.
	 */
	private void splitTopics(List<Topic> topics) {
		List<Topic> l1 = new ArrayList<Topic>();
		List<Topic> l2 = new ArrayList<Topic>();
		int size = topics.size();
		for(int i = 0; i < size; i ++) {
			if(i < size / 2) {
				l1.add(topics.get(i));
			} else {
				l2.add(topics.get(i));
			}
		}
		topicFragments[0].setTopics(l1);
		topicFragments[1].setTopics(l2);
	}

	@Override
	public void onClick(View v) {
		// The phone step's action moves on to the overlay, and the overlay's OK button submits. A
		// back arrow on either title bar acts like the Back key.
		if(v == super.titleBar.actionView) {
			checkPhoneAndNext();
		} else if(v == topicOkView) {
			submitTopics();
		} else if(v == titleBar.backView || v == super.titleBar.backView) {
			onBackPressed();
		}
	}

	private void submitTopics() {
		// Nothing is posted until at least one topic is selected.
		if(CommonUtil.isEmpty(selectedTopics)) {
			CommonUtil.showToast(this, "请选择曾经关注的频道", Toast.LENGTH_SHORT);
			return ;
		}
		HttpRequester httpRequester = new HttpRequester();
		Map<String, String> pairs = new HashMap<String, String>();
		CommonParams.putCommonParams(pairs);
		pairs.put("mobileNo", phoneNumber);
		pairs.put("cids", joinSelectedTopicIds());
		ProgressDialog progressDialog = DialogUtil.showProgressDialog(this, "登录中...");
		httpRequester.setParams(pairs);
		ServiceManager.getNetworkService().post("https://videoservice.example/v3/login/check/liketopic.json", new LikeTopicCheckCallback(this,progressDialog), httpRequester);
	}

	/**
	 * Topics with cids 3 and 7 give "3,7", and an empty selection gives "".
	 */
	private String joinSelectedTopicIds() {
		String ids = "";
		for(int i = 0; i < selectedTopics.size(); i++) {
			if (i != 0) {
				ids += ",";
			}
			ids += selectedTopics.get(i).cid;
		}
		return ids;
	}

	private void checkPhoneAndNext() {
		String phone = phoneInput.getText().toString();
		if (StringUtil.isNull(phone)) {
			CommonUtil.showToast(this, R.string.login_phone_empty, Toast.LENGTH_SHORT);
			return;
		}
		// Only the length is checked here: any text of 11 or more characters is accepted.
		if (phone.length() < 11) {
			CommonUtil.showToast(this, R.string.login_phone_illegal, Toast.LENGTH_SHORT);
			return;
		}
		phoneNumber = phone;
		titleBar.titleView.setText("验证手机号 " + phoneNumber);
		hideKeyboard();
		loginWithPhone();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void openTopicLayer(LoginByTopicActivity activity) {
		activity.showTopicLayer();
	}

	/**
	 * Each showing clears the earlier selection and starts on the first page.
	 */
	private void showTopicLayer() {
		if(CommonUtil.isEmpty(selectedTopics)) {
			selectedTopics = new ArrayList<Topic>();
		} 
		selectedTopics.clear();
		pageIndicator.setCurrentItem(0);
		topicLayerShown = true;
		// The view is detached first because Android throws if a view that still has a parent is
		// added to another one.
		if(topicLayout.getParent() != null) {
			ViewGroup parent = ((ViewGroup) topicLayout.getParent());
			parent.removeView(topicLayout);
		} 
		topicLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
		// Adding the view to the window's content frame lays it over the phone layout, not inside
		// it.
		ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
		content.addView(topicLayout);
	}

	private void hideTopicLayer() {
		topicLayerShown = false;
		topicLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
		ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
		content.removeView(topicLayout);
	}

	@Override
	public void onBackPressed() {
		if(topicLayerShown) {
			hideTopicLayer();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Entry point for outside code to pass a fetched topic list into the two pages.
	 */
	public static void setTopics(LoginByTopicActivity activity, List<Topic> ret) {
		activity.splitTopics(ret);
	}

	public static void start(Activity activity, String phoneNumber) {
		Intent intent = new Intent(activity, LoginByTopicActivity.class);
		intent.putExtra("extra_message", phoneNumber);
		// The result comes back to the caller's onActivityResult under request code 112.
		activity.startActivityForResult(intent, 112);
	}
}
