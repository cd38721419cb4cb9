/*
 * Home screen that hosts four fragment tabs in a ViewPager driven by a NaviTab. onCreate reads
 * intent extras, builds the fragments and views, starts network, background and service work, and
 * may show a one-time cover overlay and open a video passed in by a notification. Lifecycle events
 * and page changes are forwarded to the fragments so that only the visible tab is resumed. Results
 * from child activities, keyed by request code, refresh particular tabs. Static accessors expose
 * private fields to helper classes such as the handler, the callbacks and the receiver.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.download.DownloadHelper;
import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.NaviTab;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.MeFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.PlayListFragment;

import java.util.List;

import unnamed.ShareResultRouter;
import unnamed.SsoResultRouter;
import unnamed.PushRegister;
import unnamed.KeepVideoDeleter;
import unnamed.CommonRequestParams;
import unnamed.ConnectionHelper;
import unnamed.ApiUrls;
import unnamed.BootStrapManager;
import unnamed.SpecialAppLikeCallback;
import unnamed.CoverClickListener;
import unnamed.MainHandler;
import unnamed.BackgroundTask;
import unnamed.SettingClickListener;
import unnamed.TopicBroadcastReceiver;
import unnamed.StatisticsInit;
import unnamed.UpdateChecker;

/**
 * 首页
 * */
public class MainActivity extends BaseActivity  implements OnPageChangeListener{

	/**
	 * Positions in the fragments array and pager; getRefer maps the same numbers 0–3 to refer
	 * codes.
	 */
	public static final int INDEX_LIKE = 0;
	public static final int INDEX_GUESS = 1;
	public static final int INDEX_LOCAL = 2;
	public static final int INDEX_ME = 3;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
	 * press.
	 */
	private long lastClickBack;

	/**
	 * Notification video and its action, read by readIntentExtras and cleared by openPendingVideo
	 * once it is handled.
	 */
	private Video video;
	private String action;

	private ViewPager viewPager;

	private NaviTab naviTab;
	private IndicatorAdapter indicatorAdapter;
	private BaseFragment[] fragments;
	/**
	 * Tab requested through the "turn_tab" extra, 0 when absent; used for the first tab and again
	 * after onNewIntent.
	 */
	private int pos = 0;
	/**
	 * Static, so it is shared across instances; loadLikedTopics empties it before requesting fresh
	 * data.
	 */
	public static List<Topic> mSpecialTopics;

	private TopicBroadcastReceiver receiver;
	private LinearLayout coverLayout;
	/**
	 * Receives this activity; refreshLocalFragment and onPageSelected send it message 0.
	 */
	private Handler handler = new MainHandler(this);
	
	/**
	 * The static accessors below let helper classes reach private members of a given instance.
	 */
	public static void dismissCover(MainActivity activity) {
		activity.removeCover();
	}

	public static NaviTab getNaviTab(MainActivity activity) {
		return activity.naviTab;
	}

	public static Handler getHandler(MainActivity activity) {
		return activity.handler;
	}

	public static BaseFragment[] getFragments(MainActivity activity) {
		return activity.fragments;
	}

	public static ViewPager getViewPager(MainActivity activity) {
		return activity.viewPager;
	}

