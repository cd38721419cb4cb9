/*
 * Wraps a PlayController and the PlayView found inside it, forwarding playback calls to the view
 * and reporting changes to one optional listener. The constructor looks up the view and registers
 * this helper with both the view and the controller, so either can call back into it. playVideo
 * records a source tag, starts the video on the view, then tells the listener. Switching full
 * screen stops playback on the view, hides the controller only when entering, and notifies the
 * listener.
 */
package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.player.PlayController;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.PlayView;

import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放辅助类，屏蔽播放组件与逻辑的具体实现，对外提供统一的调用接口
 */
public class PlayHelper {
	private PlayController playController;
	private PlayView playView;
	/**
	 * Until the first playVideo call, getSourceTag returns this initial value rather than null.
	 */
	private String sourceTag = "";

	private PlayHelperListener listener;

	public PlayHelper(PlayController playController) {
		this.playController = playController;
		initViews();
	}

	/**
	 * 初始化终端组件
	 */
	private void initViews() {
		// The cast requires the layer with this id to be a PlayView.
		playView = (PlayView) playController.findViewById(R.id.playview_layer);
		// 初始化播放组件
		playView.setPlayHelper(this);
		// 设置播放屏幕事件回调
		playController.setPlayHelper(this);
	}

	/**
	 * 获取播放控制器
	 */
	public PlayController getPlayController() {
		return playController;
	}

	/**
	 * 快速拖动时进行跳转
	 * @param msec
	 */
	public void seekTo(long msec) {
		playView.seekTo(msec);
	}

	/**
	 * 获取播放视图
	 */
	public PlayView getPlayView() {
		return playView;
	}

	/**
	 * 获取当前播放方向状态
	 */
	public int getPlayState() {
		return playView.getOrientation();
	}

	/**
	 * 获取播放组件
	 */
	public VideoView getVideoView() {
		return playView.getVideoViewInstance();
	}

	/**
	 * 由UI组件通知播放视图状态的改变
	 * @param state
	 */
	public void notifyStateChanged(int state) {
		// Without a listener, state changes are silently dropped.
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	/**
	 * 播放视频
	 * @param video
	 * @param sourceTag
	 */
	public void playVideo(Video video, String sourceTag) {
		// The tag is stored before playback starts, so it is already current when the listener
		// hears onVideoChanged.
		setSourceTag(sourceTag);
		playView.playVideo(video);

		if (listener != null) {
			listener.onVideoChanged();
		}
	}

	/**
	 * 竖屏：进入全屏播放模式 <br>
	 * 横屏：退出全屏播放模式
	 */
	public void setFullScreen(boolean fscreen) {
		// Leaving full screen does not restore the controller's visibility here; only entering
		// changes it.
		playView.stopPlayback(fscreen);
		if (fscreen) {
			playController.setVisibility(View.INVISIBLE);
		}

		if (listener != null) {
			listener.onFullScreenChanged(fscreen);
		}
	}

	/**
	 * 屏幕未锁定时切换全屏播放模式
	 */
	public void togglePlay() {
		if (!playView.isScreenLocked()) {
			// An orientation of 1 leads to full screen; any other orientation is switched to mode
			// 1 instead. Nothing happens while the screen is locked.
			if (playView.getOrientation() == 1) {
				setFullScreen(true);
			} else {
				playView.setOrientationMode(1, false);
			}
		}
	}

	public void pausePlayback() {
		playView.pausePlayback();
	}

	public void resumePlayback() {
		playView.resumePlayback();
	}

	public String getSourceTag() {
		return sourceTag;
	}

	private void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	/**
	 * 实现播放状态到UI的回调机制 <br>
	 * 播放状态，show,hide等状态改变的事件
	 * @param listener
	 */
	public void setPlayListener(PlayHelperListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		playView.initPlayer();
	}

}
