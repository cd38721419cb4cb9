/*
 * A list view that plays a short preview of the row that sits best in view once scrolling stops.
 * Scroll callbacks pick a data position from the tagged wrapper views of the first two visible
 * rows. switchToPosition then releases the old preview and calls loadPreview, which resolves the
 * adapter item (a video, or an ad carrying a video), applies the history, setting and network
 * checks, and adds a PreVideoView. The player callbacks update the row's control view, run a
 * countdown of at most 30 seconds through the handler, and track a play state that reportPlayTap
 * uses for analytics. The public start, pause, complete and stop hooks act only when canAutoPlay
 * passes.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import io.vov.vitamio.utils.StringUtils;

import java.util.AbstractMap.SimpleEntry;

import unnamed.AdType;
import unnamed.AutoPlayGuard;
import unnamed.PreviewProgressListener;
import unnamed.PreviewTimeHandler;

public class AutoPlayListView extends ScrollOverListView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * Data position of the row whose preview is current, with headers excluded; the row tags use
	 * this index.
	 */
	private int position;
	private int viewHeight;
	private int screenHeight;
	/**
	 * Screen height minus list height, taken as the list's top edge on screen; for example 1920 -
	 * 1700 = 220.
	 */
	private int screenGap;
	private volatile boolean isAd;
	private volatile boolean hasOpenUrl;
	/**
	 * Set by resolveCurrentVideo; for an ad it is a ScanVideo built from the ad's fields.
	 */
	private volatile Video currentVideo;
	/**
	 * Container found by the most recent loadPreview; setPreviewMute reads the preview from it.
	 */
	private ViewGroup container;
	/**
	 * Set when a preview view is created, so the "time" field of the pstp event measures the delay
	 * until onPrepared.
	 */
	private long startTime;

	private Handler handler;
	/**
	 * The wid of the last previewed video with its state: 1 once started, 2 once completed.
	 */
	private SimpleEntry<String, Integer> playState;

	/**
	 * Static accessors that give other classes, such as the handler built in canAutoPlay, access
	 * to private state.
	 */
	public static int getPosition(AutoPlayListView view) {
		return view.position;
	}

	public static VideoCtrlAttribute getCtrlAttribute(AutoPlayListView view, int position) {
		return view.findCtrlAttribute(position);
	}

	public static Handler getPreviewHandler(AutoPlayListView view) {
		return view.handler;
	}

	public static Video getCurrentVideo(AutoPlayListView view) {
		return view.currentVideo;
	}

	public static boolean isOpenUrl(AutoPlayListView view) {
		return view.hasOpenUrl;
	}

	public AutoPlayListView(Context context) {
		super(context);
		initScreenHeight();
	}

	public AutoPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenHeight();
	}

	/**
	 * 初始化变量
	 */
	private void initScreenHeight(){
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 是否能自动播放
	 */
	private boolean canAutoPlay() {
		// Creating the handler lazily here ensures it exists before any preview is loaded, because
		// every public entry point and scroll callback calls this method first.
		if (handler == null) {
			handler = new PreviewTimeHandler(this);
		}
		// All four must hold: external storage mounted, the Jelly Bean check passing,
		// AutoPlayGuard not blocking, and the auto-play setting on (it defaults to true).
		return "mounted".equals(Environment.getExternalStorageState()) && SettingsActivity.isJellyBeanSupported() && !AutoPlayGuard.isBlocked() && PrefsUtil.getBooleanPrefs("flag_auto_play_next", true);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewHeight = h;
		// Recomputed on every resize because findPlayPosition compares screen coordinates against
		// this value.
		screenGap = screenHeight - viewHeight;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Skipped while the full player controller is visible, so previews do not compete with it.
		if (!canAutoPlay() || isPlayControllerShown()) {
			return;
		}
		int overPosition = findPlayPosition(firstVisibleItem - getHeaderViewsCount(), view);
		// While scrolling, the old preview is only stopped. The position changes only when
		// scrolling goes idle, in onScrollStateChanged.
		if (overPosition != position) {
			resetCurrent();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (!canAutoPlay() || isPlayControllerShown()) {
			return;
		}

		// Header rows are subtracted so the index matches the data positions used in the row tags.
		int firstVisibleItem = getFirstVisiblePosition();
		int switchPosition = findPlayPosition(firstVisibleItem - getHeaderViewsCount(), view);
		// A new preview is loaded only once the list is idle, never during a fling.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			switchToPosition(switchPosition);
		}
	}

	/**
	 * Picks the first visible data row or the next one, comparing how far each is cut off at the
	 * list's top (screenGap) and the screen bottom. Returns -1 when neither row has a wrapper.
	 */
	private int findPlayPosition(int firstVisibleItem, AbsListView view) {
		int playPosition = firstVisibleItem;
		ViewGroup wrap1 = (ViewGroup) view.findViewWithTag("vd_wrap_tag" + firstVisibleItem);
		ViewGroup wrap2 = (ViewGroup) view.findViewWithTag("vd_wrap_tag" + (firstVisibleItem + 1));
		if (wrap1 == null && wrap2 == null){
			return -1;
		}else if (wrap1 == null){
			return firstVisibleItem + 1;
		}else if (wrap2 == null) {
			return firstVisibleItem;
		} else {
			int[] wrap1Location = new int[2];
			int[] wrap2Location = new int[2];
			wrap1.getLocationOnScreen(wrap1Location);
			wrap2.getLocationOnScreen(wrap2Location);
			// Both rows are fully inside. Example: gap 220, first top 300, second bottom 1800,
			// screen 1920. The first is 80 below the top and the second has 120 to spare, and
			// since 80 <= 120 the second row wins.
			if (wrap1Location[1] >= screenGap && (wrap2Location[1] + wrap2.getHeight()) <= screenHeight){
				if ((wrap1Location[1] - screenGap) <= (screenHeight - (wrap2Location[1] + wrap2.getHeight()))) {
					playPosition = firstVisibleItem + 1;
				}
			} else if (wrap1Location[1] >= screenGap && wrap2Location[1] + wrap2.getHeight() >= screenHeight) {
				playPosition = firstVisibleItem;
			} else if (wrap1Location[1] <= screenGap && wrap2Location[1] + wrap2.getHeight() <= screenHeight){
				playPosition = firstVisibleItem + 1;
			} else if (wrap1Location[1] <= screenGap && wrap2Location[1] + wrap2.getHeight() >= screenHeight){
				// Both rows are cut, and the second wins when the first's overlap at the top is at
				// least the second's overflow at the bottom. The branches are tried in order, so
				// on exact ties the earlier one applies.
				if (Math.abs(wrap1Location[1] - screenGap) >= Math.abs(screenHeight - (wrap2Location[1] + wrap2.getHeight()))) {
					playPosition = firstVisibleItem + 1;
				}
			} else {
				playPosition = -1;
			}
			return playPosition;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returns true to report the error as handled; no other work is done here.
		return true;
	}

	@TargetApi(9)
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Any exception here, including one from the cast of the context to BaseActivity, is
		// logged rather than thrown.
		try{
			// Clears any countdown message left from an earlier preview before a new countdown
			// starts.
			handler.removeMessages(0);
			mp.start();
			playState = new SimpleEntry<String, Integer>(currentVideo.wid, 1);
			if(isAd){
				Analytics.getInstance().event("stpa", "adid:" + currentVideo.wid, "type:" + AdType.INFO_VIDEO.toString(), "refer:"+((BaseActivity)getContext()).getRefer());
			}else{
				Analytics.getInstance().event("pstp", "wid:" + currentVideo.wid, "ctag:" + currentVideo.ctag, "refer:" + ((BaseActivity)getContext()).getRefer(), "time:" + (System.currentTimeMillis() - startTime));
			}
			int duration = mp.getDuration() / 1000;
			// The countdown is capped at 30 seconds: a 95000 ms clip gives 95, which becomes 30,
			// while a 12000 ms clip stays at 12.
			duration = duration <= 30 ? duration : 30;
			VideoCtrlAttribute ctrlAttribute = findCtrlAttribute(position);
			if(ctrlAttribute != null){
				ctrlAttribute.showPreview();
				ctrlAttribute.setPreviewTimeCount(String.valueOf(duration));
			}
			// Posts message 0 one second later, carrying the remaining seconds (duration - 1) for
			// PreviewTimeHandler.
			handler.sendMessageDelayed(handler.obtainMessage(0, duration - 1), 1 * 1000);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}

	@TargetApi(9)
	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeMessages(0);
		releasePreview();
		VideoCtrlAttribute ctrlAttribute = findCtrlAttribute(position);
		if (ctrlAttribute != null) {
			ctrlAttribute.showPlayArea();
			if (currentVideo != null) {
				// The duration is stored in seconds and converted to milliseconds for formatting.
				// The label is the "view now" text when the ad has an open URL; otherwise,
				// including for every non-ad video, it is the "install now" text.
				ctrlAttribute.setPlayBtnText(StringUtils.generateTime(currentVideo.duration * 1000L), hasOpenUrl ? "立即查看" : "立即安装");
				ctrlAttribute.setPreviewCompletion();
				playState = new SimpleEntry<String, Integer>(currentVideo.wid, 2);
				if (isAd) {
					Analytics.getInstance().event("sta", "sd:" + currentVideo.duration * 1000L, "adid:" + currentVideo.wid, "refer:"+((BaseActivity)getContext()).getRefer(), "r:1", "type:" + AdType.INFO_VIDEO.toString());
				} else {
					Analytics.getInstance().event("psp", "wid:" + currentVideo.wid, "ctag:" + currentVideo.ctag, "refer:" + ((BaseActivity) getContext()).getRefer());
				}
			}
		}
	}

	/**
	 * 切换位置
	 *
	 * @param position 位置提示
	 */
	private void switchToPosition(int position) {
		// Same position means nothing to do. Otherwise the old preview must be reset before the
		// field changes, because resetCurrent finds its views by the current position.
		if (position != this.position) {
			resetCurrent();
			this.position = position;
			//加载对应位置预览
			loadPreview(false);
		}
	}

	/**
	 * 重置当前位置预览
	 */
	private void resetCurrent() {
		// Removes pending countdown messages so a stale countdown cannot update a row after its
		// preview is released.
		if (handler != null) {
			handler.removeMessages(0);
		}
		releasePreview();
		VideoCtrlAttribute ctrlAttribute = findCtrlAttribute(position);
		if (ctrlAttribute != null) {
			ctrlAttribute.showIdle();
		}
	}

	/**
	 * 当前视频
	 */
	private Video resolveCurrentVideo() {
		// Both flags are cleared on each call so a previous ad's state does not carry over to a
		// plain video.
		isAd = false;
		hasOpenUrl = false;
		// Header views are added back because the adapter's indices include the headers.
		int pos = position + getHeaderViewsCount();
		Object object = getAdapter().getItem(pos);
		LogUtil.d("----------tag = " + position);
		if (object instanceof Video) {
			currentVideo = (Video) object;
		} else if (object instanceof Advertisement) {
			isAd = true;
			currentVideo = null;
			// StringUtil.isNull decides whether the ad has an open URL; onCompletion picks its
			// button text from this.
			if (!StringUtil.isNull(((Advertisement) object).openUrl)) {
				hasOpenUrl = true;
			}
			Advertisement ad = (Advertisement) object;
			// An ad without a video leaves currentVideo null, so loadPreview shows nothing for it.
			if (!TextUtils.isEmpty(ad.video)) {
				currentVideo = new ScanVideo();
				currentVideo.wid = ad.adid;
				currentVideo.adUrl = ad.video;
				currentVideo.preview = ad.video;
				currentVideo.duration = ad.duration;
			}
		}else{
			currentVideo = null;
		}
		return currentVideo;
	}

	/**
	 * 填充当前位置预览
	 */
	private void loadPreview(boolean autoPlay) {
		try {
			// Clamps the -1 that findPlayPosition can return to the first row.
			if(position < 0){
				position = 0;
			}
			container = findContainer(position);
			if (container != null) {
				container.removeAllViews();
				resolveCurrentVideo();
				// Rows without a preview URL stay empty.
				if(currentVideo == null  || TextUtils.isEmpty(currentVideo.preview)){
					return;
				}
				// Playback starts when forced by autoPlay, or when auto-play is on, the wid has no
				// history entry, and either the network type is 1 or downloadPreviewVideo returns
				// true. Otherwise the row gets a click-to-play button.
				if (autoPlay
						|| (PrefsUtil.getBooleanPrefs("flag_auto_play_next", true) && 
								DaoManager.getDao(HisVideoDao.class).getForEq(HisVideo.class, "wid", currentVideo.wid) == null 
								&& (NetworkUtil.getNetType() == 1 || FileHelper.downloadPreviewVideo(currentVideo.wid)))) {
					if(isAd){
						Analytics.getInstance().event("adpre", "adid:" + currentVideo.wid, "refer:"+((BaseActivity)getContext()).getRefer(), "type:" + AdType.INFO_IMAGE.toString());
					}
					container.addView(createPreview(currentVideo));
				} else {
					VideoCtrlAttribute ctrlAttribute = findCtrlAttribute(position);
					if (ctrlAttribute != null) {
						ctrlAttribute.setClickPlayBtn();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 开始自动播放
	 */
	public void startAutoPlay(){
		// Resets and reloads the current position, which restarts its preview when the checks in
		// loadPreview pass.
		if(!canAutoPlay()){
			return;
		}
		resetCurrent();
		loadPreview(false);
	}
	
	/**
	 * 播放被暂停
	 */
	public void onPlayPaused(){
		if(!canAutoPlay()){
			return;
		}
		resetCurrent();
		loadPreview(false);
		// currentVideo here is the item loadPreview just resolved, or the earlier value if no
		// container was found.
		if(currentVideo != null && !isAd){
			Analytics.getInstance().event("lpp", "wid:" + currentVideo.wid, "ctag:" + currentVideo.ctag, "refer:" + ((BaseActivity)getContext()).getRefer());
		}
	}
	
	/**
	 * 播放完成回调
	 */
	public void onPlayCompleted(){
		if(!canAutoPlay()){
			return;
		}
		resetCurrent();
		// Passing true skips the setting, history and network checks, so the current row's preview
		// always restarts after full playback.
		loadPreview(true);
		if (currentVideo != null && !isAd) {
			Analytics.getInstance().event("cpsp", "wid:" + currentVideo.wid, "ctag:" + currentVideo.ctag, "refer:" + ((BaseActivity) getContext()).getRefer());
		}
	}

	/**
	 * 播放器状态
	 */
	@TargetApi(9)
	private int getPlayState(String wid) {
		// States: 1 means started and 2 means completed. Any other wid, or no recorded preview,
		// gives 0.
		if (playState != null) {
			if (playState.getKey().equals(wid)) {
				return playState.getValue();
			}
		}
		return 0;
	}

	/**
	 * 点击预览区域
	 */
	public void reportPlayTap(String wid){
		if(canAutoPlay()){
			int type = getPlayState(wid);
			// Each state maps to its own analytics event; values other than 0, 1 and 2 log
			// nothing.
			switch (type) {
			case 0:
				Analytics.getInstance().event("ptpu", "wid:" + wid, "refer:"+((BaseActivity)getContext()).getRefer());
				break;
			case 1:
				Analytics.getInstance().event("ptpi", "wid:" + wid, "refer:"+((BaseActivity)getContext()).getRefer());
				break;
			case 2:
				Analytics.getInstance().event("ptpe", "wid:" + wid, "refer:"+((BaseActivity)getContext()).getRefer());
				break;
			}
		}
	}

	/**
	 * 停止自动播放
	 */
	public void stopAutoPlay() {
		if (!canAutoPlay()) {
			return;
		}
		resetCurrent();
	}

	/**
	 * 设置预览静音状态
	 */
	private void setPreviewMute(boolean mute){
		// Stores the new flag first so later previews pick it up, then applies it to the preview
		// now in the container.
		PrefsUtil.saveBooleanPrefs("flag_pre_view_mute", mute);
		Analytics.getInstance().event("prem", "from:" + (mute ? 0 : 1), "to:" + (mute ? 1 : 0), "refer:" + ((BaseActivity)getContext()).getRefer());
		if(container != null){
			// Assumes the container's only child is the PreVideoView added by loadPreview.
			PreVideoView preview = (PreVideoView) container.getChildAt(0);
			if(preview != null){
				preview.setMuted(mute);
			}
		}
	}
	
	/**
	 * 切换静音状态
	 * @param toggle 状态开关
	 */
	public void toggleMute(ImageView toggle){
		// The stored flag defaults to true (muted). Each call flips it and sets the icon for the
		// new state.
		if(PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true)){
			toggle.setImageResource(R.drawable.ic_sound_mute);
			setPreviewMute(false);
		}else{
			toggle.setImageResource(R.drawable.ic_sound);
			setPreviewMute(true);
		}
	}
	
	/**
	 * 释放预览资源
	 */
	private void releasePreview() {
		// Uses a local lookup by the current position rather than the container field, so this
		// releases whatever sits in that row.
		ViewGroup container = findContainer(position);
		if (container != null) {
			PreVideoView preview = (PreVideoView) container.getChildAt(0);
			if (preview != null) {
				// Cancels loading before releasing the player, then empties the container so the
				// row shows no video.
				preview.cancelLoad();
				preview.release();
			}
			container.removeAllViews();
		}
	}

	private VideoCtrlAttribute findCtrlAttribute(int position) {
		// The lookups by tag succeed only if adapter rows set "vd_ctrl_attr_tag" or
		// "vd_container_tag" followed by the data position.
		VideoCtrlAttribute childView = (VideoCtrlAttribute) findViewWithTag("vd_ctrl_attr_tag" + position);
		return childView == null ? null : childView;
	}

	/**
	 * 获取视频预览容器
	 */
	private synchronized ViewGroup findContainer(int position) {
		ViewGroup container = (ViewGroup) findViewWithTag("vd_container_tag" + position);
		return container == null ? null : container;
	}

	/**
	 * 判断play controller是否显示
	 */
	public boolean isPlayControllerShown() {
		// Searches the activity's content view for the player controller. A visible controller
		// pauses the scroll-driven preview logic.
		ViewGroup parent = (ViewGroup) ((BaseActivity)getContext()).findViewById(android.R.id.content);
		View playController = parent.findViewById(R.id.play_controller);
		return playController != null && playController.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * 创建播放视图
	 */
	private View createPreview(Video video) {
		// The preview fills its container and is centred in it.
		ViewGroup.LayoutParams vdParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((RelativeLayout.LayoutParams) vdParams).addRule(RelativeLayout.CENTER_IN_PARENT);
		PreVideoView preView = new PreVideoView(getContext());
		preView.setLayoutParams(vdParams);
		// This list receives error, prepared and completion callbacks, so onPrepared and
		// onCompletion act on the row at the current position.
		preView.setOnErrorListener(this);
		preView.setOnPreparedListener(this);
		preView.setOnCompletionListener(this);
		
		VideoCtrlAttribute ctrlAttribute = findCtrlAttribute(position);
		if(ctrlAttribute != null){
			ctrlAttribute.setPlayAd(isAd);
			ctrlAttribute.showLoading();
		}
		// The control view may be null here; it is passed to the progress listener as is.
		preView.setOnReceiveProgress(new PreviewProgressListener(this, ctrlAttribute));
		
		startTime = System.currentTimeMillis();
		// The source is set last, after the listeners and startTime, so every callback sees them
		// in place.
		preView.setPreviewSource(video);
		return preView;
	}
}
