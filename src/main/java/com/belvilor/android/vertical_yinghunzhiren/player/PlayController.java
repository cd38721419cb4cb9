/*
 * Turns touch gestures and hardware volume keys on the player into volume, screen-brightness and
 * seek-preview changes. Each change is shown in one of three overlays inflated from
 * include_play_controller, and only one of them is visible at a time. Touches go to a
 * TouchGestureDispatcher whose listener is a PlayGestureHandler built around this view. The static
 * methods that take the controller as argument give code outside the class access to its private
 * fields and overlay methods. setPlayHelper must be called before any touch or key event, because
 * both handlers read the play view from it without a null check.
 */
package com.belvilor.android.vertical_yinghunzhiren.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import io.vov.vitamio.utils.StringUtils;

import java.text.NumberFormat;

import unnamed.PlayControllerHandler;
import unnamed.PlayGestureCallback;
import unnamed.PlayGestureHandler;
import unnamed.PlayHelper;
import unnamed.TouchGestureDispatcher;

public class PlayController extends RelativeLayout {
	
	private Activity activity;
	
	private PlayHelper playHelper;
	
	private TouchGestureDispatcher gestureHelper;

	private AudioManager audioManager;
	
	/**
	 * Message codes for the handler; the volume and seek posts below first remove any pending
	 * message of the same code, so repeated input restarts the delay.
	 */
	private static final int MSG_HIDE_VOLUME = 3000;

	private static final int MSG_HIDE_BRIGHTNESS = 3002;

	private static final int MSG_HIDE_SEEK = 3001;

	/**
	 * Upper bound used by setVolume on the music stream; stays 0 when no AudioManager is
	 * available.
	 */
	private int maxVolume;
	
	private int currentVolume = 0;

	/**
	 * Starts at the same 0.01 floor that setScreenBrightness applies; within this class it is read
	 * and written only through the static accessors.
	 */
	private float brightness = 0.01f;

	/**
	 * Target position computed by showSeekPreview, in the video view's time units; it can be
	 * negative when a backward drag passes the start.
	 */
	private long seekPosition;

	private TextView dragTimeText, brightnessPercentText, volumePercentText;

	private ImageView forwardIcon, backIcon, brightnessIcon, volumeIcon;

	private LinearLayout timingLayout, brightnessLayout, volumeLayout;
	
	/**
	 * Set to true by showSeekPreview; this class clears it only through setDragging.
	 */
	private boolean dragging;

	private PlayGestureCallback gestureCallback = new PlayGestureHandler(this);

	private Handler handler;


	public static Activity getActivity(PlayController pc) {
		return pc.activity;
	}

	public static PlayHelper getPlayHelper(PlayController pc) {
		return pc.playHelper;
	}

	public static AudioManager getAudioManager(PlayController pc) {
		return pc.audioManager;
	}

	public static int getMaxVolume(PlayController pc) {
		return pc.maxVolume;
	}

	public static int getCurrentVolume(PlayController pc) {
		return pc.currentVolume;
	}

	/**
	 * The setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static int setCurrentVolume(PlayController pc, int volume) {
		pc.currentVolume = volume;
		return volume;
	}

	public static float getBrightness(PlayController pc) {
		return pc.brightness;
	}

	public static float setBrightness(PlayController pc, float brightness) {
		pc.brightness = brightness;
		return brightness;
	}

	public static long getSeekPosition(PlayController pc) {
		return pc.seekPosition;
	}

	public static long setSeekPosition(PlayController pc, long position) {
		pc.seekPosition = position;
		return position;
	}

	public static boolean isDragging(PlayController pc) {
		return pc.dragging;
	}

	public static boolean setDragging(PlayController pc, boolean dragging) {
		pc.dragging = dragging;
		return dragging;
	}

	public static LinearLayout getTimingLayout(PlayController pc) {
		return pc.timingLayout;
	}

	public static LinearLayout getBrightnessLayout(PlayController pc) {
		return pc.brightnessLayout;
	}

	public static LinearLayout getVolumeLayout(PlayController pc) {
		return pc.volumeLayout;
	}

	/**
	 * Entry points into the private volume, brightness and overlay methods for code outside the
	 * class.
	 */
	public static void adjustVolume(PlayController pc, int index) {
		pc.setVolume(index);
	}

	public static void adjustBrightness(PlayController pc, float brightness) {
		pc.setScreenBrightness(brightness);
	}

	public static void showBrightnessOverlayFraction(PlayController pc, float percent) {
		pc.showBrightnessOverlay(percent);
	}

	public static void showSeekPreviewFraction(PlayController pc, float percent, boolean frontTo) {
		pc.showSeekPreview(percent, frontTo);
	}

	public PlayController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public PlayController(Context context) {
		super(context);
		this.initViews(context);
	}

