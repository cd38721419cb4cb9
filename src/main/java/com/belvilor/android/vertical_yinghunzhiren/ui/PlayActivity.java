/*
 * Shows one video in a player with a related-videos list and a local-videos list below it, and
 * moves to next and previous videos while logging analytics events for each change. It starts
 * either from a serialized Video in the intent or, when a "wid" extra is present, from an
 * asynchronous load guarded by a progress dialog. Page setup in initPage builds the player, the
 * stack of played videos and both list fragments. Navigation goes through playNext or playPrevious
 * into openVideo, which calls updateCurrentVideo to swap or reload the fragments for the new
 * video. The static accessors give code outside the class reach into this private state.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptVideoContent;
import com.belvilor.android.vertical_yinghunzhiren.player.PlayController;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.HorizontalScrollTopicsView;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalVideosFragment;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideoFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import unnamed.AdManager;
import unnamed.ActionReceiver;
import unnamed.ActivityTracker;
import unnamed.DialogUtil;
import unnamed.ForceInstallManager;
import unnamed.LoadVideoTask;
import unnamed.OtherVideoListener;
import unnamed.PlayHeaderManager;
import unnamed.PlayHelper;
import unnamed.PlayParams;
import unnamed.PlayParamsResolver;
import unnamed.PlayType;
import unnamed.PlayerListener;
import unnamed.ProgressDialogUtil;
import unnamed.RetryListener;

public class PlayActivity extends BaseActivity {

	public static final int MODE_RELATE = 1;

	public static final int MODE_LOCAL = 3;

	public PlayHelper playHelper;

	private PlayController playController;

	private Video currentVideo;

	/**
	 * Videos played so far, with the current one expected on top; created in initPlayer, so it is
	 * null until initPage has run.
	 */
	private Stack<Video> videoStack;

	private PlayParams playParams;

	public PlayParamsResolver playParamsResolver;

	/**
	 * Wids added by pushCurrent; like the stack, only created in initPlayer.
	 */
	private HashSet<String> visitedIds;

	/**
	 * Starts with the wid of the first video shown; this class only adds that one entry.
	 */
	private List<String> playlistVideoIds;

	private ActionReceiver actionReceiver;

	private String refer;

	/**
	 * Set only by launchByIds; when non-empty, onCreate loads the video by id instead of reading a
	 * serialized one.
	 */
	private String wid;
	private String pid;
	
	/** 播放页附加标记，会传给相关视频列表，如来自关注的视频 */
	private String playFlag;

	private ProgressDialog progressDialog;

	/** 相关视频的播放类型、趣单视频排序("1"正序，"-1"倒序) */
	public PlayType playType = PlayType.RELATE_VIDEO;
	public String plOrder;
	public String lastPlOrder;

	/**
	 * 打开播放页，不带 referCid
	 */
	public static void launch(Context context, Video video, int index, String refer) {
		launchWithReferCid(context, video, index, refer, "");
	}

	/**
	 * 打开播放页，统计中带上搜索词
	 */
	public static void launchWithQuery(Context context, Video video, String query, int index, String refer) {
		launchVideo(context, video, index, refer, "", query);
	}

	/**
	 * 打开播放页，统计中带上 referCid
	 */
	public static void launchWithReferCid(Context context, Video video, int index, String refer, String referCid) {
		launchVideo(context, video, index, refer, referCid, "");
	}
	
	public static void launchByIds(Context context, String wid, String pid, String refer) {
		Intent intent = new Intent(context, PlayActivity.class);
		intent.putExtra("wid", wid);
		intent.putExtra("pid", pid);
		intent.putExtra("refer", refer);
		context.startActivity(intent);
	}

	public static void launchVideo(Context context, Video video, int index, String refer, String referCid, String query) {
		// The timestamp goes into the intent with the video and into the "seq" field below, so
		// both carry the same value.
		video.sequenceId = System.currentTimeMillis();
		Intent intent = new Intent(context, PlayActivity.class);
		intent.putExtra("extra_video", video);
		intent.putExtra("refer", refer);
		// Only an Activity can start for a result (request code 100); any other context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity at all.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 100);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		Topic topic = video.getTopic();

		// The stored record, if any, only feeds the "dl" field: 1 when a record exists and its
		// keepDownload is 2, otherwise 0.
		KeepVideo kv = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", video.wid);

		Analytics.getInstance().event("ldwc",
				"pos:" + index, // 序号
				"wid:" + video.wid,
				"refer:" + refer,
				"ctag:" + video.ctag,
				"tid:" + (topic == null ? "" : topic.cid),
				"referCid:" + referCid,
				"zid:" + (StringUtil.isNull(video.albumId) ? "" : video.albumId),
				"query:" + query,
				"qdid:" + video.playlist,
				"seq:" + video.sequenceId, "dd:" + (FileHelper.downloadVideo(video.wid) ? 1 : 0),
				"dl:" + (((kv != null && kv.keepDownload == 2) ? 1 : 0))
		);
	}

	/**
	 * Static accessors like this one let helper objects that hold the activity read or set its
	 * private fields and call its private methods.
	 */
	public static Video setCurrentVideo(PlayActivity activity, Video video) {
		activity.currentVideo = video;
		return video;
	}

	public static ProgressDialog getProgressDialog(PlayActivity activity) {
		return activity.progressDialog;
	}

	public static String getWid(PlayActivity activity) {
		return activity.wid;
	}

	public static String getPid(PlayActivity activity) {
		return activity.pid;
	}

	public static String getSourceRefer(PlayActivity activity) {
		return activity.refer;
	}

	public static void initPage(PlayActivity activity) {
		activity.initPage();
	}

	public static void loadVideoInfo(PlayActivity activity) {
		activity.loadVideoInfo();
	}

	public static void showLoadError(PlayActivity activity) {
		activity.showLoadError();
	}

	@Override
	public String getRefer() {
		// Returns "pplays" before the player exists or when the play state is 1, and "pplayb" for
		// any other state.
		if (playHelper == null) {
			return "pplays";
		} else {
			return playHelper.getPlayState() == 1 ? "pplays" : "pplayb";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_play_video);
		readIntentExtras();
		// On the id path the page is not built here; initPage must be run later through the static
		// initPage. The other path needs a non-null "extra_video", since initPlayer reads its wid.
		if(StringUtil.isNotNull(wid)) {
			loadVideoInfo();
		} else {
			initPage();
			playHelper.playVideo(currentVideo, refer);
		}
		AdManager.getInstance().onPageShow("pplays");
		ActivityTracker.track(this);
	}

	private void initPage() {
		// checkAttendFlag must run before initFragments, because playFlag is passed into the
		// related fragment when it is created.
		checkAttendFlag();
		initPlayer();
		initFragments();
		registerActionReceiver();
	}
	
	private void loadVideoInfo() {
		if (isFinishing()) {
			return;
		}

		// An open dialog means a load is already running, so the call returns without starting a
		// second LoadVideoTask; a hidden dialog is shown again and reused.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				return;
			}
			progressDialog.show();
		} else {
			progressDialog = ProgressDialogUtil.showUncancelableProgress(this, "正在加载视频信息");
		}
		new LoadVideoTask(this).start(KeptVideoContent.class);
	}

	private void showLoadError() {
		DialogUtil.showConfirmDialog(this, "视频加载错误", "再试试", "看别的", new RetryListener(this), new OtherVideoListener(this));
	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		refer = intent.getStringExtra("refer");
		currentVideo = (Video) intent.getSerializableExtra("extra_video");
		wid = intent.getStringExtra("wid");
		pid = intent.getStringExtra("pid");
	}

	private void checkAttendFlag() {
		// Tests refer first, so currentVideo is only read when refer is "plike"; a flowSeq of 0
		// leaves playFlag unchanged.
		if ("plike".equals(refer) && currentVideo.flowSeq != 0) {
			playFlag = "flag_from_attend_video";// 标记为来自关注的视频
		}
	}

	private void initPlayer() {
		// Navigation state is rebuilt each time the page is set up, so an earlier stack or visited
		// set does not carry over.
		videoStack = new Stack<Video>();
		visitedIds = new HashSet<String>();
		playlistVideoIds = new ArrayList<String>();
		playlistVideoIds.add(currentVideo.wid);
		playController = (PlayController) findViewById(R.id.play_controller);
		playHelper = new PlayHelper(playController);
		playHelper.destroy();
		playParamsResolver = new PlayParamsResolver(this);
		playHelper.setPlayListener(new PlayerListener(this));
	}

	private void initFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		RelateVideoFragment relate = RelateVideoFragment.newInstance(currentVideo, getReferSeq(), playFlag);
		LocalVideosFragment local = LocalVideosFragment.newInstance(currentVideo, getReferSeq());
		ft.add(R.id.frame_relate_video, relate);
		ft.add(R.id.frame_local_video, local);
		// A failing commit is only logged, so the page can stay without its lists rather than
		// crash.
		try {
			ft.commit();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// With no network the local list is shown and the related one hidden.
		setRelateVisible(NetworkUtil.isConnected(this));
	}

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_delete_topic");
		filter.addAction("action_save_topic");
		filter.addAction("action_change_topic");
		filter.addAction("action_playlist_update");
		actionReceiver = new ActionReceiver(this);
		// Unregistered in onDestroy, which checks for null because this only runs once initPage
		// has.
		registerReceiver(actionReceiver, filter);
	}

	public Video getCurrentVideo() {
		return currentVideo;
	}
	
	public String getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(String playFlag) {
		this.playFlag = playFlag;
	}

	public HashSet<String> getVisitedIds() {
		return visitedIds;
	}

	public List<String> getPlaylistVideoIds() {
		return playlistVideoIds;
	}

	/**
	 * Needs initPage to have run; playHelper is null before that.
	 */
	public int getPlayerState() {
		return playHelper.getPlayState();
	}

	public void refreshRelateVideos() {
		RelateVideoFragment frag = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
		// Does nothing when the related fragment is missing or hidden, for example while offline.
		if (frag != null && frag.isVisible()) {
			frag.showCompletionStatus();
		}
	}

	/**
	 * Call this while the video is current: getPreviousVideo and playPrevious treat the top of the
	 * stack as the current video.
	 */
	public void pushCurrent() {
		videoStack.push(currentVideo);
		visitedIds.add(currentVideo.wid);
	}

	@Override
	public void onBackPressed() {
		// The back key toggles playback instead of the default behaviour of closing the activity.
		if (playHelper != null) {
			playHelper.togglePlay();
		}
	}

	public PlayList getRelatePlayList() {
		RelateVideoFragment frag = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
		// Returns null whenever the related frame is hidden, even though the fragment still
		// exists.
		if (frag != null && frag.isVisible()) {
			return frag.getPlayList();
		} else {
			return null;
		}
	}

	/**
	 * 当前相关视频列表的趣单头部
	 */
	public PlayHeaderManager getPlaylistManager() {
		RelateVideoFragment frag = (RelateVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
		// Unlike getRelatePlayList, this does not check whether the fragment is visible.
		return frag == null ? null : RelateVideoFragment.getPlaylistHelper(frag);
	}

	/**
	 * 显示喜欢话题后推荐的相关话题，点击空白处关闭
	 */
	public void showRecomTopics(List<Topic> topics, Topic curTopic) {
		// A null or empty list shows nothing.
		if (CommonUtil.isEmpty(topics)) {
			return;
		}
		final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		// Inflated with no parent and then added over the whole content area; tapping anywhere on
		// it removes it again.
		final View recomView = LayoutInflater.from(this).inflate(R.layout.include_show_recom_topics, null);
		contentView.addView(recomView);
		HorizontalScrollTopicsView topicsView = (HorizontalScrollTopicsView) recomView.findViewById(R.id.hsl_recom_topics);
		topicsView.setCurTopic(curTopic);
		topicsView.setColseable(0);
		topicsView.setRefer(getRefer());
		topicsView.setOtherInfo(curTopic == null ? "" : curTopic.cid);
		topicsView.setTopics(topics);
		recomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentView.removeView(recomView);
			}
		});
	}

	public Video getPreviousVideo() {
		// The item just below the top. For a stack A, B, C it returns B; with fewer than two
		// entries it returns null.
		return videoStack.size() < 2 ? null : videoStack.get(videoStack.size() - 2);
	}

	public void playNext(int type) {
		playParams = playParamsResolver.resolvePlayParams();
		if (playParams.video != null && !isFinishing()) {
			// Type 0 always plays and logs request code -5; any other type plays with -4 only if
			// the video is exempt, and otherwise shows the install dialog.
			if (type == 0 || ForceInstallManager.getInstance().isVideoExempt(this, playParams.video)) {
				playHelper.setFullScreen(false);
				openVideo(playParams.video, type == 0 ? -5 : -4, getRefer());
			} else {
				ForceInstallManager.getInstance().showForceInstallDialog(this, playParams.video, true, getRefer(), 9, playParams.video.title, "ldwc");
			}
		} else {
			// Also reached when a next video exists but the activity is finishing; it rebuilds one
			// list, shows a toast and turns off navigation button 1.
			switchRelateLocalFragment();
			CommonUtil.showToast(activity, "没有下一个啦！", Toast.LENGTH_SHORT);
			playHelper.getPlayView().setNavEnabled(1, false);
		}
	}

	private void switchRelateLocalFragment() {
		int type = playParams.sourceType;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment relate = getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
		Fragment local = getSupportFragmentManager().findFragmentById(R.id.frame_local_video);
		// Source type 1 rebuilds and shows the related list; any other value rebuilds and shows
		// the local list.
		if (type == 1) {
			ft.remove(relate);
			ft.add(R.id.frame_relate_video, RelateVideoFragment.newInstance(currentVideo, getReferSeq(), getPlayFlag()));
		} else {
			ft.remove(local);
			ft.add(R.id.frame_local_video, LocalVideosFragment.newInstance(currentVideo, getReferSeq()));
		}

		try {
			ft.commit();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		setRelateVisible(type == 1);
	}

	private void setRelateVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.frame_local_video).setVisibility(View.GONE);
			findViewById(R.id.frame_relate_video).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.frame_relate_video).setVisibility(View.GONE);
			findViewById(R.id.frame_local_video).setVisibility(View.VISIBLE);
		}
	}

	public void playPrevious(int type) {

		// Needs two entries: the first pop drops the current video and the second takes the
		// previous one. For A, B it plays A and leaves the stack empty; this method does not push
		// it back.
		if (videoStack.size() > 1 && !isFinishing()) {
			playParams = null;
			videoStack.pop();
			Video video = videoStack.pop();
			playHelper.setFullScreen(false);
			// Type 1 logs as -2 ("pp" with ptype 1); any other type logs as -3 (ptype 0).
			openVideo(video, type == 1 ? -2 : -3, getRefer());
		} else {
			CommonUtil.showToast(activity, "没有上一个啦！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 播放指定视频。requestCode 为 -1 时不发统计；-2、-3 为上一个，其余负数为下一个；非负数为列表中的序号
	 * 
	 * @param v
	 * @param requestCode
	 * @param refer
	 */
	public void openVideo(Video v, int requestCode, String refer) {
		// Read before updateCurrentVideo replaces currentVideo, so the "ldwc" event can report the
		// video being left as referWid.
		String preWid = currentVideo.wid;
		sendPendingEvents();
		resetReferSeq();
		v.sequenceId = System.currentTimeMillis();
		this.refer = refer;
		updateCurrentVideo(v);
		playHelper.playVideo(currentVideo, this.refer);
		// Request codes -4 and -5 from playNext log "pn", with ptype 1 only for -4; -1 logs
		// nothing.
		if (requestCode < 0 && requestCode != -1 && requestCode != -2 && requestCode != -3) {
			Analytics.getInstance().event("pn", 
					"wid:" + v.wid,
					"zid:" + (StringUtil.isNull(v.albumId) ? "" : v.albumId),
					"ctag:" + v.ctag,
					"seq:" + v.sequenceId, "refer:" + this.refer,
					"ptype:" + ((requestCode == -4) ? 1 : 0),
					"qdid:" + (StringUtil.isNull(v.playlist) ? "" : v.playlist)
			);
		} else if (requestCode == -2 || requestCode == -3) {
			Analytics.getInstance().event("pp", 
					"wid:" + v.wid,
					"zid:" + (StringUtil.isNull(v.albumId) ? "" : v.albumId),
					"ctag:" + v.ctag,
					"seq:" + v.sequenceId, 
					"refer:" + playHelper.getSourceTag(),
					"ptype:" + ((requestCode == -2) ? 1 : 0),
					"qdid:" + (StringUtil.isNull(v.playlist) ? "" : v.playlist)
			);
		} else if (requestCode >= 0) {
			Topic topic = v.getTopic();

			KeepVideo kv = DaoManager.getDao(KeepVideoDao.class).getForEq(KeepVideo.class, "wid", v.wid);
			Analytics.getInstance().event("ldwc",
					"pos:" + requestCode,// 序号
					"seq:" + v.sequenceId,
					"wid:" + v.wid, "refer:" + refer,
					"referWid:" + preWid,
					"ctag:" + v.ctag, "tid:" + (topic == null ? "" : topic.cid),
					"qdid:" + v.playlist,
					"zid:" + (StringUtil.isNull(v.albumId) ? "" : v.albumId),
					"dd:" + (FileHelper.downloadVideo(v.wid) ? 1 : 0),
					"dl:" + ((kv != null && kv.keepDownload == 2) ? 1 : 0)
			);
		}
	}

	private void updateCurrentVideo(Video v) {
		// 新视频与当前视频是否属于同一播放列表或专辑
		boolean sameList;
		// A playlist on the current video decides the match on its own; the album is compared only
		// when there is no playlist. For playlists "p1" and "p1" the result is true; with neither
		// set it is false.
		if (StringUtil.isNotNull(currentVideo.playlist)) {
			sameList = currentVideo.playlist.equals(v.playlist);
		} else if (StringUtil.isNotNull(currentVideo.albumId)) {
			sameList = currentVideo.albumId.equals(v.albumId);
		} else {
			sameList = false;
		}
		// Replaced only after sameList is computed, since the comparison reads the old video.
		currentVideo = v;

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment relate = fragmentManager.findFragmentById(R.id.frame_relate_video);
		// The related fragment is kept when the video stays in the same list or a playFlag is set,
		// and is reloaded only if its frame is visible; otherwise a new one is built for the new
		// video.
		if (relate != null && (sameList || StringUtil.isNotNull(playFlag))) {
			if (findViewById(R.id.frame_relate_video).getVisibility() == View.VISIBLE) {
				((RelateVideoFragment) relate).reloadVideos();
			}
		} else {
			if (relate != null) {
				ft.remove(relate);
			}
			ft.add(R.id.frame_relate_video, RelateVideoFragment.newInstance(currentVideo, getReferSeq(), playFlag));
		}

		Fragment local = fragmentManager.findFragmentById(R.id.frame_local_video);
		// The local list is always rebuilt for the new video.
		if (local != null) {
			ft.remove(local);
		}
		ft.add(R.id.frame_local_video, LocalVideosFragment.newInstance(currentVideo, getReferSeq()));

		try {
			ft.commit();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// Visibility follows the network again, so going offline hides the related list even when
		// it was just reloaded.
		setRelateVisible(NetworkUtil.isConnected(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playHelper != null) {
			playHelper.resumePlayback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playHelper != null) {
			playHelper.pausePlayback();
		}
	}

	@Override
	protected void onDestroy() {
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Finishing the bottom activity of the application also opens LaunchActivity with refer
		// "pfloatingl".
		if (activity == WaquApplication.getInstance().getBottomActivity()) {
			LaunchActivity.launchWithRefer(activity, "pfloatingl");
		}
	}
}
