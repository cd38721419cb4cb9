/*
 * Base application class that records itself as a process-wide singleton, then loads configuration
 * from assets and sets up services before refreshing the analytics online parameters. It opens one
 * database master and session lazily. Synchronized methods make concurrent callers share that one
 * connection, and switchDb and closeDb tear it down or replace it. It also tags outgoing
 * broadcasts with the package name and offers static checks for a foreground process and for a
 * running service.
 */
package com.belvilor.android.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.store.db.DaoMaster;
import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import java.util.List;

public abstract class Application extends android.app.Application {
	
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static Application singleton;
	public DaoMaster mDaoMaster;
	public DaoSession mDaoSession;

	public static Application getInstance() {
		return singleton;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before Config.init, which reads assets through getInstance().
		singleton = this;
		Config.init();
		// 初始化服务
		ServiceManager.init(singleton);
		MobclickAgent.updateOnlineConfig(this);//友盟在线参数更新
	}

	/**
	 * The listener is only used when the master is first opened, so passing a different listener
	 * later has no effect on an already open database.
	 */
	public synchronized DaoSession getDaoSession(DaoMaster.DatabaseOnUpgradeListener listener) {
		if (mDaoSession == null) {
    		if(mDaoMaster == null)
    			mDaoMaster = getDaoMaster(listener);
    		
    		mDaoSession = mDaoMaster.newSession();
    	}
        return mDaoSession;
	}
	
	private synchronized DaoMaster getDaoMaster(DaoMaster.DatabaseOnUpgradeListener listener) {
		if (mDaoMaster == null) {
	        // setup OpenHelper
			LogUtil.d("-----> to open db name is : " + PrefsUtil.getStoreName());
			// The file name comes from PrefsUtil.getStoreName, and the schema version passed is
			// the app's version code, which is -1 if the package lookup fails.
			DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, PrefsUtil.getStoreName(), getVersionCode());
			helper.setOnUpgradeListener(listener);
			mDaoMaster = new DaoMaster(helper.getWritableDatabase(), getVersionCode());
	    }
		return mDaoMaster;
	}
	
	/**
	 * Closes the current database first. Both supplied objects are adopted only if neither is
	 * null; otherwise a fresh master and session are opened under the stored name.
	 */
	public synchronized void switchDb(DaoMaster daoMaster, DaoSession daoSession, DaoMaster.DatabaseOnUpgradeListener listener) {
		closeDb();
		
		if (daoMaster != null && daoSession != null) {
			mDaoMaster = daoMaster;
			mDaoSession = daoSession;
		} else {
			getDaoSession(listener);
		}
	}

	public synchronized void closeDb() {
        if (mDaoSession != null) {
        	LogUtil.d("-----> to close db path is ; " + mDaoSession.getDatabase().toString());

            mDaoSession.clear();
            // Ends any open transaction before closing; without setTransactionSuccessful,
            // endTransaction rolls it back.
            if (mDaoSession.getDatabase().inTransaction()) {

                mDaoSession.getDatabase().endTransaction();
            }

            mDaoSession.getDatabase().close();
            mDaoSession = null;
        }
        // Cleared even when no session existed, so the next getDaoSession reopens the database.
        mDaoMaster = null;
    }
	
	@Override
	public void onLowMemory() {
		// 清理图片加载内存缓存
		ImageLoaderUtil.getInstance().clearMemoryCache();
		super.onLowMemory();
	}
	
	@Override
	public void sendBroadcast(Intent intent) {
		// Every broadcast sent through this context gets a "package" extra holding this app's
		// package name.
		intent.putExtra("package", getInstance().getPackageName());
		super.sendBroadcast(intent);
	}
	
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
	
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
     * 判断程序是否在前台运行
     */
	public static boolean isTopActivity(Context context, String packageName){
		// Returns true only when a process whose name equals packageName exactly has foreground
		// importance; an empty process list gives false.
		boolean isTop = false;
		ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (!CommonUtil.isEmpty(appProcesses)){
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					isTop = true;
					break;
				}
			}
		}
		return isTop;
	}

	public static boolean isRuningService(Context context,String serviceName){
		boolean isRunning = false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 400 running services and matches on the fully qualified class name.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(400);
		if (!CommonUtil.isEmpty(serviceList)){
			for (ActivityManager.RunningServiceInfo si : serviceList) {
				if (si.service.getClassName().equals(serviceName)){
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}
}
