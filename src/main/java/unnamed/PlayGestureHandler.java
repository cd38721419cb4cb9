/*
 * Applies touch gestures to a PlayController through its static accessors. onGestureStart
 * snapshots the window brightness, the music stream volume and a seek position into the
 * controller; the adjust methods then add each delta to that snapshot. onGestureEnd commits a
 * dragged seek, logs it and hides the brightness and volume overlays. Tap, swipe-up and scale
 * callbacks do nothing here.
 */
package unnamed;

import android.media.AudioManager;
import android.view.View;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.player.PlayController;

/**
 * 视频播放界面的触摸屏幕手势事件回调
 */
public class PlayGestureHandler implements PlayGestureCallback {

	final PlayController playController;
	private int savedVolume;

	public PlayGestureHandler(PlayController playController) {
		this.playController = playController;
	}

	@Override
	public void onGestureStart() {
		PlayController.setBrightness(playController, PlayController.getActivity(playController).getWindow().getAttributes().screenBrightness);

		if (PlayController.getAudioManager(playController) != null) {
			PlayController.setCurrentVolume(playController, PlayController.getAudioManager(playController).getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		PlayController.setSeekPosition(playController, PlayController.getPlayHelper(playController).getVideoView().getDuration());

		// A window without a brightness override reports a negative screenBrightness, so anything
		// at or below zero starts from half brightness; the 0.01 floor then catches tiny positive
		// values.
		if (PlayController.getBrightness(playController) <= 0) {
			PlayController.setBrightness(playController, 0.5f);
		}
		if (PlayController.getBrightness(playController) < 0.01f) {
			PlayController.setBrightness(playController, 0.01f);
		}

		if (PlayController.getCurrentVolume(playController) < 0) {
			PlayController.setCurrentVolume(playController, 0);
		}
	}

	@Override
	public void onGestureEnd() {
		// The seek is applied only when the controller recorded a drag; the flag is cleared
		// afterwards either way so the next gesture starts fresh.
		if (PlayController.isDragging(playController)) {
			Video curVideo = PlayController.getPlayHelper(playController).getPlayView().getVideo();
			if (curVideo != null) {
				// Logs the video's wid, sequence id and ctag with the target position; logging is
				// skipped when the play view has no video, but the seek below still runs.
				Analytics.getInstance().event("pseek", "wid:" + curVideo.wid, "seq:" + curVideo.sequenceId,
                "ctag:" + curVideo.ctag,
						"point:" + PlayController.getSeekPosition(playController));
			}
			PlayController.getPlayHelper(playController).seekTo(PlayController.getSeekPosition(playController));
		}
		PlayController.setDragging(playController, false);

		PlayController.getBrightnessLayout(playController).setVisibility(View.GONE);
		PlayController.getVolumeLayout(playController).setVisibility(View.GONE);
	}

	@Override
	public void adjustBrightness(float brightnessDelta) {
		// The overlay shows the window's screenBrightness as read back after the adjustment, not
		// the requested sum.
		PlayController.adjustBrightness(playController, PlayController.getBrightness(playController) + brightnessDelta);
		PlayController.showBrightnessOverlayFraction(playController, PlayController.getActivity(playController).getWindow().getAttributes().screenBrightness);
	}

	@Override
	public void seekBy(float posChange, boolean forward) {
		PlayController.showSeekPreviewFraction(playController, posChange, forward);
	}

	@Override
	public void onSwipeUp() {
	}

	@Override
	public void adjustVolume(float volumeDelta) {
		// The delta is a fraction of screen height, scaled by the max volume and added to the
		// starting volume: max 15, delta 0.2 and start 5 give 3 + 5 = 8. The int cast truncates
		// toward zero, so -0.25 × 15 = -3.75 becomes -3.
		int touchVolume = (int) ((PlayController.getMaxVolume(playController) * volumeDelta)) + PlayController.getCurrentVolume(playController);
		PlayController.adjustVolume(playController, touchVolume);
	}

	@Override
	public void onScaleStateChanged(float scaleFactor, int state) {
	}

	@Override
	public void onSingleTap() {
	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public void onLongPress() {
	}

}
