package com.belvilor.android.vertical_yinghunzhiren;

import android.app.Activity;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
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

    /**
     * @return app实例.
     */
    public static WaquApplication getInstance2() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WaquApplication.instance = this;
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

    public Activity getBottomActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.get(0);
    }

    private void initDbName() {
        String storeName;
        if(!PrefsUtil.getCommonBooleanPrefs("app_inited",false)){
            LogUtil.d("----->新用户，检测profile");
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
