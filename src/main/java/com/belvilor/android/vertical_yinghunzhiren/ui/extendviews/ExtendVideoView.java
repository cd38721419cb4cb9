/*
 * Wraps the Vitamio VideoView so that each playback call (setting a URI, start, pause, stop) first
 * runs the base behaviour, then notifies an optional CardActionListener, then updates a paused
 * flag that isPaused returns. Touches are swallowed while the hosting PlayActivity reports its
 * screen as locked.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

import io.vov.vitamio.widget.VideoView;

import unnamed.CardActionListener;

/** 
 * @description 视频View扩展
 */
public class ExtendVideoView extends VideoView {

	/**
	 * Optional. Each override checks it for null first, so playback still works when no listener
	 * is set.
	 */
	private CardActionListener videoStatusListener;

	/**
	 * True only after pause(). setVideoURI, start and stopPlayback each set it back to false.
	 */
	private boolean paused = false; // 标记暂停状态

	public ExtendVideoView(Context context) {
		super(context);
	}

	public ExtendVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExtendVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoStatusListener(CardActionListener videoStatusListener) {
		this.videoStatusListener = videoStatusListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the context is a PlayActivity, its playHelper and play view must exist. Returning
		// true consumes the event, so the base view's touch handling never runs.
		if (getContext() instanceof PlayActivity && ((PlayActivity) getContext()).playHelper.getPlayView().isScreenLocked()) {
			// 事件已被播放页消费
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Callback mapping: setVideoURI calls onRefresh, start calls onLoadMore, pause calls
		// onEmpty, and stopPlayback calls onRetry.
		super.setVideoURI(uri);
		if (videoStatusListener != null) {
			videoStatusListener.onRefresh();
		}
		paused = false;
	}

	@Override
	public void start() {
		super.start();
		if (videoStatusListener != null) {
			videoStatusListener.onLoadMore();
		}
		paused = false;
	}

	@Override
	public void pause() {
		super.pause();
		if (videoStatusListener != null) {
			videoStatusListener.onEmpty();
		}
		paused = true;
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		if (videoStatusListener != null) {
			videoStatusListener.onRetry();
		}
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

}
