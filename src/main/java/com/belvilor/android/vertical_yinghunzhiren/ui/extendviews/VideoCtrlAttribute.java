/*
 * A compound control that inflates the overlay shown on a video cover and switches it between
 * idle, loading, preview and play-area modes by toggling which child views are visible. Text for
 * the countdown, the end notice and the play button comes from regular or ad string resources,
 * chosen by the adPreview flag, with the value wrapped in a coloured HTML font tag. A mute button
 * flips a stored preference and applies it to the PreVideoView found in the video container.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.LoadRateUpdater;

public class VideoCtrlAttribute extends LinearLayout implements View.OnClickListener {
	
	public ImageView videoImage; //封面
	public TextView timeCountView; //预览时间
	private Animation loadingAnimation; //圆圈
	public ImageView loadingIcon; //圆圈
    private TextView loadRate; //预加载进度
	public ViewGroup playArea; //播放按钮,标题等
	public TextView replayPreview; //结束提示
	public ImageView closeAdPreview; //关闭广告
	public TextView playCount; //播放数量
	public TextView videoDesc; //视频标题
	public TextView playVideoBtn; //播放按钮文本
	public TextView clickPlayPreview; //点击播放
	public TextView pubTime; //更新时间
	public ImageView soundMuteBtn; //静音
	public TextView duration; //视频时长
	public ImageView tagIcon; //标签
	/**
	 * Set only through setPlayAd; it decides which string resources and which play-button text the
	 * setters use.
	 */
	private boolean adPreview;

	/**
	 * Loaded once in initViews and embedded as the font tag's color value in the countdown and
	 * play-button text.
	 */
	private int previewTextColor;

	public static TextView getLoadRateView(VideoCtrlAttribute attribute) {
		return attribute.loadRate;
	}

	public VideoCtrlAttribute(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VideoCtrlAttribute(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Initialize views.
	 */
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.include_video_ctrl_attr, this);
		previewTextColor = getResources().getColor(R.color.blue_normal);
		videoImage = (ImageView) findViewById(R.id.img_video);
		timeCountView = (TextView) findViewById(R.id.tv_time_count);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadRate = (TextView)findViewById(R.id.load_rate);
		loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
		// A linear interpolator keeps the spinner rotating at a constant speed.
		loadingAnimation.setInterpolator(new LinearInterpolator());

		playArea = (ViewGroup) findViewById(R.id.v_play_area);
		replayPreview = (TextView) findViewById(R.id.tv_replay_preview);
		closeAdPreview = (ImageView) findViewById(R.id.iv_close_ad_preview);
		playVideoBtn = (TextView) findViewById(R.id.tv_play_video);
		clickPlayPreview = (TextView) findViewById(R.id.tv_click_play_preview);
		videoDesc = (TextView) findViewById(R.id.tv_video_desc);
		playCount = (TextView) findViewById(R.id.tv_play_count);
		pubTime = (TextView) findViewById(R.id.tv_pub_time);
		duration = (TextView) findViewById(R.id.tv_duration);
        tagIcon = (ImageView) findViewById(R.id.iv_tag);
        soundMuteBtn = (ImageView) findViewById(R.id.iv_sound_mute);
        // Only the mute button is registered, so onClick handles no other view.
        soundMuteBtn.setOnClickListener(this);
	}

	/**
	 * Show preview countDown.
	 */
	public void showPreview() {
		loadingIcon.setVisibility(View.GONE);
		loadingIcon.setAnimation(null);
		loadRate.setVisibility(View.GONE);
		playArea.setVisibility(View.GONE);
		timeCountView.setVisibility(View.VISIBLE);
		// The preference defaults to true, meaning muted, which shows image level 0; unmuted shows
		// level 1.
		if (PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true)) {
			soundMuteBtn.setImageLevel(0);
		} else {
			soundMuteBtn.setImageLevel(1);
		}
		soundMuteBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Show playArea.
	 */
	public void showPlayArea() {
		playArea.setVisibility(View.VISIBLE);
		timeCountView.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.GONE);
		loadingIcon.setAnimation(null);
		loadRate.setVisibility(View.GONE);
		soundMuteBtn.setVisibility(View.GONE);
	}

	/**
	 * Show idle.
	 */
	public void showIdle() {
		loadingIcon.setVisibility(View.GONE);
		loadingIcon.setAnimation(null);
		loadRate.setVisibility(View.GONE);
        // The progress text is reset so that a later load starts from "0%".
        loadRate.setText("0%");
		timeCountView.setVisibility(View.GONE);
		playArea.setVisibility(View.GONE);
		clickPlayPreview.setVisibility(View.GONE);
		soundMuteBtn.setVisibility(View.GONE);
	}

	/**
	 * Show loading.
	 */
	public void showLoading() {
		loadingIcon.setVisibility(View.VISIBLE);
		loadingIcon.setAnimation(loadingAnimation);
        loadRate.setText("0%");
		loadRate.setVisibility(View.VISIBLE);
		timeCountView.setVisibility(View.GONE);
		playArea.setVisibility(View.GONE);
		clickPlayPreview.setVisibility(View.GONE);
		soundMuteBtn.setVisibility(View.GONE);
	}

    public void updateLoadRate(final int progress) {
        ((Activity) getContext()).runOnUiThread(new LoadRateUpdater(this, progress));
    }
	
	/**
	 * Set preview time count.
	 */
	public void setPreviewTimeCount(String text) {
		int timeCountRes = R.string.video_time_count;
		if (adPreview) {
			timeCountRes = R.string.video_ad_time_count;
		}
		// The value is wrapped in a font tag, inserted into the format string, and parsed as HTML
		// so that only the value is coloured.
		String timeCountTip = getContext().getString(timeCountRes, "<font color='" + previewTextColor + "'>" + text + "</font>");
		timeCountView.setText(Html.fromHtml(timeCountTip));
	}

	/**
	 * Set preview completion.
	 */
	public void setPreviewCompletion() {
		int endTimeCountRes = R.string.video_end_time_count;
		if (adPreview) {
			endTimeCountRes = R.string.video_ad_end_time_count;
		}
		replayPreview.setText(endTimeCountRes);
	}

	/**
	 * Set play button text.
	 */
	public void setPlayBtnText(String playCount, String tip) {
		// Ad previews show the tip text as given; regular previews show the formatted play count
		// in colour.
		if (adPreview) {
			playVideoBtn.setText(tip);
		} else {
			String text = getContext().getString(R.string.video_play_video, "<font color='" + previewTextColor + "'>" + playCount + "</font>");
			playVideoBtn.setText(Html.fromHtml(text));
		}
	}

	/**
	 * Set clickPlayBtn visible.
	 */
	public void setClickPlayBtn() {
		clickPlayPreview.setVisibility(View.VISIBLE);
	}

	/**
	 * Set play ad.
	 */
	public void setPlayAd(boolean playAd) {
		this.adPreview = playAd;
	}

	@Override
	public void onClick(View v) {
		if (v == soundMuteBtn) {
			// Looks up the container within this view's subtree and uses its first child; when the
			// container has no child, the preference and icon stay unchanged.
			ViewGroup container = (ViewGroup) findViewById(R.id.v_video_container);
			PreVideoView view = (PreVideoView) container.getChildAt(0);
			if (view != null) {
				boolean isMuted = PrefsUtil.getBooleanPrefs("flag_pre_view_mute", true);
				// The preference is flipped before the analytics event, which records the old and
				// new states as 0 for muted and 1 for unmuted.
				PrefsUtil.saveBooleanPrefs("flag_pre_view_mute", !isMuted);
				//埋点
				Analytics.getInstance().event("prem", "from:" + (isMuted ? 0 : 1), "to:" + (isMuted ? 1 : 0));
				view.setMuted(!isMuted);
				// The level follows the new state: if the view was muted before the click, it is
				// now unmuted and shows level 1, matching showPreview.
				int level = isMuted ? 1 : 0;
				soundMuteBtn.setImageLevel(level);
			}
		}
	}
}
