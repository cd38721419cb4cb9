/*
 * Holds the current user as a lazily built singleton and derives per-user storage names from it.
 * login stores the user, reloads the root path from common prefs, saves the user's database name,
 * switches the application database and persists the user through UserInfoDao. logout clears the
 * cached fields and points the store at the database of a placeholder sid user. Database file
 * names and user directories start with either the sid or "uid_" plus the uid, followed by a child
 * or adult suffix chosen by profile.
 */
package com.belvilor.android.framework.session;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.SDCardManager;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.File;

public class Session {

	public static final String UID_PRE_FIX = "uid_";

	/**
	 * Volatile, so a write from login, logout or getUserInfo is visible to other threads. The
	 * other fields have no such guard.
	 */
	private volatile UserInfo userInfo;

	private String rootPath;

	private String dbName;
	
	private Session() {
		LogUtil.d("--------create session--------");
	}

	/**
	 * Holder idiom: the Session is created on the first getInstance call, and class initialisation
	 * makes that creation thread-safe.
	 */
	private static class SessionHolder {
		private static Session instance = new Session();
	}

	public static Session getInstance() {
		return SessionHolder.instance;
	}
	
	public void login(UserInfo user) {
		this.userInfo =  user;
		rootPath = PrefsUtil.getCommonStringPrefs("root_file_path", "");
		// The store name is saved to prefs before switchDb is called.
		dbName = getDbName(user);
		PrefsUtil.saveStoreName(dbName);
		Application.getInstance().switchDb(null, null, null);
		// The dao is looked up after switchDb, so the user is saved through whichever session is
		// current after the switch.
		UserInfoDao dao = DaoManager.getDao(UserInfoDao.class);
		dao.saveUser(user);
	}
	
	public void logout() {
		this.userInfo = null;
		this.rootPath = null;
		this.dbName = null;
		// If isSidUser holds for this placeholder, its store name is "sid" plus a suffix. For
		// example, any profile other than "general_child" gives "sid_general_adult.db".
		UserInfo sidUser = new UserInfo();
		sidUser.sid = "sid";
		sidUser.source = UserInfo.USER_TYPE_SID;
		sidUser.profile = PrefsUtil.getProfile();
		PrefsUtil.saveStoreName(getDbName(sidUser));
		Application.getInstance().switchDb(null, null, null);
	}

	public UserInfo getUserInfo() throws IllegalUserException {
		// Falls back to the stored user when nothing is cached and caches the result. Throws
		// IllegalUserException when both are null.
		if (userInfo == null) {
			UserInfoDao dao = DaoManager.getDao(UserInfoDao.class);
			userInfo = dao.getUser();
		}
		if (userInfo == null) {
			throw new IllegalUserException("userinfo is empty !!!");
		}
		return userInfo;
	}

	public boolean isLogined() {
		// Reads only the cached field, so it is false before login or getUserInfo has filled it,
		// even when a user is stored.
		if (userInfo != null && StringUtil.isNotNull(userInfo.uid)) {
			return true;
		}
		return false;
	}

	public String getProfile()  throws IllegalUserException{
		return getUserInfo().profile;
	}

	public String getRootPath() {
		if (StringUtil.isNull(rootPath)) {
			rootPath = PrefsUtil.getCommonStringPrefs("root_file_path", "");
		}
		return rootPath;
	}
	
	public String getDbName() {
		// Derives and caches the name from the cached user. Returns null after logout or before
		// any user is cached.
		if (StringUtil.isNull(dbName) && userInfo != null) {
			dbName = getDbName(userInfo);
		}
		return dbName;
	}
	
	public String getDbName(UserInfo user) {
		// Example: uid "42" with an adult profile gives "uid_42_general_adult.db".
		String fileName = "";
		if (user.isSidUser()) {
			fileName = user.sid + getDbSuffix(user);
		} else {
			fileName = Session.UID_PRE_FIX + user.uid + getDbSuffix(user);
		}
		return fileName;
	}
	
	private String getDbSuffix(UserInfo user) {
		if ("general_child".equals(user.profile)) {
			return "_general_child.db";
		}
		return "_general_adult.db";
	}
	
	public String getUserPath(UserInfo user) {
		// Example: root "/sdcard/app", uid "42" and profile "general_child" give
		// "/sdcard/app/uid_42/general_child/" with a "/" separator. A null user gives "".
		String uPath = "";
		if (user != null) {
			if (user.isSidUser()) {
				uPath = user.sid + getUserFileSuffix(user);
			} else {
				uPath = Session.UID_PRE_FIX + user.uid + getUserFileSuffix(user);
			}
			uPath = getRootPath() + File.separator + uPath;
		}
		return uPath;
	}
	
	private String getUserFileSuffix(UserInfo user) {
		if ("general_child".equals(user.profile)) {
			return File.separator + user.profile + File.separator;
		}
		return File.separator + "general_adult" + File.separator;
	}
	
	public void saveDefaultSdCardPath() {
		// save sd card path
		String sdPath = getDefaultSdCardPath();
		saveRootPath(sdPath);
	}

	public String getDefaultSdCardPath() {
		String sdPath = SDCardManager.getDefauleSDCardPath() + SDCardManager.getRootDirSuffix(false);
		return sdPath;
	}

	public void saveRootPath(String rPath) {
		// Updates both the cached value and the prefs key that login and getRootPath read.
		this.rootPath = rPath;
		PrefsUtil.saveCommonStringPrefs("root_file_path", rPath);
	}
}
