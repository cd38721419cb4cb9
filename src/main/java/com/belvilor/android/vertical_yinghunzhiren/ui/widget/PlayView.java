/*
 * PlayView is the video player screen hosted by a PlayActivity. It chooses a source for a Video,
 * which is either its downloaded segments or its online URLs, and drives the Vitamio view through
 * loading, buffering, error retry, looping and completion, sending analytics events along the way.
 * startVideo or playVideo leads to startPlay, which resets state, saves history and then plays at
 * once (replayFlag) or hands over to the pre-roll ad. playFromSource then takes the local branch,
 * or parses URLs on a single worker thread whose result comes back as a handler message and
 * reaches handleOnlineUrls. setPlayHelper and initPlayer must both run before playback starts,
 * because layout and loading use playHelper and the controls and executor.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.parser.VideoResolu;
import com.belvilor.android.framework.parser.VideoUrlParser;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.player.PlayPreAd;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.ExtendVideoView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.PlayTopicView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.VideoDescActionBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RequestLauncher;
import unnamed.PlayHistorySync;
import unnamed.PlayHelper;
import unnamed.PlayerControls;
import unnamed.PlayParams;
import unnamed.TransparentDialog2;
import unnamed.DialogBuilder;
import unnamed.WaitEventClickListener;
import unnamed.WaitOffClickListener;
import unnamed.ParseAndRefreshRunnable;
import unnamed.TryPlayClickListener;
import unnamed.TryCancelClickListener;
import unnamed.MobileNetReceiver;
import unnamed.ScreenStateReceiver;
import unnamed.PlayHandler;

public class PlayView extends RelativeLayout implements OnClickListener, OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener {

	/**
	 * Message codes posted to PlayHandler for delayed timeouts and for work that must run on the
	 * handler's thread; the timeout codes are cancelled in onPrepared, recordPlaybackStats and the
	 * buffering callbacks.
	 */
	private static final int MSG_ERROR = 100;

	private static final int MSG_ONLINE_URL = 101;

	private static final int MSG_RETRY_TIMEOUT = 102;

	private static final int MSG_AUTO_ROTATE = 103;

	private static final int MSG_BUFFER_TIMEOUT = 104;

	private static final int MSG_SCROLL_CONTROLS = 105;

	private static final int MSG_LOAD_TIMEOUT = 106;

	private static final int MSG_AD_CHECK = 107;

	private static final int MSG_STOP_SCHEDULE = 108;

	private static final int MSG_HIDE_TITLE = 109;

	private static final int MSG_NET_ERROR = 110;
	
	/**
	 * Height divided by width (0.5625). It sets the portrait video height from the screen width
	 * and is the fallback aspect when a video has no size.
	 */
	private static final float ASPECT_RATIO = 9.0f/16f;

	
	/**
	 * Built once for every instance, so that the screen receiver hears both screen-on and
	 * screen-off broadcasts.
	 */
	private static final IntentFilter SCREEN_ON_FILTER;
	
	static {
		SCREEN_ON_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
		SCREEN_ON_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
	}
	
	private ExtendVideoView videoView;

	private ImageView loadingImage;

	private TextView loadRateText;

	private ImageView playLogo;

	private View videoBackground;

	private TextView preTitle;

	private TextView switchTip;

	public PlayTopicView topicView;

	private RelativeLayout videoContainer;

	private TransparentDialog2 mediaController;

	public TextView videoFileName;

	public Animation loadingAnim;

	private ImageButton lockButton;

	private ImageButton screenButton;
	
	private ImageButton loopButton;
	
	private ImageButton slowButton;
	
	private ImageView preImage;
	
	private ImageView nextImage;

	private ImageButton backButton;
	
	private VideoDescActionBar descActionBar;

	private Video currentVideo;

	/**
	 * Holds two kinds of value. pausePlayback stores the wall-clock pause time; resumePlayback
	 * turns it into the length of that pause. Zero marks a fresh start, which onPrepared reports.
	 */
	private long watchStartTime;

	/**
	 * onPrepared sets it to the wall-clock prepare time. recordPlaybackStats turns it into the
	 * elapsed watch time, minus the pause held in watchStartTime.
	 */
	private long watchDuration;

	private boolean replayFlag;

	/**
	 * Playback position in ms, saved on pause and on stop. resumePlayback seeks back to it, and
	 * saveWatchProgress stores it in history.
	 */
	private long lastPosition;

	/**
	 * Position to seek to once the next source has been set on the video view. It is filled from
	 * history and cleared after use.
	 */
	private long pendingSeek = 0;

	/**
	 * Position restored in onPrepared after a speed change restarts playback.
	 */
	private long pendingSeekOnPrepare = 0;

	private boolean loopFlag = false;
	
	private boolean slowFlag = false;

	/**
	 * Decides whether a topic video without a playlist run schedules MSG_AD_CHECK in onPrepared.
	 */
	private boolean autoNextFlag = true;

	private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	private PlayActivity activity;

	private PlayHelper playHelper;

	private PlayHandler handler;

	private VideoUrlParser urlParser;

	private VideoResolu resolution;

	private ExecutorService executor;

	private ScreenStateReceiver screenReceiver;

	private MobileNetReceiver connReceiver;

	private boolean stopped;

	private boolean screenLocked;

	/**
	 * True from startPlay until onPrepared, and reported as prestp when an error occurs.
	 */
	private boolean preparing;

	/**
	 * Set only when a non-looping video finishes. It is read by startVideo, setOrientationMode and
	 * saveWatchProgress before startPlay clears it.
	 */
	private boolean completed;

	private int speedReportCount;

	private int speedCounter;

	private TransparentDialog2 networkDialog;

	private boolean autoPlayNext;

	/**
	 * Run of identical playlist ids from consecutive plays, kept by saveHistory. More than two
	 * entries turns on the playlist ad check.
	 */
	private List<String> playlistIds;
	
	private int pendingRetry;

	private int pendingLoad;

	private PlayPreAd preAd;

	/**
	 * The static getters and setters from here down to getLastPositionOf give code outside the
	 * class direct access to private fields and methods. Each setter returns the value it stored.
	 */
	public static long setWatchStartTime(PlayView view, long time) {
		view.watchStartTime = time;
		return time;
	}

	public static Video getCurrentVideo(PlayView view) {
		return view.currentVideo;
	}

	public static TransparentDialog2 setMediaDialog(PlayView view, TransparentDialog2 dialog) {
		view.mediaController = dialog;
		return dialog;
	}

	public static long setLastPosition(PlayView view, long position) {
		view.lastPosition = position;
		return position;
	}

	public static void restartNetworkPlayback(PlayView view) {
		view.startNetworkPlayback();
	}

	public static PlayHelper getPlayHelper(PlayView view) {
		return view.playHelper;
	}

	public static VideoResolu getResolution(PlayView view) {
		return view.resolution;
	}

	public static VideoUrlParser getUrlParser(PlayView view) {
		return view.urlParser;
	}

	public static void playOnlineUrls(PlayView view) {
		view.sendOnlineUrl();
	}

	public static TextView getLoadRateText(PlayView view) {
		return view.loadRateText;
	}

	public static ExtendVideoView getVideoView(PlayView view) {
		return view.videoView;
	}

	public static PlayerControls getControls(PlayView view) {
		return view.controls;
	}

	public static TextView getSwitchTip(PlayView view) {
		return view.switchTip;
	}

	public static ScreenStateReceiver getScreenReceiver(PlayView view) {
		return view.screenReceiver;
	}

	public static TransparentDialog2 getMediaHelper(PlayView view) {
		return view.mediaController;
	}

	public static PlayActivity getHostActivity(PlayView view) {
		return view.activity;
	}

	public static long getWatchStartTime(PlayView view) {
		return view.watchStartTime;
	}

	public static long getLastPositionOf(PlayView view) {
		return view.lastPosition;
	}

	/**
	 * Every constructor calls initViews, which casts the context to PlayActivity. Any other
	 * context throws a ClassCastException.
	 */
	public PlayView(Context context) {
		super(context);
		initViews();
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PlayView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Receivers are registered on each attach and released on detach. Listeners are bound here
	 * rather than in the constructor.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceivers();
		bindListeners();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceivers();
	}

	/**
	 * activity must be set first, because the handler and the inflater use it. bindViews can only
	 * run after inflation adds the child views.
	 */
	private void initViews() {
		activity = (PlayActivity)getContext();
		handler = new PlayHandler(activity);
		LayoutInflater.from(activity).inflate(R.layout.layer_play_fragment,this);
		playlistIds = new ArrayList<String>();
		bindViews(this);
	}

	public PlayActivity getActivity() {
		return activity;
	}

	public float getAspectRatio() {
		return ASPECT_RATIO;
	}

	public void setPlayHelper(PlayHelper playHelper) {
		this.playHelper = playHelper;
	}

	public ExtendVideoView getVideoViewInstance() {
		return videoView;
	}

	public int getOrientation() {
		return orientation;
	}

	public PlayHelper getPlayHelperInstance() {
		return playHelper;
	}

	public void seekTo(long msec) {
		videoView.seekTo(msec);
	}

	/**
	 * The value is kept, not applied. playLocalFile or handleOnlineUrls seeks to it once a source
	 * is set.
	 */
	public void setPendingSeek(long pos) {
		pendingSeek = pos;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isScreenLocked() {
		return screenLocked;
	}

	public List<String> getPlaylistIds() {
		return playlistIds;
	}

	/**
	 * 播放指定视频和分辨率.
	 * @param v
	 * @param resolution
	 */
	public void playVideoWithResolution(Video v, String resolution) {
		// Stops the current video with sound false, so the controls are set to show along. The
		// chcla event links the old sequence id to the new one.
		stopPlayback(false);
		long sequenceId = System.currentTimeMillis();
		Analytics.getInstance().event("chcla", "wid:" + v.wid,"bseq:" + v.sequenceId,
						"aseq:" + sequenceId);
		// replayFlag makes startPlay skip the pre-roll ad and call playFromSource directly.
		replayFlag = true;
		v.sequenceId = sequenceId;
		startVideo(v,resolution);
	}

	/**
	 * 播放视频.
	 * @param video 播放的视频
	 */
	public void playVideo(Video video) {
		// Uses the stored resolution preference, falling back to "normal".
		String mResolution = PrefsUtil.getCommonStringPrefs("flag_play_resolution", "normal");
		startVideo(video,mResolution);
	}
	
	public void startVideo(Video video, String mResolution){
		try {
			currentVideo = video;
			resolution = new VideoResolu(currentVideo.wid,mResolution);
			resetSpeedAndLoop();
			// completed still describes the previous video here, because startPlay clears it
			// later. An empty activity playlist, or a video that was stopped before it finished,
			// enables auto-next.
			autoNextFlag = activity.getPlaylistVideoIds().isEmpty() || !completed;
			startPlay(!completed);
			// With auto-rotate on, the current orientation is requested again and MSG_AUTO_ROTATE
			// fires one second later.
			if(PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate", true)) {
				handler.sendEmptyMessageDelayed(MSG_AUTO_ROTATE,1000);
				activity.setRequestedOrientation(orientation);
			}
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}catch (Exception e) {
			// Any exception during setup becomes the unknown-error message on the handler thread.
			handler.sendMessage(handler.obtainMessage(MSG_ERROR, R.string.VideoView_error_text_unknown));
			LogUtil.e(e);
		}
	}

	private void replayVideo() {
		// Closes the stats for the finished pass first, then gives the next pass a new sequence
		// id. replayFlag is false here, so the loop goes through the pre-roll ad branch.
		recordPlaybackStats();
		currentVideo.sequenceId = System.currentTimeMillis();
		startPlay(false);
	}

	public Video getVideo() {
		return currentVideo;
	}

	public void requestActivityOrientation(int mode) {
		// Passes the mode straight to activity.playNext; onCompletion calls this with 0.
		activity.playNext(mode);
	}

	public void setActivityFlag(int flags) {
		activity.playPrevious(flags);
	}

	public void stopPlayback(boolean sound) {
		try {
			// Runs before the player stops, so that getCurrentPosition still returns the real
			// position for the stats and history.
			recordPlaybackStats();
			stopped = true;
			videoView.stopPlayback();
			videoView.setVideoSegments(null, null);
			// A locked screen is unlocked, which asks the activity for sensor orientation again
			// and shows the controller.
			if (screenLocked) {
				toggleScreenLock();
			}
			lockButton.setVisibility(GONE);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (!sound) {
				controls.setAlongShow(true);
			}
		} catch (Exception e) {
			// Failures while stopping are only logged, so a caller never sees an exception.
			LogUtil.e(e);
		}
	}

	private void recordPlaybackStats() {
		// 重置消息和定时任务
		handler.removeMessages(MSG_BUFFER_TIMEOUT);
		handler.removeMessages(MSG_RETRY_TIMEOUT);
		handler.removeMessages(MSG_AD_CHECK);
		handler.sendEmptyMessage(MSG_STOP_SCHEDULE);

		// Must be read before saveWatchProgress, which uses it, and before the reset at the end of
		// this method.
		lastPosition = videoView.getCurrentPosition();
		// Example: prepared at t=1000, paused at 5000, resumed at 8000 (watchStartTime=3000),
		// stopped at 10000, giving 10000-1000-3000=6000 ms. Without a prepare the value stays 0.
		// If stopped while paused, watchStartTime is still a timestamp, so the result is not
		// positive and sd reports 1.
		watchDuration = watchDuration == 0 ? 0 : System.currentTimeMillis()
				- watchDuration - watchStartTime;
		if (currentVideo != null) {
			Topic topic = currentVideo.getTopic();
			Analytics
					.getInstance()
					.event("st",
							"seq:" + currentVideo.sequenceId,
							"tid:" + (topic == null ? "" : topic.cid),
							"sd:" + (watchDuration > 0 ? watchDuration : 1),
							"refer:" + playHelper.getSourceTag(),
							"ctag:" + currentVideo.ctag,
							"wid:" + currentVideo.wid,
							"dd:"
									+ (FileHelper
											.downloadVideo(currentVideo.wid) ? "1"
											: "0"));
			// Writes lastPosition into history before the three fields below are zeroed.
			saveWatchProgress();
		}
		watchStartTime = 0;
		watchDuration = 0;
		lastPosition = 0;
	}

	private void bindViews(View v) {
		preImage = (ImageView)v.findViewById(R.id.iv_pre_img);
		nextImage = (ImageView)v.findViewById(R.id.iv_next_img);
		videoFileName = (TextView) v.findViewById(R.id.video_file_name);
		preTitle = (TextView) v.findViewById(R.id.tv_pre_video_title);
		nextTitle = (TextView) v.findViewById(R.id.tv_next_video_title);
		switchTip = (TextView) v
				.findViewById(R.id.tv_video_switch_normal_resolu);
		// Sets HTML text on the tip. Clicking it goes to onClick and then toggleResolution.
		switchTip.setText(Html.fromHtml("当前网络不顺畅,建议"
				+ "<font color='#2aa7e7'><u>切换至标清<u></font>"));
		loadRateText = (TextView) v.findViewById(R.id.load_rate);
		backButton = (ImageButton) v.findViewById(R.id.title_left_back);
		loadingImage = (ImageView) v.findViewById(R.id.iv_loading);
		playLogo = (ImageView) v.findViewById(R.id.iv_play_logo);
		videoBackground = v.findViewById(R.id.tv_videoview_bg);
		lockButton = (ImageButton) v.findViewById(R.id.tv_video_lock);
		screenButton = (ImageButton) v
				.findViewById(R.id.mediacontroller_to_screen);
		videoContainer = (RelativeLayout) v.findViewById(R.id.rl_videoview);
		videoView = (ExtendVideoView) v.findViewById(R.id.video_view);
		videoView.setVideoChroma(0);
		loadingAnim = AnimationUtils.loadAnimation(activity,
				R.anim.rotate_animation);
		loadingAnim.setInterpolator(new LinearInterpolator());
		topicView = (PlayTopicView) v.findViewById(R.id.ptv_topicview);
		
		RelativeLayout mLLAcionBar = (RelativeLayout) v
				.findViewById(R.id.rl_fragment_actionbar);
		// The description bar is built in code and added to the action-bar container; the loop and
		// slow buttons live inside it, not in this layout.
		descActionBar = new VideoDescActionBar(activity);
		loopButton = (ImageButton) descActionBar.findViewById(R.id.btn_play_action_loop);
		slowButton = (ImageButton) descActionBar.findViewById(R.id.btn_play_action_slow);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		descActionBar.setLayoutParams(params);
		mLLAcionBar.addView(descActionBar);
		
		preAd = (PlayPreAd) v.findViewById(R.id.ppad_view);
	}

	public void initPlayer() {
		// Creates the controls, the URL parser and a one-thread pool. URL parse tasks therefore
		// run one at a time in the order they were submitted.
		initControls(this);
		urlParser = new VideoUrlParser();
		executor = Executors.newFixedThreadPool(1);
	}

	private void updateTitleAndButtons() {
		controls.setVideo(currentVideo);
		videoFileName.setVisibility(View.VISIBLE);
		// The title is shown now and hidden by MSG_HIDE_TITLE 3 s later.
		handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 3000);
		videoFileName.setText(currentVideo.title);
		
		// 显示速率
		if (currentVideo.slow) {
			// The icon shows the speed the next tap will switch to: 1x while slow is on, 0.5x
			// while it is off. The loop icon below follows the same rule.
			slowButton.setImageResource((slowFlag ? R.drawable.ic_tool_speed_1x: R.drawable.ic_tool_speed_0_5x));
			slowButton.setVisibility(VISIBLE);
		} else {
			slowButton.setVisibility(GONE);
		}
		if (currentVideo.loop) {
			loopButton.setImageResource((loopFlag ? R.drawable.ic_tool_unloop: R.drawable.ic_tool_loop));
			loopButton.setVisibility(VISIBLE);
		} else {
			loopButton.setVisibility(GONE);
		}
	}

	private PlayerControls controls;

	private TextView nextTitle;

	private void initControls(View parent) {
		controls = new PlayerControls(this, parent);
		controls.show();
	}

	/**
	 * While loading, the controls become INVISIBLE rather than GONE, so the layout keeps their
	 * space. The spinner animation is attached only while visible.
	 */
	private void setLoadingVisible(boolean visible) {
		loadingImage.setVisibility(visible ? View.VISIBLE : View.GONE);
		loadRateText.setVisibility(visible ? View.VISIBLE : View.GONE);
		videoBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
		controls.setControlsVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		controls.setPrevNextVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		loadingImage.setAnimation(visible ? loadingAnim : null);
	}

	private void saveHistory() {
		// The history row saved here is the one that saveWatchProgress and seekToHistory later
		// load by wid.
		activity.pushCurrent();
		HisVideo hisVideo = new HisVideo(currentVideo);
		hisVideo.setLocalWatch(FileHelper.downloadVideo(currentVideo.wid) ? 1 : 0);
		DaoManager.getDao(HisVideoDao.class).save(hisVideo);
		// An album id takes priority over a playlist id when choosing which list request to
		// launch.
		if (StringUtil.isNotNull(currentVideo.albumId)) {
			RequestLauncher.launchPlaylistRequest(currentVideo.albumId, currentVideo.wid);
		} else if (StringUtil.isNotNull(currentVideo.playlist)) {
			RequestLauncher.launchTopicRequest(currentVideo.playlist, currentVideo.wid);
		}
		// Trace for the plays P, P, Q, Q: the list becomes [P], then [P,P], then [] (a different
		// id clears it and adds nothing), then [Q]. No playlist, or a related list marked liked,
		// also clears it.
		if (StringUtil.isNull(currentVideo.playlist)) {
			playlistIds.clear();
		} else {
			if (activity.getRelatePlayList() != null && activity.getRelatePlayList().liked) {
				playlistIds.clear();
			} else {
				if (playlistIds.size() == 0) {
					playlistIds.add(currentVideo.playlist);
				} else if (TextUtils.equals(playlistIds.get(0),currentVideo.playlist)) {
					playlistIds.add(currentVideo.playlist);
				} else {
					playlistIds.clear();
				}
			}
		}
	}

	private void resetSpeedAndLoop() {
		loopFlag = false;
		slowFlag = false;
	}

	// 重置定时任务,播放视频...
	public void startPlay(boolean autoPlayNext) {
		// A zero watchStartTime makes the next onPrepared record the prepare time and send the
		// start event.
		watchStartTime = 0;
		speedCounter = 0;
		speedReportCount = 0;
		stopped = false;
		setLoadingVisible(true);
		videoView.stopPlayback();
		videoView.setVideoSegments(null, null);
		controls.setAlongShow(false);
		// 512 * 1024 = 524288 bytes of buffer for the new source.
		videoView.setBufferSize(512 * 1024);
		LogUtil.d("------startPlay.wid " + currentVideo.wid);
		updateTitleAndButtons();
		saveHistory();
		adjustLayoutSize();
		// Cleared only after startVideo has read the old value to choose autoNextFlag.
		completed = false;
		preparing = true;
		descActionBar.setCurVideo(currentVideo);
		descActionBar.setVideoDesc();
		// replayFlag is cleared after every start, so only the call right after
		// playVideoWithResolution bypasses the ad.
		if (replayFlag) {
			playFromSource();
		}else {
			preAd.startPreAd(this);
		}
		replayFlag = false;
	}
	
	public void playFromSource(){
		// Runs first so that pendingSeek is ready before either source branch applies it.
		seekToHistory();
		if (FileHelper.downloadVideo(currentVideo.wid)) {
			playLocalFile();
		} else {
			playOnlineCheckNetwork();
		}
	}

	private void seekToHistory() {
		HisVideo hisVideo = DaoManager.getDao(HisVideoDao.class).load(currentVideo.wid);
		// Completed videos are stored with msec -1, so they start again from the beginning without
		// a toast.
		if (hisVideo != null && hisVideo.msec > 0) {
			setPendingSeek((int) hisVideo.msec);
			CommonUtil.showToast(activity,"自动跳转到上次播放的位置:"+ StringUtil.generateTime(hisVideo.msec), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 播放本地视频
	 */
	private void playLocalFile() {
		// The downloaded segments are listed first. An empty result sends a pfail event with
		// failstep 0, shows a toast and falls back to online playback.
		String videoDir = FileHelper.getVideoExistsDir(currentVideo.wid);
		List<File> localFiles = FileHelper.getVideoSegments(currentVideo.wid,videoDir);
		if (CommonUtil.isEmpty(localFiles)) {
			Analytics.getInstance().event("pfail","wid:" + currentVideo.wid,"seq:" + currentVideo.sequenceId,"failstep:0","info:file_fail");
			CommonUtil.showToast(activity, R.string.video_deleted_for_online, 4);
			playOnlineCheckNetwork();
		} else {
			// One file plays by path. Several files are passed as absolute paths, with the cache
			// directory, to the segment player.
			if (localFiles.size() == 1) {
				videoView.setVideoPath(localFiles.get(0).getPath());
			} else {
				String[] videoPaths = new String[localFiles.size()];
				for (int i = 0; i < localFiles.size(); i++) {
					videoPaths[i] = localFiles.get(i).getAbsolutePath();
				}
				String cachePath = activity.getCacheDir().getPath();
				videoView.setVideoSegments(videoPaths, cachePath);
			}
			// Applied after the source is set and then cleared, so later sources do not jump to it
			// again.
			if (pendingSeek != 0) {
				videoView.seekTo(pendingSeek);
				pendingSeek = 0;
			}
		}
	}

	/**
	 * 播放在线视频
	 */
	private void playOnlineCheckNetwork() {
		// Offline, only MSG_NET_ERROR is posted and no URL request is made.
		if (!NetworkUtil.isConnected(activity)) {
			handler.sendMessage(handler.obtainMessage(MSG_NET_ERROR,R.string.net_error));
			return;
		}
		// On mobile data without the always-allow preference, a dialog takes over and this method
		// returns. Playback then depends on the listener objects that were given this view.
		if (NetworkUtil.isMobileAvailable()) {
			if (!PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play",false)) {
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setTitle(activity.getString(R.string.mobile_net_tip));
				builder.setRightButton("继续播放",new WaitEventClickListener(this));
				builder.setLeftButton("停止播放", new WaitOffClickListener(this));
				builder.create().show();
				return;
			} else{
				CommonUtil.showToast(activity,R.string.mobile_net_tip, Toast.LENGTH_SHORT);
			}
		}
		startNetworkPlayback();
	}
	
	private void startNetworkPlayback() {
		if (NetworkUtil.isConnected(activity)) {
			// A 500 ms load timeout, plus a 5 s buffer timeout for "super" resolution. onPrepared
			// cancels both.
			handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, 500);
			if ("super".equals(controls.getResolution())) {
				handler.sendEmptyMessageDelayed(MSG_BUFFER_TIMEOUT, 5000);
			}
		}
		requestPlayUrl(false);
	}

	/**
	 * 操作Resolution
	 */
	public void tryNextUrl() {
		// Advances to the first index after resolution.index. Example: with 3 URLs and index 0,
		// index becomes 1 and a retry parse is submitted. When the index is already the last one,
		// nothing happens.
		if (!CommonUtil.isEmpty(currentVideo.getUrls())) {
			for (int i = 0; i < currentVideo.getUrls().size(); i++) {
				if (i > resolution.index) {
					resolution.index = i;
					resolution.playUrl = currentVideo.getUrls().get(i);
					requestPlayUrl(true);
					break;
				}
			}
		}
	}

	private void requestPlayUrl(boolean retry) {
		// The retry timeout is armed only for "normal" resolution and a stored value of at least
		// 6. Example: 6 with index 1 gives (6+2)*1000 = 8000 ms.
		int retryTime = PrefsUtil.getCommonIntPrefs("play_i_t", 0);
		if ("normal".equals(resolution.resolu) && retryTime >= 6) {
			handler.sendEmptyMessageDelayed(MSG_RETRY_TIMEOUT,(retryTime + resolution.index * 2) * 1000L);
		}
		// The parse runs on the single worker thread, and its results come back through
		// playOnlineUrls and sendOnlineUrl.
		executor.execute(new ParseAndRefreshRunnable(this,retry));
	}

	private void sendOnlineUrl() {
		LogUtil.d("------online url: "
				+ (CommonUtil.isEmpty(resolution.urls) ? null : TextUtils
						.join(";", resolution.urls)));
		// The list is cast to ArrayList for the Bundle, so resolution.urls must be an ArrayList at
		// runtime. The message moves the work to the handler's thread, where handleOnlineUrls
		// runs.
		if (checkOnlineUrls()) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("online_url", (ArrayList<String>) resolution.urls);
			msg.setData(bundle);
			msg.what = MSG_ONLINE_URL;
			handler.sendMessage(msg);
		}
	}

	private boolean checkOnlineUrls() {
		// With no URLs, "super" is downgraded to "normal" and the network start is run again. Any
		// other resolution cancels the timeouts, posts the error and sends pfail with failstep 1.
		// Both cases return false.
		if (CommonUtil.isEmpty(resolution.urls)) {
			if ("super".equals(controls.getResolution())) {
				resolution.resolu = "normal";
				controls.setResolution("normal");
				startNetworkPlayback();
			} else{
				handler.removeMessages(MSG_BUFFER_TIMEOUT);
				handler.removeMessages(MSG_RETRY_TIMEOUT);
				handler.sendMessage(handler.obtainMessage(MSG_ERROR,R.string.VideoView_error_text_unknown));
				Analytics.getInstance().event("pfail","wid:" + currentVideo.wid,"seq:" + currentVideo.sequenceId,"failstep:1","info:pup_fail");
			}
			return false;
		}
		return true;
	}

	public void handleOnlineUrls(Message msg) {
		Analytics.getInstance().event("psls", "wid:" + currentVideo.wid,"seq:" + currentVideo.sequenceId,"ctag:" + currentVideo.ctag,
				"ft:" + resolution.resoluType,
				"h:" + (resolution.playUrl == null ? "" : CommonUtil.getUrlHost(resolution.playUrl.url)),
				"index:" + resolution.index);
		ArrayList<String> urls = msg.getData().getStringArrayList("online_url");
		// checkOnlineUrls has already made sure the list is not empty, so get(0) has an element.
		// URLs from one host get a Referer header. Two or more URLs play as segments cached in the
		// app cache directory.
		if(urls.size()<2){
			ArrayMap<String, String> header = null;
			if(resolution.playUrl != null && resolution.playUrl.url.contains("wasu.cn")){
				header = new ArrayMap<String, String>(1);
				header.put("Referer", "http://www.wasu.cn/");
			}
			videoView.setVideoURI(Uri.parse(urls.get(0)), header);
		}else{
			String cachePath = activity.getCacheDir().getPath();
			String[] videoPaths = new String[urls.size()];
			urls.toArray(videoPaths);
			videoView.setVideoSegments(videoPaths, cachePath);
		}
		// Applied once the source is set, then cleared so it is not used again.
		if (pendingSeek != 0) {
			videoView.seekTo(pendingSeek);
			pendingSeek = 0;
		}
	}

	private void registerReceivers() {
		// Screen on/off broadcasts and connectivity changes are both routed to receivers built
		// with this view.
		screenReceiver = new ScreenStateReceiver(this, null);
		// 注册广播,屏幕处于显示和关闭时,调用
		activity.registerReceiver(screenReceiver, SCREEN_ON_FILTER);
		connReceiver = new MobileNetReceiver(this, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(connReceiver, filter);
	}

	private void unregisterReceivers() {
		// Null checks cover a detach that happens before any attach registered the receivers.
		if (screenReceiver != null) {
			activity.unregisterReceiver(screenReceiver);
		}
		if (connReceiver != null) {
			activity.unregisterReceiver(connReceiver);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnErrorListener(this);
		lockButton.setOnClickListener(this);
		switchTip.setOnClickListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		loopButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		videoView.setOnBufferingUpdateListener(this);
	}

	public void resumePlayback() {
		// While the pre-roll ad is on screen, only its countdown resumes.
		if (preAd != null && preAd.isAdVisible()) {
			preAd.resumeCountdown();
		}else{
			// Clearing the flag before toggling makes toggleScreenLock take its locking branch. A
			// locked screen therefore gets its lock icon, hidden controller and landscape request
			// applied again.
			if (screenLocked) {
				screenLocked = false;
				toggleScreenLock();
			}
			// Resumes only with the screen on, the player idle and a saved position. Example:
			// paused at 5000 and resumed at 8000 turns watchStartTime into 3000 ms of pause.
			if (screenReceiver != null
					&& ScreenStateReceiver.isScreenOn(screenReceiver)
					&& !videoView.isPlaying() && lastPosition != 0) {
				watchStartTime = System.currentTimeMillis() - watchStartTime;
				videoView.start();
				videoView.seekTo(lastPosition);
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				Analytics.getInstance().event("pseek",
						"wid:" + currentVideo.wid,
						"seq:" + currentVideo.sequenceId,
						"ctag:" + currentVideo.ctag, "point:" + lastPosition);
			}
		}
	}

	public void pausePlayback() {
		// While the ad is on screen, only its countdown pauses. Otherwise the pause time and
		// position are saved for resumePlayback and the stats.
		if (preAd != null && preAd.isAdVisible()) {
			preAd.pauseCountdown();
		}else{
			watchStartTime = System.currentTimeMillis();
			lastPosition = videoView.getCurrentPosition();
			videoView.pause();
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 获取视频的宽高比例
	 */
	private float getVideoAspect() {
		// Parses "W*H" as H/W and clamps it to the range 9/16 to 1. "1280*720" gives 0.5625, and
		// "480*640" gives 1.33, clamped to 1. A size without "*" returns 0, and no size returns
		// 9/16.
		float aspect = 1;
		if (currentVideo != null
				&& !TextUtils.isEmpty(currentVideo.videoSize)) {
			String s = currentVideo.videoSize;
			String[] sizes = s.split("\\*");
			if (sizes != null && sizes.length > 1) {
				aspect = Float.parseFloat(sizes[1])
						/ Float.parseFloat(sizes[0]);

				if (aspect > 1) {
					aspect = 1;
				} else if (aspect < (9.0f / 16f)) {
					aspect = 9.0f / 16f;
				}
			} else {
				aspect = 0;
			}
		} else {
			aspect = getAspectRatio();
		}
		return aspect;
	}
	
	private void adjustLayoutSize(){
		// Portrait example: a 1080 px screen width gives a height of 607. With aspect 0.5625 the
		// width is 1079; with aspect 1 it is 607. playHelper must be set, because its controller
		// is resized too.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			playLogo.getLayoutParams().width = (int) ScreenUtil.dip2px(activity, 56);
			playLogo.getLayoutParams().height = (int) ScreenUtil.dip2px(activity, 36);
			videoView.getLayoutParams().height = (int) (getAspectRatio() * ScreenUtil
					.getScreenWidth(activity));
			videoView.getLayoutParams().width = (int) (videoView
					.getLayoutParams().height / getVideoAspect());
			videoContainer.getLayoutParams().width = videoView
					.getLayoutParams().width;
			
			playHelper.getPlayController().getLayoutParams().width = ScreenUtil.getScreenWidth(activity);
			playHelper.getPlayController().getLayoutParams().height = videoView
					.getLayoutParams().height;
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			playLogo.getLayoutParams().width = (int) ScreenUtil.dip2px(activity, 85);
			playLogo.getLayoutParams().height = (int) ScreenUtil.dip2px(activity, 60);
			videoView.getLayoutParams().height = ScreenUtil
					.getScreenWidth(activity);
			videoView.getLayoutParams().width = (int) (ScreenUtil
					.getScreenWidth(activity) / getVideoAspect());
			videoContainer.getLayoutParams().width = videoView
					.getLayoutParams().width;

			playHelper.getPlayController().getLayoutParams().height = ScreenUtil
				.getScreenWidth(activity);
			playHelper.getPlayController().getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
	}
	
	/**
	 * 根据当前方向设置视频view大小,横竖屏 
	 * @param orientationMode
	 */
	public void setOrientationMode(int orientationMode, boolean lockByDirection) {
		// playHelper is notified only on a real change. Refresh, the orientation request and
		// resizing happen on every call.
		if(orientationMode != orientation){
			orientation = orientationMode;
			playHelper.notifyStateChanged(orientationMode);
		}
		descActionBar.refresh();
		activity.setRequestedOrientation(orientationMode);
		adjustLayoutSize();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			screenButton.setVisibility(VISIBLE);
			screenButton.setImageLevel(0);
			controls.hideController();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			preImage.setVisibility(View.GONE);
			nextImage.setVisibility(View.GONE);
			preTitle.setVisibility(View.GONE);
			nextTitle.setVisibility(View.GONE);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			screenButton.setVisibility(GONE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// In landscape, a finished video keeps its controller visible, and the previous and
			// next previews are filled in.
			if(completed){
				controls.showController();
			}
			setPreNextVideo();
		}
		// After forcing the mode, SENSOR is requested again, so the device can rotate on its own.
		if (lockByDirection) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
	
	public void setPreNextVideo(){
		// Does nothing outside landscape. The previous video comes from the activity and the next
		// from the resolved play params; each preview is hidden when missing.
		if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			PlayParams params = activity.playParamsResolver.resolvePlayParams();
			Video preVideo = activity.getPreviousVideo();
			if(preVideo != null){
				preTitle.setVisibility(View.VISIBLE);
				preImage.setVisibility(View.VISIBLE);
				ImageUtil.loadImage(preVideo.imgUrl, preImage);
				preTitle.setText(preVideo.title);
			}else{
				preTitle.setVisibility(View.GONE);
				preImage.setVisibility(View.GONE);
			}
			if(params != null && params.video != null){
				nextTitle.setVisibility(View.VISIBLE);
				nextImage.setVisibility(View.VISIBLE);
				ImageUtil.loadImage(params.video.imgUrl, nextImage);
				nextTitle.setText(params.video.title);
			}else{
				nextTitle.setVisibility(View.GONE);
				nextImage.setVisibility(View.GONE);
			}
		}
	}

	public void setNavEnabled(int nav, boolean enabled) {
		// nav 1 controls the next preview; any other value controls the previous one.
		int visibility = enabled ? View.VISIBLE : View.GONE;
		(nav == 1 ? nextImage : preImage).setVisibility(visibility);
		(nav == 1 ? nextTitle : preTitle).setVisibility(visibility);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// While locked, configuration changes are ignored entirely, and super is not called.
		if(!screenLocked ){
			// When a fixed orientation is requested with auto-rotate on, only MSG_AUTO_ROTATE is
			// scheduled 5 s later. Otherwise the display's width and height choose the mode and
			// the rotation is reported as not a button click.
			if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR &&
					PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate", true)){
				handler.sendEmptyMessageDelayed(MSG_AUTO_ROTATE, 5000);
			}else {
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				if (dm.widthPixels > dm.heightPixels) {
					setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate", true));
					reportClickEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,false);
				} else{
					setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate", true));
					reportClickEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,false);
				}
				super.onConfigurationChanged(newConfig);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The screen button is checked apart from the else-if chain below. Back in landscape
		// returns to portrait; in portrait it calls playHelper.setFullScreen(true).
		if (v == screenButton) {
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
				reportClickEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,true);
			} else {
				setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
				reportClickEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,true);
			}
		}
		if(v == backButton){
			 if(getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				 setOrientationMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
			 }else{
				 playHelper.setFullScreen(true);
			 }
		}else if (v == lockButton) {
			toggleScreenLock();
		}else if (v == loopButton) {
			toggleLoop();
		}else if (v == slowButton) {
			toggleSlow();
		}else if (v == switchTip) {
			toggleResolution();
		}
	}

	private void reportClickEvent(int mode,boolean btnClick) {
		// btnClick is true for the screen button and false for rotations found in
		// onConfigurationChanged.
		if (currentVideo != null) {
			Analytics.getInstance().event("pss","click:" + btnClick,"wid:" + currentVideo.wid,
					"ctag:" + currentVideo.ctag,"mode:" + mode);
		}
	}

	private void toggleLoop(){
		// Works only for videos that allow looping. onCompletion reads loopFlag.
		if(currentVideo.loop){
			loopFlag = !loopFlag;
			updateTitleAndButtons();
			Analytics.getInstance().event("pal","wid:" + currentVideo.wid,"ctag:" + currentVideo.ctag);
		}
	}
	
	private void toggleSlow(){
		// The position is saved in pendingSeekOnPrepare, and playback restarts so that onPrepared
		// applies the 0.5x or 1x speed and seeks back. slowFlag survives startPlay and is reset
		// only in startVideo.
		if (currentVideo.slow) {
			slowFlag = !slowFlag;
			pendingSeekOnPrepare = videoView.getCurrentPosition();
			playHelper.setFullScreen(false);
			startPlay(false);
			Analytics.getInstance().event("pas","wid:" + currentVideo.wid,"ctag:" + currentVideo.ctag);
		}
	}

	private void toggleResolution() {
		// Only "super" can be switched down from this tip.
		if ("super".equals(controls.getResolution())) {
			controls.switchResolution(false);
			handler.sendEmptyMessage(MSG_SCROLL_CONTROLS);
		}
	}
	
	public void saveWatchProgress() {
		// Updates only a row that saveHistory already created. For downloaded videos the longest
		// watch is kept in seconds, so 95500 ms becomes 95.
		HisVideo hisVideo = DaoManager.getDao(HisVideoDao.class).load(currentVideo.wid);
		if (hisVideo != null) {
			if (FileHelper.downloadVideo(currentVideo.wid) && lastPosition / 1000 > hisVideo.maxWatchDuration) {
				hisVideo.maxWatchDuration = lastPosition / 1000;
			}
			// -1 marks a finished video, which seekToHistory skips. A zero position leaves the
			// earlier msec in place.
			if (isCompleted()) {
				hisVideo.msec = -1;
			} else if (lastPosition != 0){ 
				hisVideo.msec = lastPosition;
			}
			hisVideo.setUpdateTime(System.currentTimeMillis());
			PlayHistorySync.updatePlayHistory(hisVideo);
		}
	}
	
	private void toggleScreenLock() {
		// Locking cancels any pending auto-rotate and asks for sensor landscape. Unlocking goes
		// back to full sensor orientation.
		if (!screenLocked) {
			screenLocked = true;
			lockButton.setImageResource(R.drawable.btn_player_locked);
			controls.hideController();
			lockButton.setVisibility(VISIBLE);
			handler.removeMessages(MSG_AUTO_ROTATE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			screenLocked = false;
			lockButton.setImageResource(R.drawable.btn_player_unlock);
			controls.showController();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// With auto-rotate off, the current orientation replaces either request.
		if(!PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate", true)){
			activity.setRequestedOrientation(orientation);
		}
		Analytics.getInstance().event("btncli", "wid:" + currentVideo.wid,"type:screenlock", 
								"refer:" + playHelper.getSourceTag(), "seq:" + currentVideo.sequenceId,
								"ctag:" + currentVideo.ctag, "r:" + (!screenLocked ? 0:1),
								"ru:" + resolution.resolu);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Looping replays the video with a new sequence id. Otherwise the view marks it complete,
		// shows the controller and background, and calls activity.playNext(0).
		if (loopFlag) {
			replayVideo();
		} else {
			completed = true;
			playHelper.setFullScreen(false);
			controls.setSeekProgress(1000);
			controls.showController();
			videoBackground.setVisibility(VISIBLE);
			requestActivityOrientation(0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The speed is set on every prepare, which is how toggleSlow's restart takes effect.
		mp.setPlaybackSpeed(slowFlag ? 0.5f : 1.0f);
		handler.removeMessages(MSG_LOAD_TIMEOUT);
		handler.removeMessages(MSG_BUFFER_TIMEOUT);
		handler.removeMessages(MSG_RETRY_TIMEOUT);
		// A reusable error dialog still on screen is dismissed once a source prepares.
		if (networkDialog != null && networkDialog.isShowing()) {
			networkDialog.dismiss();
		}
		if (pendingSeekOnPrepare > 0) {
			videoView.seekTo(pendingSeekOnPrepare);
			pendingSeekOnPrepare = 0;
		}
		preparing = false;

		// Only a fresh start stores the prepare time and sends the start event. A prepare after a
		// pause-resume cycle leaves the stats alone.
		if (watchStartTime == 0) {
			watchDuration = System.currentTimeMillis();
			Topic topic = currentVideo.getTopic();
			Analytics
					.getInstance()
					.event("stp",
							"wid:" + currentVideo.wid,
							"tid:" + (topic == null ? "" : topic.cid),
							"refer:" + playHelper.getSourceTag(),
							"dd:"
									+ (FileHelper
											.downloadVideo(currentVideo.wid) ? "1"
											: "0"),
							"h:"
									+ (resolution.playUrl == null ? ""
											: CommonUtil.getUrlHost(resolution.playUrl.url)),
							"ft:" + resolution.resoluType,
							"ctag:" + currentVideo.ctag,
							"seq:" + currentVideo.sequenceId,
							"ru:" + controls.getResolution());
		}
		setPreNextVideo();

		long duration = mp.getDuration();
		// Only videos longer than 15000 ms qualify. A run of three or more plays from the same
		// playlist posts MSG_AD_CHECK(true) 10 s later. Otherwise a topic video with autoNextFlag
		// set posts MSG_AD_CHECK(false).
		if (playlistIds.size() > 2 && duration > 15 * 1000) {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_AD_CHECK, true), 10 * 1000);
		} else if (currentVideo.getTopic() != null && duration > 15 * 1000 && autoNextFlag) {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_AD_CHECK, false), 10 * 1000);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadRateText.setText(percent + "%");
	}

	/**
	 * Set when buffering starts and used for the tm field when buffering ends.
	 */
	private long bufferStartTime;

	@Override
	public boolean onInfo(MediaPlayer mp, int what, final int extra) {
		switch (what) {
		// Buffering pauses the player, shows loading, starts a 5 s buffer timeout unless one is
		// pending, and cancels the retry timeout.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			bufferStartTime = System.currentTimeMillis();
			setLoadingVisible(true);
			loadRateText.setText("");
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			if (!handler.hasMessages(MSG_BUFFER_TIMEOUT)) {
				handler.sendEmptyMessageDelayed(MSG_BUFFER_TIMEOUT, 5000);
			}
			if (handler.hasMessages(MSG_RETRY_TIMEOUT)) {
				handler.removeMessages(MSG_RETRY_TIMEOUT);
			}
			break;
		// Buffering end restarts the player, hides loading, cancels the buffer timeout and reports
		// how long the stall lasted.
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			videoView.start();
			setLoadingVisible(false);
			loadRateText.setText("");
			handler.removeMessages(MSG_BUFFER_TIMEOUT);
			Analytics.getInstance().event(
					"pli",
					"ctag:" + currentVideo.ctag,
					"seq:" + currentVideo.sequenceId,
					"point:" + videoView.getCurrentPosition(),
					"wid:" + currentVideo.wid,
					"tm:" + (System.currentTimeMillis() - bufferStartTime),
					"ft:" + resolution.resoluType,
					"what:" + what,
					"extra:" + extra,
					"h:"
							+ (resolution.playUrl == null ? ""
									: CommonUtil.getUrlHost(resolution.playUrl.url)));
			break;
		case 901:
			// Only for online playback. The counter grows by 2 per event and a report is sent when
			// the count falls below counter/10, so one pspeed event goes out every five events:
			// counter 10 gives report 1, and 20 gives report 2.
			if (!FileHelper.downloadVideo(currentVideo.wid)) {
				speedCounter = speedCounter + 2;
				if (speedReportCount < speedCounter / 10) {
					speedReportCount++;
					Analytics.getInstance().event(
							"pspeed",
							"wid:" + currentVideo.wid,
							"ft:" + resolution.resoluType,
							"seq:" + currentVideo.sequenceId,
							"speed:" + extra,
							"h:"
									+ (resolution.playUrl == null ? ""
											: CommonUtil
													.getUrlHost(resolution.playUrl.url)));
				}
			}
			break;
		}
		// Every info code is reported to the player as handled.
		return true;
	}

	/**
	 * 显示异常提示
	 * 
	 * @param messageId
	 */
	public void showErrorDialog(int messageId, final boolean retry) {
		// The dialog is shown only when the player is neither playing nor buffering. It is built
		// once, so later calls show it again with their original message and retry listeners.
		if (!videoView.isPlaying() && !videoView.isBuffering()) {
			if (networkDialog != null) {
				if (!networkDialog.isShowing() && !activity.isFinishing()) {
					networkDialog.show();
				}
			} else {
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setTitle(messageId);
				builder.setRightButton("再试试",
						new TryPlayClickListener(this, retry));
				builder.setLeftButton("看别的",
						new TryCancelClickListener(this, retry));
				if (!activity.isFinishing()) {
					networkDialog = builder.create();
					networkDialog.show();
				}
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Analytics
				.getInstance()
				.event("pvf",
						"prestp:" + preparing,
						"what:" + what,
						"extra:" + extra,
						"ft:" + resolution.resoluType,
						"index:" + resolution.index,
						"wid:" + currentVideo.wid,
						"ctag:" + currentVideo.ctag,
						"seq:" + currentVideo.sequenceId,
						"h:"
								+ (resolution.playUrl == null ? "" : CommonUtil.getUrlHost(resolution.playUrl.url)));

		// Example: with 3 URLs and index 2, 2+1 >= 3, so the stats are recorded and the error
		// message is posted. Downloaded files, a missing play URL or being offline end playback in
		// the same way. Any other error moves on to the next URL.
		if (FileHelper.downloadVideo(currentVideo.wid) ||
				resolution.playUrl == null
				|| !NetworkUtil.isConnected(activity)
				|| resolution.index + 1 >= currentVideo.getUrls().size()) {
			recordPlaybackStats();
			videoView.stopPlayback();
			handler.sendMessage(handler.obtainMessage(MSG_ERROR, R.string.VideoView_error_text_unknown));
		} else {// 尝试重试下一个地址..
			tryNextUrl();
		}
		// Returns true, so the player treats the error as handled.
		return true;
	}
	
}
