/*
 * Shows favorite, save and share buttons for the current video on a play screen. The icons are
 * tinted by the player state, and favorite and save are visible only when ForceInstallManager
 * reports the forced install as active. The context must be a PlayActivity, because init casts it
 * and later reads the player state and refer from it. Clicks do nothing until setVideoDesc wires
 * them, and the click handlers read the video set by setCurVideo.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

import unnamed.ForceInstallManager;

/**
 * 视频详情操作栏
 *
 */
public class VideoDescActionBar extends LinearLayout implements View.OnClickListener {

	private ImageButton shareButton;
	private ImageButton saveButton;
	private ImageButton favorButton;
	private PlayActivity playActivity;
	private LinearLayout descContainer;
	private Video video;

	public VideoDescActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoDescActionBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Any other context type throws ClassCastException here.
		playActivity = (PlayActivity) context;

		View.inflate(context, R.layout.include_video_desc_actionbar, this);

		favorButton = (ImageButton) findViewById(R.id.btn_favor);
		saveButton = (ImageButton) findViewById(R.id.btn_keep);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		descContainer = (LinearLayout) findViewById(R.id.ll_video_desc);
	}

	/**
	 * Also lays out the description row horizontally.
	 */
	public void setVideoDesc() {
		descContainer.setOrientation(LinearLayout.HORIZONTAL);
		favorButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	public void setCurVideo(Video video) {
		this.video = video;
		updateButtons();
	}

	/**
	 * Re-applies the stored video, so the icons pick up the current player state.
	 */
	public void refresh() {
		setCurVideo(video);
	}

	private void updateButtons() {
		// A null video leaves all icons and visibilities unchanged.
		if (video != null) {
			int playMode = playActivity.getPlayerState();
			// A saved video shows the favorited icon in both modes; the !saved checks below keep
			// it from being overwritten.
			if (video.saved) {
				favorButton.setImageResource(R.drawable.ic_favorited);
			}
			// Player state 1 selects the gray icon set; any other state selects the white set.
			if (playMode == 1) {
				if (!video.saved)
					favorButton.setImageResource(R.drawable.ic_favorite_gray);
				saveButton.setImageResource(R.drawable.ic_save_gray);
				shareButton.setImageResource(R.drawable.ic_share_gray);
			} else {
				if (!video.saved)
					favorButton.setImageResource(R.drawable.ic_favorite_white);
				saveButton.setImageResource(R.drawable.ic_save_white);
				shareButton.setImageResource(R.drawable.ic_share_white);
			}

			if (ForceInstallManager.getInstance().isForceInstallActive(playActivity)) {
				favorButton.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.VISIBLE);
			} else {
				favorButton.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == shareButton) {// 分享
			// Passes the activity's refer, an empty string, 1 and the current player state along
			// with the video.
			BlutoothShareActivity.start(playActivity, video, playActivity.getRefer(), "", 1, playActivity.getPlayerState());
		} else if (view == saveButton) {
			// Save and favor open the same dialog, with the same arguments except for the final
			// tag string.
			ForceInstallManager.getInstance().showForceInstallDialog(playActivity, null, true, playActivity.getRefer(), 9, video.title, "likv2_play");
		} else if (view == favorButton) {
			ForceInstallManager.getInstance().showForceInstallDialog(playActivity, null, true, playActivity.getRefer(), 9, video.title, "likv1_play");
		}
	}
}
