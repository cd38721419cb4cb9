/*
 * Sets up the app-wide state at process start. onCreate publishes this object as a static
 * singleton, creates the activity stack and picks the database store name before StartupGuard
 * runs. Activities are pushed onto and removed from the stack so other code can find the top
 * (current) or bottom activity. The public fields and the main-thread handler are mutable state
 * shared across the app.
 */
package com.belvilor.android.vertical_yinghunzhiren;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.parser.SyncParserScriptTask;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.util.Stack;

import unnamed.StartupGuard;
import unnamed.UserDataUpgrader;
import unnamed.UserInfoUtil;

public class WaquApplication extends Application {
    private static WaquApplication instance;
    private Stack<Activity> activityStack;
    public String storeName;
    /** 页面来源, 统计用 */
    public String source;
    public String pageSource;
    public String pendingSource;
    public Object pendingItem;
    public Object currentTopic;
    /** 延时任务: 10002 再次提醒最新视频, 10003 网络变化一分钟后同步脚本 */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10002) {
                sendBroadcast(new Intent("waqu_action_latest_video_tip").putExtra("show_latest_tip_network", true));
            } else if (msg.what == 10003) {
                SyncParserScriptTask.getInstance().syncParser();
            }
        }
    };

    /**
     * @return app实例.
     */
    public static WaquApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initDbName and StartupGuard.init, so getInstance() returns this object for
        // anything called after this line.
        WaquApplication.instance = this;
        // The stack exists only from here on; getActivityCount, pushActivity and removeActivity
        // assume onCreate has already run.
        activityStack = new Stack<Activity>();
        initDbName();
        StartupGuard.init();
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public boolean isActivityStackEmpty() {
        return activityStack == null || activityStack.isEmpty();
    }

    public Activity pushActivity(Activity activity) {
        return activityStack.push(activity);
    }

    public boolean removeActivity(Activity activity) {
        return activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.peek();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getBottomActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        // Index 0 holds the earliest activity still on the stack, because push adds at the end.
        return activityStack.get(0);
    }

    /**
     * Resolves the store name in three steps and always saves the result. A first launch
     * ("app_inited" false) saves a default profile and derives the name from the session. A later
     * launch reads the saved name, and if it is empty it derives one and upgrades the user data.
     * If the name is still empty, the profile falls back to "general_and" and the name is derived
     * again. This method never sets "app_inited" itself. The local storeName shadows the public
     * field, which is left unchanged.
     */
    private void initDbName() {
        String storeName;
        if(!PrefsUtil.getCommonBooleanPrefs("app_inited",false)){
            LogUtil.d("----->新用户，检测profile");
            // Falls back to "general_and" only when Config.DEFAULT_PROFILES is null or empty.
            if (StringUtil.isNotNull(Config.DEFAULT_PROFILES)) {
                PrefsUtil.saveProfile(Config.DEFAULT_PROFILES);
            } else {
                PrefsUtil.saveProfile("general_and");
            }
            storeName = Session.getInstance().getDbName(UserInfoUtil.getCurrentUserInfo());
            LogUtil.d("-----> db name " + storeName);
        }else {
            storeName = PrefsUtil.getStoreName();
            if (StringUtil.isNull(storeName)) {
                LogUtil.d("-----> new user upgrade app and db name is :" + storeName);
                storeName = Session.getInstance().getDbName(UserInfoUtil.getCurrentUserInfo());
                UserDataUpgrader.upgradeUserData();
            }
            LogUtil.d("-----> 用户的再次启动app，db name = " + storeName);
        }

        if(StringUtil.isNull(storeName)){
            PrefsUtil.saveProfile("general_and");
            storeName = Session.getInstance().getDbName(UserInfoUtil.getCurrentUserInfo());
        }
        LogUtil.d("-----> db 存到sp中, db name = "+storeName);
        PrefsUtil.saveStoreName(storeName);
    }
}
