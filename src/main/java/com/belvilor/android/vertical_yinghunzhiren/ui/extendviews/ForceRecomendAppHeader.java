/*
 * A header that prompts the user to install or launch another app, through dialogs from
 * ForceInstallManager. showAppPrompt records the referring page, logs a page start, and fills the
 * description from the install state and from whether the referrer is "pmypl". A click on the
 * header then opens an install or launch dialog for that referrer. For other referrers it uses the
 * current item from the RelatedDataProvider set by setOnHeaderClickListener. The divider methods
 * only hide views.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.RelatedDataProvider;

public class ForceRecomendAppHeader extends LinearLayout implements View.OnClickListener {
	private TextView descView;
	private TextView topDivider;
	private TextView bottomDivider;
	private LinearLayout contentLayout;
	private RelatedDataProvider headerClickListener;
	/**
	 * Empty until showAppPrompt runs, so a click before that falls to the non-"pmypl" branch.
	 */
	private String refer = "";

	public ForceRecomendAppHeader(Context context) {
		super(context);
		initViews();
	}

	public ForceRecomendAppHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.layer_recommend_app_header, this);
		descView = (TextView) findViewById(R.id.tv_recommend_app_des);
		topDivider = (TextView) findViewById(R.id.v_top_divider);
		bottomDivider = (TextView) findViewById(R.id.v_bottom_divider);
		contentLayout = (LinearLayout) findViewById(R.id.layer_header_content);
		this.setOnClickListener(this);
	}

	/**
	 * 隐藏内容
	 */
	public void hideContent() {
		contentLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示推荐信息
	 */
	public void showAppPrompt(String from) {
		refer = from;
		// The page name is the referrer followed by "force"; the same suffix is passed as the
		// source to every dialog.
		Analytics.getInstance().onPageStart("refer" + ":" + refer + "force","rseq:" + ((BaseActivity) getContext()).getReferSeq());
		// Only the INSTALL and LAUNCH states change the content. For any other state its
		// visibility and text stay as they were.
		if (ForceInstallManager.getInstance().getInstallState(getContext()) == InstallState.INSTALL) {
			contentLayout.setVisibility(View.VISIBLE);
			// The "pmypl" referrer gets playlist wording; every other referrer gets the play-video
			// wording.
			if ("pmypl".equals(refer)) {
				descView.setText(getContext().getString(R.string.install_app_add_playlist));
			} else {
				descView.setText(getContext().getString(R.string.install_app_play_video));
			}
		} else if (ForceInstallManager.getInstance().getInstallState(getContext()) == InstallState.LAUNCH) {
			contentLayout.setVisibility(View.VISIBLE);
			if ("pmypl".equals(refer)) {
				descView.setText(getContext().getString(R.string.launch_app_add_playlist));
			} else {
				descView.setText(getContext().getString(R.string.launch_app_play_video));
			}
		}
	}

	public void hideTopDivider() {
		topDivider.setVisibility(View.GONE);
	}

	public void hideBottomDivider() {
		bottomDivider.setVisibility(View.GONE);
	}

	public void hideDividers() {
		topDivider.setVisibility(View.GONE);
		bottomDivider.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// For "pmypl" the dialog depends only on the install state. For any other state a click
		// does nothing.
		if ("pmypl".equals(refer)) {
			if (ForceInstallManager.getInstance().getInstallState(getContext()) == InstallState.INSTALL) {
				ForceInstallManager.getInstance().showInstallDialog((BaseActivity) getContext(), null, false, refer + "force", "", true, refer);
			} else if (ForceInstallManager.getInstance().getInstallState(getContext()) == InstallState.LAUNCH) {
				ForceInstallManager.getInstance().showLaunchDialog((BaseActivity) getContext(), null, false, refer + "force", "");
			}
		} else {
			// Without a provider, or when it has no current item, the click does nothing.
			if (headerClickListener != null && headerClickListener.getCurrentData() != null) {
				Object obj = headerClickListener.getCurrentData();
				if (obj instanceof Video) {
					ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) getContext(), (Video) obj, false, refer + "force",
							ForceInstallManager.TYPE_LAUNCH, ((Video) obj).title, refer);
				} else if (obj instanceof PlayList) {
					PlayList playList = (PlayList) obj;
					// For a playlist the first video is passed, or null when the list is empty,
					// with the playlist name as the title.
					ForceInstallManager.getInstance().showForceInstallDialog((BaseActivity) getContext(),
							CommonUtil.isEmpty(playList.videos) ? null : playList.videos.get(0), false, refer + "force",
							ForceInstallManager.TYPE_LAUNCH, playList.name, refer);
				}
			}
		}
	}

	/***
	 * 点击事件接口
	 */
	public void setOnHeaderClickListener(RelatedDataProvider listener) {
		headerClickListener = listener;
	}
	
}
