/*
 * Builds the user center tab, with rows for history, the auto-rotate and mobile-data playback
 * switches, playback resolution, sharing, a careers page and an optional install banner. Each
 * switch is set from common prefs when the views are built; clicking a row sets the switch to the
 * opposite of the stored value, and onChanged saves the new value and sends an analytics event.
 * Resolution is picked in a single-choice dialog whose listener receives this activity;
 * resolutionIndex and refreshResolution are exposed statically for code outside the class. The
 * banner is re-evaluated on every resume and on every refreshTab call.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.JsonUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.ForceAppContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.MainTabTitleBar;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.SlipButton;

import unnamed.FetchFeedbackCountRequest;
import unnamed.ForceInstallManager;
import unnamed.ResolutionChoiceListener;
import unnamed.SlipButtonChangeListener;

public class UserCenterActivity extends BaseTabActivity implements SlipButtonChangeListener, View.OnClickListener {


	private RelativeLayout historyLayout;

	//自动旋转屏幕
	private SlipButton autoRotateSwitch;
	private RelativeLayout autoRotateLayout;

	private RelativeLayout resolutionLayout;
	private TextView resolutionValue;
	//3G/4G切换
	private RelativeLayout mobilePlayLayout;
	private SlipButton mobilePlaySwitch;
	private RelativeLayout shareLayout;

	private RelativeLayout employLayout;

	private ImageView forceBanner;
	/**
	 * Index 0 means "normal" and 1 any other stored resolution; it also marks the preselected item
	 * in the resolution dialog.
	 */
	private int resolutionIndex;

	@Override
	public String getRefer() {
		return "pme";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_center);

		initViews();
		bindListeners();
		// The feedback count request is started once, at creation.
		new FetchFeedbackCountRequest().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on each resume so that the banner follows the current force-install state.
		refreshForceBanner();
	}

	private void initViews() {

        MainTabTitleBar mainTabTitleBar = (MainTabTitleBar) findViewById(R.id.mtitle_bar);
        mainTabTitleBar.setUserCenterView();

		historyLayout = (RelativeLayout) findViewById(R.id.rlayout_user_history_layout);
		
		resolutionLayout = (RelativeLayout) findViewById(R.id.rl_play_resolu_change);
		resolutionValue = (TextView) findViewById(R.id.tv_play_resolu_value);
		autoRotateSwitch = (SlipButton) findViewById(R.id.sv_auto_rotate_screen);
		autoRotateLayout = (RelativeLayout) findViewById(R.id.rl_auto_rotate_screen);
		mobilePlaySwitch = (SlipButton) findViewById(R.id.sv_mobile_play_video);
		mobilePlayLayout = (RelativeLayout) findViewById(R.id.rl_mobile_play_video);
		autoRotateSwitch.setChecked(PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate",true));
		employLayout = (RelativeLayout) findViewById(R.id.rl_employ_people);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_app_share);
		
		forceBanner = (ImageView) findViewById(R.id.iv_force_banner);
		// The banner height is kept at 160/720 of the screen width; for example, a 1080 px screen
		// gives 1080 * 160 / 720 = 240 px. Multiplying before dividing avoids losing the fraction
		// in integer division.
		forceBanner.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 160 / 720;

		refreshResolutionText();
		refreshMobilePlay();
	}

	private void bindListeners() {
		historyLayout.setOnClickListener(this);
		resolutionLayout.setOnClickListener(this);
		mobilePlayLayout.setOnClickListener(this);
		mobilePlaySwitch.setOnChangedListener(this);
		shareLayout.setOnClickListener(this);
		employLayout.setOnClickListener(this);
		forceBanner.setOnClickListener(this);
		autoRotateLayout.setOnClickListener(this);
		autoRotateSwitch.setOnChangedListener(this);
	}

	private void refreshForceBanner() {
		if (forceBanner != null) {
			// The banner shows only when force install is active, the stored JSON string is not
			// empty, it parses, and it has a forceImg; every other case hides it.
			if (ForceInstallManager.getInstance().isForceInstallActive(this)) {
				String forceContentStr = PrefsUtil.getCommonStringPrefs("force_install_tag", "");
				if (StringUtil.isNotNull(forceContentStr)) {
					ForceAppContent content = JsonUtil.fromJson(forceContentStr, ForceAppContent.class);
					if (content == null || StringUtil.isNull(content.forceImg)) {
						forceBanner.setVisibility(View.GONE);
					} else {
						forceBanner.setVisibility(View.VISIBLE);
						ImageUtil.loadImage(content.forceImg, forceBanner);
					}
				} else {
					forceBanner.setVisibility(View.GONE);
				}
			} else {
				forceBanner.setVisibility(View.GONE);
			}
		}
	}

	private void refreshMobilePlay() {
		mobilePlaySwitch.setChecked(PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play",false));
	}

	private void refreshResolutionText() {
		String currentResolution = PrefsUtil.getCommonStringPrefs(
				"flag_play_resolution", "normal");
		// Any stored value other than "normal" is shown as super resolution with index 1.
		if ("normal".equals(currentResolution)) {
			resolutionValue.setText(R.string.video_normal_resolu);
			resolutionIndex = 0;
		} else {
			resolutionValue.setText(R.string.video_super_resolu);
			resolutionIndex = 1;
		}
	}

	public void initTitleBar() {
	}

	public boolean initClientInfo() {
		return true;
	}

	@Override
	public void refreshTab() {
		refreshForceBanner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == historyLayout) {
			HistoryActivity.start(this, getRefer());
		} else if(v == autoRotateLayout){
			// The switch is set from the inverse of the stored pref, not of the switch's shown
			// state; the new value is saved only in onChanged.
			autoRotateSwitch.setChecked(!PrefsUtil.getCommonBooleanPrefs("flag_pre_auto_rotate",true));
		}else if (v == mobilePlayLayout) {
			mobilePlaySwitch.setChecked(!PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play",false));
		} else if (v == resolutionLayout) {
			showResolutionDialog();
		} else if (v == shareLayout) {
			BlutoothShareActivity.start(this, getRefer());
		} else if (v == employLayout) {
			Message message = new Message();
			message.title = "VideoApp";
			message.url = "http://m.videoapp.example/career";
			// Opens a fixed careers page in the in-app web view through a Message carrying its
			// title and address.
			CommonWebviewActivity.launch(activity, message);
		} else if (v == forceBanner) {
			// The force-install dialog is shown with this screen's refer and the app name as its
			// arguments.
			ForceInstallManager.getInstance().showForceInstallDialog(this,
					null, true, getRefer(),
					2,
					getString(R.string.app_name), "");
		}
	}

	@Override
	public void onChanged(View v, boolean checkState) {
		// Each switch change is written to its pref and reported as an "esetting" event, with dto
		// 1 for on and 0 for off.
		if (v == autoRotateSwitch) {
			PrefsUtil.saveCommonBooleanPrefs("flag_pre_auto_rotate", checkState);
			Analytics.getInstance().event("esetting",
					"type:spin", "dto:" + (checkState ? 1 : 0));
		} else if (v == mobilePlaySwitch) {
			PrefsUtil.saveCommonBooleanPrefs("flag_switch_mobile_play", checkState);
			Analytics.getInstance().event("esetting",
					"type:chauthp", "dto:" + (checkState ? 1 : 0));
		}
	}

	private void showResolutionDialog() {
		// The dialog preselects the item at resolutionIndex; ResolutionChoiceListener handles the
		// choice with this activity.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(R.array.switch_resolu,
						resolutionIndex, new ResolutionChoiceListener(this)).create();
		dialog.show();
	}

	/**
	 * Static accessors let the choice listener and other classes read or set resolutionIndex and
	 * redraw the resolution text; setResolutionIndex returns the value it stored.
	 */
	public static int getResolutionIndex(UserCenterActivity activity) {
		return activity.resolutionIndex;
	}

	public static int setResolutionIndex(UserCenterActivity activity , int resolutionIndex) {
		activity.resolutionIndex = resolutionIndex;
		return resolutionIndex;
	}

	public static void refreshResolution(UserCenterActivity activity) {
		activity.refreshResolutionText();
	}
}
