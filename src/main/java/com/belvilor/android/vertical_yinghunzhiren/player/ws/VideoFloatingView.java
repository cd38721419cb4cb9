/*
 * Floating video view dragged around inside a WindowManager window. It inflates a layout with a
 * Vitamio VideoView and an ImageView, hands both to a FloatingVideoController, and forwards play,
 * stop, toggle and release calls to it. Dragging moves the window by rewriting the x and y of the
 * LayoutParams given through setParams. A touch that ends within 10 pixels of where it started
 * toggles playback instead.
 */
package com.belvilor.android.vertical_yinghunzhiren.player.ws;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.FloatingVideoController;

public class VideoFloatingView extends RelativeLayout {

	/**
	 * Subtracting the finger's offset inside the view keeps the same spot of the view under the
	 * finger while dragging.
	 */
	private float touchOffsetX; // touch点在控件内的偏移X量
	private float touchOffsetY; // touch点在控件内的偏移Y量

	private float rawX; // touch点X;
	/**
	 * Screen Y minus the status bar height, the same coordinate space used for layoutParams.y.
	 */
	private float rawYOffset; // touch点Y值;

	private float downRawX; // down
	private float downRawYOffset;

	private WindowManager.LayoutParams layoutParams; // 窗口layoutParams
	private WindowManager windowManager; // windowManager

	private FloatingVideoController player;

	public VideoFloatingView(Context context) {
		super(context);
		init(context);
	}

	public VideoFloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(11)
	public VideoFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		windowManager = (WindowManager) context.getSystemService("window");

		LayoutInflater.from(context).inflate(R.layout.include_video_floating_ws, this);

		ImageView iv_sonic = (ImageView) findViewById(R.id.iv_sonic);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);

		player = new FloatingVideoController(context, videoView, iv_sonic);
		player.init();
	}

	public void playVideos(List<Video> videos, Video currentPlay) {
		player.play(videos, currentPlay);
	}

	public void stopPlayback() {
		player.stop();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The controller is released whenever the view leaves its window, before the superclass
		// handling runs.
		if(player != null) {
			player.release();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				downRawX = event.getRawX();
				downRawYOffset = event.getRawY() - getStatusBarHeight();
				rawX = event.getRawX();
				rawYOffset = event.getRawY() - getStatusBarHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				rawX = event.getRawX();
				rawYOffset = event.getRawY() - getStatusBarHeight();
				updateWindowPosition();
				break;
			case MotionEvent.ACTION_UP:
				// Compares the down point with the last recorded position, not with the UP event's
				// own coordinates. For example, down at x 300 with the last move at x 306 gives 6,
				// and under 10 on both axes counts as a tap.
				float offsetDownMoveX = Math.abs(downRawX - rawX); // 滑动offset
				float offsetDownMoveY = Math.abs(downRawYOffset - rawYOffset);
				if (offsetDownMoveX < 10 && offsetDownMoveY < 10) {
					togglePlayback();
				}
				break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the following MOVE and UP
		// events coming to this view.
		return true;
	}

	public void setParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	private void updateWindowPosition() {
		// Example: finger at raw (320, 560), status bar 50 and touch offset (40, 20) put the
		// window at x 280, y 490. setParams must be called before the first move, or layoutParams
		// is null here.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawYOffset - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	private void togglePlayback() {
		player.togglePlayback();
	}

	/**
	 * Shared by all instances. 0 means not yet found, so after a failed lookup 0 is returned and
	 * the lookup is retried on the next call.
	 */
	private static int statusBarHeight;

	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the internal dimen id status_bar_height by reflection and resolves it to
				// pixels with this view's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}

		return statusBarHeight;
	}

}
