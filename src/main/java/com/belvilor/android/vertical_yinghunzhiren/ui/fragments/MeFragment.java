/*
 * Builds the "me" menu page. onCreateView inflates a fresh menu view each time, stores its entries
 * in fields, loads their icons, shows the app version and sends every click to onClick. onClick
 * opens the screen for the tapped entry from the host MainActivity, passing refer "pme" where the
 * target takes one. updateLoginState runs when the view is built and on every resume: it shows
 * either the avatar or a recommend-app entry, depending on the ForceInstallManager install state.
 * getMainActivity lets code that holds the fragment reach its activity.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BlutoothShareActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.CommonWebviewActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.HistoryActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptPlaylistActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.KeptVideoActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.TopicsEditActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.ConnectionChecker;
import unnamed.ForceInstallManager;
import unnamed.InstallState;
import unnamed.MenuIconLoadListener;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity mainActivity;

    private View menuRootView;

    private LinearLayout menuContainer;

    private CircularImage avatarView;
    private TextView loginTextView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView countView;
    /**
     * These views are assigned in onCreateView and stay null until the first view is built.
     */
    public TextView recommendAppView;

    public TextView historyView;
    public TextView keptVideosView;
    public TextView playlistView;
    public TextView channelView;
    public TextView shareView;
    public TextView feedbackView;
    public TextView settingsView;
    public View webViewEntry;

    /**
     * Receives the load results of the six menu icons; it is built with this fragment.
     */
    private MenuIconLoadListener imageCallback;

    private ConnectionChecker helper;
    private boolean loggedIn;
    private long rseq;

    /**
     * The factory stores rseq in the arguments, where onCreate reads it back for the page-start
     * event.
     */
    public static MeFragment newInstance(long rseq) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rseq = getArguments().getLong("rseq");
    }

    @Override
    public void onFragmentResume() {
        // Re-checked on each resume, so coming back to this page shows the current install state.
        updateLoginState();
        Analytics.getInstance().onPageStart("refer:pme",
                "rseq:" + rseq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No caching, unlike the list fragments: every call inflates a new view, and the fields
        // then point to the newest one.
        View menuView = inflater.inflate(R.layout.include_popup_menu, null);

        avatarView = (CircularImage) menuView.findViewById(R.id.img_login);
        recommendAppView = (TextView) menuView.findViewById(R.id.tv_recommond_app);
        historyView = (TextView) menuView.findViewById(R.id.v_history);
        feedbackView = (TextView) menuView.findViewById(R.id.v_feedback);
        keptVideosView = (TextView) menuView.findViewById(R.id.v_keeped);
        shareView = (TextView) menuView.findViewById(R.id.v_share);
        channelView = (TextView) menuView.findViewById(R.id.v_channel);
        playlistView = (TextView) menuView.findViewById(R.id.v_playlist);
        settingsView = (TextView) menuView.findViewById(R.id.v_setting);
        webViewEntry = menuView.findViewById(R.id.v_web_view);
        loadMenuImages(menuView);

        helper = new ConnectionChecker();
        ((TextView) menuView.findViewById(R.id.tv_version)).setText("V" + Application.getInstance().getVersionName());
        // 设置监听
        historyView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        keptVideosView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        channelView.setOnClickListener(this);
        playlistView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        webViewEntry.setOnClickListener(this);
        recommendAppView.setOnClickListener(this);

        // Sets the avatar or recommend entry for the newly built view.
        updateLoginState();
        return menuView;
    }

    private void updateLoginState() {
        // A null view means onCreateView has not run, so a resume before that changes nothing.
        if (recommendAppView != null) {
            // In the NORMAL state the avatar is shown. In any other state the recommend entry is
            // shown, with one text for LAUNCH and another for every other state.
            if (ForceInstallManager.getInstance().getInstallState(mainActivity) == InstallState.NORMAL) {
                recommendAppView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
            } else {
                avatarView.setVisibility(View.GONE);
                recommendAppView.setVisibility(View.VISIBLE);
                if (ForceInstallManager.getInstance().getInstallState(mainActivity) == InstallState.LAUNCH) {
                    recommendAppView.setText("去示例正式版");
                } else {
                    recommendAppView.setText("免费升级到正式版");
                }
            }
        }
    }

    private void loadMenuImages(View view) {
        imageCallback = new MenuIconLoadListener(this, null);
        // Only the avatar is bound to a view here; each of the six menu icons is handed to
        // imageCallback instead.
        loadViewImage(view, R.id.img_login, R.drawable.app_icon);
        ImageUtil.loadResImage(R.drawable.ic_menu_video, imageCallback);
        ImageUtil.loadResImage(R.drawable.ic_menu_playlist, imageCallback);
        ImageUtil.loadResImage(R.drawable.ic_menu_history, imageCallback);
        ImageUtil.loadResImage(R.drawable.ic_menu_share, imageCallback);
        ImageUtil.loadResImage(R.drawable.ic_menu_feedback, imageCallback);
        ImageUtil.loadResImage(R.drawable.ic_menu_settings, imageCallback);
    }

    private void loadViewImage(View root, int viewId, int imgResId) {
        ImageUtil.loadImage(imgResId, (ImageView) root.findViewById(viewId));
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against the stored view, so a click reaches its screen only from
        // the views built by the latest onCreateView.
        if (v == keptVideosView) {
                KeptVideoActivity.start(mainActivity, "pme");
        } else if (v == playlistView) {
                KeptPlaylistActivity.start(mainActivity, "pme");
        }else if (v == channelView) {
            TopicsEditActivity.start(mainActivity, "pme");
        } else if(v == recommendAppView) {
            // LAUNCH opens the launch dialog; every other state opens the install dialog. Both
            // pass "pmeforce".
            if (ForceInstallManager.getInstance().getInstallState(mainActivity) == InstallState.LAUNCH) {
                ForceInstallManager.getInstance().showLaunchDialog(mainActivity, null, true, "pmeforce", "");
            } else {
                ForceInstallManager.getInstance().showInstallDialog(mainActivity, null, true, "pmeforce", "", true, "pme");
            }
        } else if (v == historyView) {
        	  HistoryActivity.start(mainActivity, "pme");
        } else if (v == shareView) {
            BlutoothShareActivity.start(mainActivity, "pme");
        } else if (v == feedbackView) {
        	FeedbackCenterActivity.start(mainActivity);
        } else if(v == settingsView) {
            SettingsActivity.launch(mainActivity);
        } else if(v == webViewEntry){
             // The web entry builds a Message with a title and a url and opens it in
             // CommonWebviewActivity.
             Message message = new Message();
             message.title = "示例";
             message.url = "http://careers.example/new/m.career.php";
             CommonWebviewActivity.launch(mainActivity, message);
        }

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onFragmentDestroy() {
        menuRootView = null;
        super.onFragmentDestroy();
    }

	/**
	 * Static accessor giving outside code that holds the fragment its host activity.
	 */
	public static MainActivity getMainActivity(MeFragment instance) {
		return instance.mainActivity;
	}
}