	private void initViews(Context context) {
		// The context must be an Activity, because brightness is applied to its window; any other
		// context fails this cast.
		this.activity = (Activity) context;
		handler = new PlayControllerHandler(this, null);
		LayoutInflater.from(activity).inflate(R.layout.include_play_controller, this);
		dragTimeText = (TextView) findViewById(R.id.tv_drag_time);
		forwardIcon = (ImageView) findViewById(R.id.iv_drag_forward);
		backIcon = (ImageView) findViewById(R.id.iv_drag_back);
		timingLayout = (LinearLayout) findViewById(R.id.ll_timing);
		brightnessPercentText = (TextView) findViewById(R.id.tv_brightness_percent);
		brightnessIcon = (ImageView) findViewById(R.id.iv_brightness);
		brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
		volumePercentText = (TextView) findViewById(R.id.tv_volume_percent);
		volumeIcon = (ImageView) findViewById(R.id.iv_volume);
		volumeLayout = (LinearLayout) findViewById(R.id.ll_volume_center);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Without an AudioManager, maxVolume stays 0 and the volume keys fall back to default
		// handling.
		if(audioManager != null) {
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		gestureHelper = new TouchGestureDispatcher(activity);
		gestureHelper.setListener(gestureCallback);
	}
	
	public void setPlayHelper(PlayHelper playHelper){
		this.playHelper = playHelper;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A locked screen swallows every touch, so neither gestures nor child views react.
		if(playHelper.getPlayView().isScreenLocked()) {
			return true;
		}
		// Only orientation 0 drives gestures; any other value gets default RelativeLayout
		// handling.
		if(playHelper.getPlayView().getOrientation() != 0){
			return super.onTouchEvent(event);
		}else{
			// Stops the parent from intercepting the rest of this gesture, so a drag is not taken
			// over by a scrolling container.
			getParent().requestDisallowInterceptTouchEvent(true);
			gestureHelper.dispatchTouchEvent(event);
		}
		return true;
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(playHelper.getPlayView().isScreenLocked()) {
			return true;
		}
		// Orientation 1 gives keys default handling; every other orientation handles the volume
		// keys here.
		if(playHelper.getPlayView().getOrientation() == 1){
			return super.dispatchKeyEvent(event);
		}
		boolean handled = false;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (audioManager == null) {
				handled = super.dispatchKeyEvent(event);
				break;
			}
			// Reads the live stream volume instead of the cached field, so changes made elsewhere
			// are kept: volume 7 plus VOLUME_UP sets 8.
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			setVolume(currentVolume + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
			handled = true;
			// Posts MSG_HIDE_VOLUME one second after the last press; holding the key keeps pushing
			// it back.
			handler.removeMessages(MSG_HIDE_VOLUME);
			handler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 1000);
			break;
		case KeyEvent.KEYCODE_MUTE:
			handled = super.dispatchKeyEvent(event);
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}
	
	private void setVolume(int index) {
		try {
			// Clamps to 0..maxVolume; with maxVolume 15, index 16 becomes 15 and the overlay shows
			// 100%.
			if (index > maxVolume) {
				index = maxVolume;
			} else if (index < 0) {
				index = 0;
			}
			
			if (audioManager != null) {
				// Flag 0 shows no system volume UI, so only this overlay reports the change.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
				float percent = (float) index / (float) maxVolume;
				showVolumeOverlay(percent);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	private void setScreenBrightness(float f) {
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		lpa.screenBrightness = f;
		// Clamps to 0.01..1.0 for this window only: 1.3 becomes 1.0 and 0 becomes 0.01, so the
		// screen never goes fully dark.
		if (lpa.screenBrightness > 1.0F) {
			lpa.screenBrightness = 1.0F;
		} else if (lpa.screenBrightness < 0.01F) {
			lpa.screenBrightness = 0.01F;
		}
		activity.getWindow().setAttributes(lpa);
	}

	
	/**
	 * Formats a locale-aware whole percent, so 0.456 gives 46%.
	 */
	private String formatPercent(float percent) {
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMaximumFractionDigits(0);
		return format.format(percent);
	}


	private void showVolumeOverlay(float percent) {
		timingLayout.setVisibility(View.GONE);
		brightnessLayout.setVisibility(View.GONE);
		volumeLayout.setVisibility(View.VISIBLE);
		volumePercentText.setText(formatPercent(percent));
		/**静音图标*/
		if(percent == 0){
			volumeIcon.setImageResource(R.drawable.bg_player_mute);		
		}else{
			volumeIcon.setImageResource(R.drawable.bg_player_volume);	
		}	
	}

	/**亮度,0-1*/
	private void showBrightnessOverlay(float percent) {
		timingLayout.setVisibility(View.GONE);
		volumeLayout.setVisibility(View.GONE);
		brightnessLayout.setVisibility(View.VISIBLE);
		brightnessPercentText.setText(formatPercent(percent));	
		
		// This threshold matches the 0.01 floor in setScreenBrightness, so minimum brightness
		// shows the dark icon.
		if(percent <= 0.01f){
			brightnessIcon.setImageResource(R.drawable.bg_player_darkness);	
		}else{
			brightnessIcon.setImageResource(R.drawable.bg_player_brightness);		
		}
		
	}
	
	/**快进/快退预览
	*/
	private void showSeekPreview(float percent, boolean frontTo) {
		// percent is a signed fraction of the total duration, added to the current position: with
		// duration 600000, current 120000 and percent 0.1, the target is 180000.
		long duration = playHelper.getVideoView().getDuration();
		long cur = playHelper.getVideoView().getCurrentPosition();
		long sp = cur + (long) (percent * duration);
		// A target past the end is dropped with no state or view change; a negative target is
		// kept.
		if (sp > duration) {
			return;
		} else {
			seekPosition = sp;
			dragging = true;
			brightnessLayout.setVisibility(View.GONE);
			volumeLayout.setVisibility(View.GONE);
			timingLayout.setVisibility(View.VISIBLE);
			// At position 0 the displayed time is forced to 0, while seekPosition keeps the
			// computed value.
			if (cur == 0) {
				sp = 0;
			}
			// abs keeps a negative target from printing with a minus sign.
			dragTimeText.setText(StringUtils.generateTime(Math.abs(sp)));
			backIcon.setVisibility(frontTo ? View.GONE : View.VISIBLE);
			forwardIcon.setVisibility(frontTo ? View.VISIBLE : View.GONE);
			// The seek message uses a 500 ms delay, half the volume delay.
			handler.removeMessages(MSG_HIDE_SEEK);
			handler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 500);
		}
	}
	
}
