package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.AppStartup;
import unnamed.LaunchHandler;

/**
 * 启动页：执行启动任务，首次启动进入画像页，否则进入首页
 */
public class LaunchActivity extends BaseActivity {

    /** 启动页停留时间 */
    public static final long SPLASH_DURATION = 1500L;

    private Handler handler = new LaunchHandler(this);

    private int turnTab = -1;

    public static void launchWithRefer(Activity activity, String refer) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.putExtra("refer", refer);
        activity.startActivity(intent);
    }

    public static void setTurnTab(LaunchActivity activity, int tab) {
        activity.turnTab = tab;
    }

    @Override
    public String getRefer() {
        return "plaunch";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_launch);
        AppStartup.initFileAndImageLoader();
        AppStartup.clearUserDataIfFlagged();
        AppStartup.init(this);
        AppStartup.markAppInited();
        AppStartup.registerHandlers(handler);
        handler.sendEmptyMessageDelayed(LaunchHandler.MSG_START_NEXT, SPLASH_DURATION);
    }

    /**
     * 首次启动(未选过画像)进入画像页，否则进入首页；启动参数(通知、强推等)原样带过去
     */
    public void startNextPage() {
        if (isFinishing()) {
            return;
        }
        boolean guided = PrefsUtil.getCommonBooleanPrefs("flag_guide", false);
        Intent intent = new Intent(this, guided ? MainActivity.class : GuideActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (turnTab >= 0) {
            intent.putExtra("turn_tab", turnTab);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