	public static void start(Activity activity, int turnTab) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("turn_tab", turnTab);
		activity.startActivity(intent);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_main);
		// The order matters: pos must be read before setupViews selects the first tab, the
		// fragments must exist before the adapter is attached, and openPendingVideo runs last,
		// after the screen is built.
		enableAnalytics(false);
		readIntentExtras();
		createFragments();
		setupViews();
		bindPageListener();
		registerTopicReceiver();
		loadLikedTopics();
		startBackgroundTask();
		PushRegister.register(this);
		StatisticsInit.init(this);
		UpdateChecker.check(this, false);
		DownloadHelper.getInstance().start();
		init();
		showCoverIfNeeded();
		openPendingVideo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls in readIntentExtras and openPendingVideo see the
		// new intent instead of the original one.
		setIntent(intent);
		readIntentExtras();
		openPendingVideo();
		init();
		selectTab(pos, false);
	}

	private void init() {
	}

	/**
	 * Loads the special liked topics from the server.
	 * */
	private void loadLikedTopics() {
		// Any previous special topics are removed before a new request; SpecialAppLikeCallback
		// receives this activity.
		if (!CommonUtil.isEmpty(mSpecialTopics)) {
			mSpecialTopics.clear();
		}
		CommonRequestParams irh = new CommonRequestParams();
		String url =  ApiUrls.buildUrl(irh.getParams(),"http://videoservice.example/v3/user/specialapplike.json");
		ServiceManager.getNetworkService().get(url, new SpecialAppLikeCallback(this));
	}
	
	/**
	 * The cover is shown while the "flag_show_cover" preference is false, and removeCover sets
	 * that flag. The tip image spans the screen width with height width*247/500, so a 1080-pixel
	 * screen gives 266760/500 = 533 pixels after integer division. Failures, including
	 * OutOfMemoryError while loading the image, are logged and the screen carries on.
	 */
	private void showCoverIfNeeded() {
		boolean showCover = PrefsUtil.getBooleanPrefs("flag_show_cover", false);
		if(!showCover) {
			try {
				coverLayout = new LinearLayout(this);
				ImageView tip = new ImageView(this);
				tip.setImageResource(R.drawable.tip_like);
				int width = ScreenUtil.getScreenWidth(this);
				int height = width * 247/500;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				tip.setLayoutParams(params);
				coverLayout.addView(tip);
				// ARGB colour: alpha 0xcc over black, so the content below stays faintly visible.
				coverLayout.setBackgroundColor(Color.parseColor("#cc000000"));
				coverLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				coverLayout.setLayoutParams(p);
				coverLayout.setOnClickListener(new CoverClickListener(this));
				ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
				content.addView(coverLayout);
			} catch (Exception e) {
				LogUtil.e(e);
			} catch (OutOfMemoryError e) {
				LogUtil.e(e);
			}
		}
	}
	
	/**
	 * Saving the flag stops the cover from coming back, and clearing coverLayout tells
	 * onBackPressed that it is gone.
	 */
	private void removeCover() {
		ViewGroup content = (ViewGroup) getWindow().findViewById(android.R.id.content);
		content.removeView(coverLayout);
		PrefsUtil.saveBooleanPrefs("flag_show_cover", true);
		coverLayout = null;
	}

	/**
	 * Reads the tab extra and, only when a notification video is present, its action, and logs an
	 * "lvc" event with the video's wid.
	 */
	private void readIntentExtras() {
		pos = getIntent().getIntExtra("turn_tab", 0);
		video = (Video) getIntent().getSerializableExtra("notification_extra");
		if(video != null) {
			String action = getIntent().getStringExtra("notification_action_key");
			this.action = action;
			Analytics.getInstance().event("lvc", "wid:" + video.wid);
		}
	}

	/**
	 * The array order matches the INDEX_ constants, and each fragment receives a referral sequence
	 * from getReferSeq.
	 */
	private void createFragments() {
		fragments = new BaseFragment[4];
		fragments[INDEX_LIKE] = LikeFragment.newInstance(getReferSeq());
		fragments[INDEX_GUESS] = PlayListFragment.newInstance(getReferSeq());
		fragments[INDEX_LOCAL] = LocalFragment.newInstance(getReferSeq());
		fragments[INDEX_ME] = MeFragment.newInstance(getReferSeq());
	}

	private void setupViews() {
		titleBar.setTitleBackInvalid();
		titleBar.settingButton.setVisibility(View.GONE);
		titleBar.myVideoButton.setVisibility(View.VISIBLE);
		ImageLoaderUtil.getInstance().loadImage(R.drawable.ic_title_icon, titleBar.iconView);
		ImageLoaderUtil.getInstance().loadImage(R.drawable.ic_title_myvideo, titleBar.myVideoButton);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		naviTab = (NaviTab) findViewById(R.id.v_navi_tab);
		indicatorAdapter = new IndicatorAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(indicatorAdapter);
		naviTab.setViewPager(viewPager);
		naviTab.setCurrentTab(pos, false);
		// Bootstrap loading reports back through the activity's handler.
		new BootStrapManager().loadBootStrap(handler);
	}

	/**
	 * A full video object is either saved when the action is "ac_save" or played. A notification
	 * that carries only ids is played by id. Nulling video and removing the wid extra stops a
	 * later call, such as from onNewIntent, from opening the same video again.
	 */
	private void openPendingVideo() {
		if(video != null) {
			if("ac_save".equals(action)) {
				KeepVideoDeleter.saveVideo(this, null, video, "ppv", true, true, 1);
			} else {
				PlayActivity.launch(this, video, 0, "ppv");
			}
			video = null;
		} else if (getIntent().hasExtra("notification_extra_wid")) {
			// 个推视频通知只带 wid/pid
			PlayActivity.launchByIds(this, getIntent().getStringExtra("notification_extra_wid"),
					getIntent().getStringExtra("notification_extra_pid"), getIntent().getStringExtra("notification_refer"));
			getIntent().removeExtra("notification_extra_wid");
		}
	}

	public int getCurrentTab() {
		return viewPager.getCurrentItem();
	}

	public void selectTab(int tab, boolean scroll) {
		naviTab.setCurrentTab(tab, scroll);
	}

	/**
	 * Only the like and guess tabs are refreshed, and each only if it exists.
	 */
	public void refreshFragments () {
		if (fragments != null) {
			if (fragments[INDEX_LIKE] != null) {
				fragments[INDEX_LIKE].refreshData();
			}
			if (fragments[INDEX_GUESS] != null) {
				fragments[INDEX_GUESS].refreshData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled in this order: an open cover is closed; otherwise the me, like and guess
		// fragments may consume the press, and the first one that returns true stops the chain;
		// otherwise two presses within 2000 ms exit. For example, a press at t=0 shows the toast,
		// a press at t=1500 finishes, and a press at t=2500 would show the toast again.
		if(coverLayout != null) {
			removeCover();
		} else if(fragments[INDEX_ME].onBackPressed() || fragments[INDEX_LIKE].onBackPressed() || fragments[INDEX_GUESS].onBackPressed()) {

		} else {
			if(lastClickBack == 0 || ((System.currentTimeMillis() - lastClickBack) > 2000)) {
				lastClickBack = System.currentTimeMillis();
				CommonUtil.showToast(this, "再按一次退出", Toast.LENGTH_SHORT);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to the SSO router before the switch below.
		SsoResultRouter.getInstance(this).handleResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning with code 100 resumes the current tab. Any of the three boolean extras in the
		// returned data reloads the like tab, and the page-action extra also tells the local tab
		// that its list changed.
		case 100:
			fragments[viewPager.getCurrentItem()].onFragmentResume();
			if(data != null) {
				boolean playOffline = data.getBooleanExtra("extra_play_offline", false);
				if(playOffline) {
					fragments[INDEX_LIKE].refreshData();
				}
				boolean diliver = data.getBooleanExtra("extra_play_page_action", false);
				if(diliver) {
					fragments[INDEX_LIKE].refreshData();
					((LocalFragment)fragments[INDEX_LOCAL]).notifyListChanged();
				}
				boolean isChangeTopic = data.getBooleanExtra("extra_topic_change_like", false);
				if(isChangeTopic) {
					fragments[INDEX_LIKE].refreshData();
				}
			}
			break;
		// Codes 103 through 106 are handled the same way: the like tab reloads only when
		// "extra_topic_change_like" is true, and missing data counts as false.
		case 103:
			boolean isChangeTopic = false;
			if(data != null) {
				isChangeTopic = data.getBooleanExtra("extra_topic_change_like", false);
			}
			if(isChangeTopic) {
				fragments[INDEX_LIKE].refreshData();
			} 
			break;
		case 104:
			boolean isChangeTopic2 = false;
			if(data != null) {
				isChangeTopic2 = data.getBooleanExtra("extra_topic_change_like", false);
			}
			if(isChangeTopic2) {
				fragments[INDEX_LIKE].refreshData();
			} 
			break;
		case 105:
			boolean isChangeTopic3 = false;
			if(data != null) {
				isChangeTopic3 = data.getBooleanExtra("extra_topic_change_like", false);
			}
			if(isChangeTopic3) {
				fragments[INDEX_LIKE].refreshData();
			} 
			break;
		case 106:
			boolean isChangeTopic4 = false;
			if(data != null) {
				isChangeTopic4 = data.getBooleanExtra("extra_topic_change_like", false);
			}
			if(isChangeTopic4) {
				fragments[INDEX_LIKE].refreshData();
			} 
			break;
		case 113:
			// The me tab reloads only when the child activity reports RESULT_OK.
			if(resultCode == Activity.RESULT_OK) {
				fragments[INDEX_ME].refreshData();
			}
			break;
		case 111:
			// The connection state is reset before the share router handles the result.
			ConnectionHelper.reset();
			ShareResultRouter.getInstance(this).handleResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	@Override
	public String getRefer() {
		String refer;
		// Maps the current pager index to a refer code; an index outside 0–3 throws
		// IllegalArgumentException.
		switch(getCurrentTab()) {
		case 0:
			refer = "pvideo";
			break;
		case 1:
			refer = "ppl";
			break;
		case 2:
			refer = "pzerom";
			break;
		case 3:
			refer = "pme";
			break;
		default:
			throw new IllegalArgumentException("refer not find");
		}
		return refer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An rseq of 0 means the like fragment has no referral sequence yet, so one is assigned
		// when the activity resumes.
		if(fragments[INDEX_LIKE] != null && ((LikeFragment)fragments[INDEX_LIKE]).rseq == 0) {
			((LikeFragment)fragments[INDEX_LIKE]).rseq = getReferSeq();
		}
		// Only the visible tab's fragment is resumed, matching onPause, which pauses only that
		// fragment.
		fragments[getCurrentTab()].onFragmentResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		fragments[getCurrentTab()].onFragmentPause();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and every fragment is destroyed before super.onDestroy
		// runs.
		unregisterTopicReceiver();
		indicatorAdapter.refreshAll();
		Analytics.getInstance().event("et");
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void startBackgroundTask() {
		// BackgroundTask runs on its own plain thread and is given this activity.
		Thread bgTask = new Thread(new BackgroundTask(this));
		bgTask.start();
	}

	public void refreshLocalFragment() {
		handler.sendEmptyMessage(0);
		((LocalFragment)fragments[INDEX_LOCAL]).reloadVideos();
	}

	/**
	 * The me tab shows the settings button and hides the my-video and extra action views; every
	 * other tab reverses this. The settings listener is attached again each time the me tab is
	 * selected.
	 */
	private void updateTitleBar(int position) {
		if(position == MainActivity.INDEX_ME) {
			titleBar.settingButton.setVisibility(View.VISIBLE);
			titleBar.myVideoButton.setVisibility(View.GONE);
			titleBar.extraActionView.setVisibility(View.GONE);
			titleBar.settingButton.setImageResource(R.drawable.ic_tool_setting);
			titleBar.settingButton.setOnClickListener(new SettingClickListener(this));
		} else {
			titleBar.settingButton.setVisibility(View.GONE);
			titleBar.myVideoButton.setVisibility(View.VISIBLE);
			titleBar.extraActionView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	/**
	 * Resumes the selected page and pauses its immediate neighbours; selecting 2 pauses 1 and 3,
	 * and selecting 0 pauses only 1.
	 */
	@Override
	public void onPageSelected(int position) {
		updateTitleBar(position);
		fragments[position].onFragmentResume();
		if(position - 1 >= 0) {
			fragments[position-1].onFragmentPause();
		} 
		if(position + 1 < fragments.length) {
			fragments[position+1].onFragmentPause();
		}
		// On the local tab, and only once its list view exists, the list scrolls to the top,
		// reloads when the NaviTab shows any tip dots, and message 0 goes to the handler.
		if(position == MainActivity.INDEX_LOCAL) {
			LocalFragment lf = (LocalFragment) fragments[INDEX_LOCAL];
			if(lf.autoPlayListView != null) {
				lf.scrollToTopWithOffline();
				if(naviTab.getTipDotCount() != 0) {
					fragments[MainActivity.INDEX_LOCAL].refreshData();
				}
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void bindPageListener() {
		// Page changes are observed through naviTab rather than directly on viewPager.
		naviTab.setOnPageChangeListener(this);
	}

	/**
	 * The receiver listens for local-video add and reduce broadcasts and is registered on the
	 * application object, so unregisterTopicReceiver must use the same object.
	 */
	private void registerTopicReceiver() {
		receiver = new TopicBroadcastReceiver(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(VideoDownloader.ACTION_LOCAL_TO_ADD);
		filter.addAction(VideoDownloader.ACTION_LOCAL_TO_REDUCE);
		WaquApplication.getInstance().registerReceiver(receiver, filter);
	}

	private void unregisterTopicReceiver() {
		if(receiver != null) {
			WaquApplication.getInstance().unregisterReceiver(receiver);
		}
	}
}
