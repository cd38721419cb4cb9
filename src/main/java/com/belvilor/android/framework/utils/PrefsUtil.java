/*
 * Wraps Android SharedPreferences in static helpers over three kinds of store: a common file for
 * app-wide values, a sync file shared by all users, and a per-user profile file chosen by
 * getSpName. Keys in the sync file carry the uid and an adult/child prefix, while keys in a
 * profile file carry only the adult/child prefix. Each typed getter opens its store and falls back
 * to the caller's default, and each saver writes one key with apply on Gingerbread or later and
 * commit otherwise. Profile methods do nothing and return the default or false when the UserInfo
 * is null, which is also what the session-based savers pass on when the session has no valid user.
 * Every call goes through Application.getInstance(), so the application object must exist before
 * any method here runs.
 */
package com.belvilor.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.UserInfo;

public class PrefsUtil {

	/**
	 * Name of the common preferences file; every getCommon and saveCommon method uses it, as do
	 * the profile, pre-profile and store-name helpers.
	 */
	public static final String CONFIG_FILE_NAME = "waqu_prefs";

	/**
	 * The sync store is one file for all users, so getUidKey puts the uid into each key to keep
	 * users' entries apart.
	 */
	public static final String CONFIG_SYNC_FILE_NAME = "waqu_sync";

	/**
	 * Appended to uid and profile to name a non-sid user's own file, e.g. uid 42 with profile
	 * general_child gives 42_general_child_wq_prefs.
	 */
	public static final String CONFIG_UID_SP_SUFFIX = "_wq_prefs";

	/**
	 * One file shared by every user for whom isSidUser() is true, so those users share a single
	 * profile store.
	 */
	public static final String CONFIG_USER_FILE_NAME = "waqu_user_prefs";

	//排除的组合
	public static final String FLAG_NOT_DOWN_LOAD_PL = "flag_not_down_load_pl";

	//排除的话题
	public static final String FLAG_NOT_DOWN_LOAD_TOPIC = "flag_not_down_load_topic";

	/**
	 * Key prefix for any profile other than general_child; TYPE_CHILD is used only for
	 * general_child, so the two profiles never read each other's keys.
	 */
	public static final String TYPE_ADULT = "type_adult_";

	public static final String TYPE_CHILD = "type_child_";

	/**
	 * 获取用户配置SP名称
	 *
	 * @param userInfo
	 * @return
	 */
	private static String getSpName(UserInfo userInfo) {
		// A sid user maps to CONFIG_USER_FILE_NAME, and any other user gets uid_profile plus
		// CONFIG_UID_SP_SUFFIX, so each uid and profile pair has its own file. userInfo must not
		// be null here; the public callers check first.
		return userInfo.isSidUser() ? CONFIG_USER_FILE_NAME : userInfo.uid + "_" + userInfo.profile + CONFIG_UID_SP_SUFFIX;
	}

	/**
	 * 获取SP Key
	 * @param userInfo
	 * @param key
	 * @return
	 */
	private static String getSpKey(UserInfo userInfo, String key) {
		// Only the exact string general_child selects the child prefix; a null profile or any
		// other value falls to the adult prefix, e.g. key k becomes type_adult_k.
		String prefix = "general_child".equals(userInfo.profile) ? TYPE_CHILD : TYPE_ADULT;
		return prefix + key;
	}

	/**
	 * 获取Uid SP Key
	 * @param userInfo
	 * @param key
	 * @return
	 */
	private static String getUidKey(UserInfo userInfo, String key) {
		String prefix = "general_child".equals(userInfo.profile) ? TYPE_CHILD : TYPE_ADULT;

		// The uid goes in front because the sync file is shared by all users: uid 42, profile
		// general_child and key k give 42_type_child_k.
		return userInfo.uid + "_" + prefix + key;
	}

	public static String getProfile() {
		// Kept in the common file, so the value is app-wide rather than per user; an unset value
		// reads as an empty string.
		return getCommonStringPrefs("app_profile", "");
	}

	public static void saveProfile(String profile) {
		saveCommonStringPrefs("app_profile", profile);
	}

	public static String getPreProfile() {
		return getCommonStringPrefs("flag_pre_profile", "");
	}

	public static void savePreProfile(String profile) {
		saveCommonStringPrefs("flag_pre_profile", profile);
	}

	public static String getStoreName() {
		return getCommonStringPrefs("app_store_name", "");
	}

	public static void saveStoreName(String store) {
		saveCommonStringPrefs("app_store_name", store);
	}


	public static boolean isSyncSuc(UserInfo userInfo, String key) {
		String uidKey = getUidKey(userInfo, key);
		// A key never written reads as false, so a sync counts as done only after setSyncFlag has
		// stored true for the same user, profile and key.
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_SYNC_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(uidKey, false);
	}

	public static void setSyncFlag(UserInfo userInfo, String key, boolean flag) {
		String uidKey = getUidKey(userInfo, key);
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_SYNC_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(uidKey, flag);
		// apply updates memory at once and writes to disk in the background; commit, used on older
		// platforms, blocks until the write is done.
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}

	}

	/**
	 * 保存同步数据
	 * @param userInfo
	 * @param key
	 * @param data
	 */
	public static void saveSyncData(UserInfo userInfo, String key, String data) {
		String uidKey = getUidKey(userInfo, key);
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_SYNC_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(uidKey, data);
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	/**
	 * 获取同步数据
	 * @param userInfo
	 * @param key
	 * @return
	 */
	public static String getSyncData(UserInfo userInfo, String key) {
		String uidKey = getUidKey(userInfo, key);
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_SYNC_FILE_NAME, Context.MODE_PRIVATE);
		// A missing entry comes back as an empty string, not null.
		return sharedPreferences.getString(uidKey, "");
	}

	/**
	 * 删除同步数据
	 * @param userInfo
	 * @param key
	 * @return
	 */
	public static boolean delSyncData(UserInfo userInfo, String key) {
		String uidKey = getUidKey(userInfo, key);
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_SYNC_FILE_NAME, Context.MODE_PRIVATE);
		// commit is used here even on newer platforms so the caller receives the write's outcome
		// as the return value.
		return sharedPreferences.edit().remove(uidKey).commit();
	}

	public static String getExcludePids(UserInfo userInfo) {
		// The exclude list is one string per user and profile; nothing stored, or no user, reads
		// as an empty string.
		return getProfileStringPrefs(userInfo, FLAG_NOT_DOWN_LOAD_PL, "");
	}

	public static void saveExcludePids(UserInfo userInfo, String pids) {
		saveProfileStringPrefs(userInfo, FLAG_NOT_DOWN_LOAD_PL, pids);
	}

	/**
	 * 当前用户不需要自动下载的趣单/频道
	 */
	public static void saveExcludePids(String pids) {
		// The session user can be null (see getSessionUser), and then the save is skipped without
		// any error.
		saveExcludePids(getSessionUser(), pids);
	}

	public static void saveExcludeCids(String cids) {
		saveExcludeCids(getSessionUser(), cids);
	}

	/**
	 * Logs an IllegalUserException from the session and returns null instead of throwing; the
	 * profile methods treat that null as having no user.
	 */
	private static UserInfo getSessionUser() {
		try {
			return Session.getInstance().getUserInfo();
		} catch (IllegalUserException e) {
			LogUtil.e(e);
			return null;
		}
	}

	public static String getExcludeCids(UserInfo userInfo) {
		return getProfileStringPrefs(userInfo, FLAG_NOT_DOWN_LOAD_TOPIC, "");
	}

	public static void saveExcludeCids(UserInfo userInfo, String cids) {
		saveProfileStringPrefs(userInfo, FLAG_NOT_DOWN_LOAD_TOPIC, cids);
	}

	/**
	 * ==================== 通用配置 ===========================
	 **/

	public static String getCommonStringPrefs(String key, String defaultValue) {
		// defaultValue is returned only when the key is absent from the common file.
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultValue);
	}

	/**
	 * This and the other un-prefixed get and save methods below only delegate to their Common
	 * versions, so they read and write the common file.
	 */
	public static String getStringPrefs(String key, String defaultValue) {
		return getCommonStringPrefs(key, defaultValue);
	}

	public static void saveStringPrefs(String key, String value) {
		saveCommonStringPrefs(key, value);
	}

	public static void saveCommonStringPrefs(String key, String value) {
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	/**
	 * ==================== 个性配置 ===========================
	 **/

	public static String getProfileStringPrefs(UserInfo userInfo, String key, String defValue) {
		// Without a user there is no file to pick, so the default is returned without reading.
		if(userInfo != null){
			String spName = getSpName(userInfo);
			// The key gets only the adult/child prefix, not the uid, because for non-sid users the
			// file name from getSpName already holds the uid.
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			return sharedPreferences.getString(uidKey, defValue);
		}
		return defValue;
	}

	public static void saveProfileStringPrefs(UserInfo userInfo, String key, String value) {
		// A null user makes the save a no-op with no signal to the caller.
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			Editor editor = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
			editor.putString(uidKey, value);
			if(CommonUtil.hasGingerbread()){
				editor.apply();
			}else{
				editor.commit();
			}
		}
	}

	public static void saveCommonLongPrefs(String key, long value) {
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	/**
	 * Reading a key that was stored under another type, e.g. a String, makes SharedPreferences
	 * throw ClassCastException, so a key must keep one type across save and get.
	 */
	public static long getCommonLongPrefs(String key, long defaultValue) {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, defaultValue);
	}

	public static long getLongPrefs(String key, long defaultValue) {
		return getCommonLongPrefs(key, defaultValue);
	}

	public static void saveLongPrefs(String key, long value) {
		saveCommonLongPrefs(key, value);
	}

	public static void saveProfileLongPrefs(UserInfo userInfo, String key, long value) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			Editor editor = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
			editor.putLong(uidKey, value);
			if(CommonUtil.hasGingerbread()){
				editor.apply();
			}else{
				editor.commit();
			}
		}

	}

	public static long getProfileLongPrefs(UserInfo userInfo, String key, long defValue) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			return sharedPreferences.getLong(uidKey, defValue);
		}
		return defValue;
	}

	public static void saveCommonIntPrefs(String key, int value) {
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	public static int getCommonIntPrefs(String key, int defaultValue) {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static int getIntPrefs(String key, int defaultValue) {
		return getCommonIntPrefs(key, defaultValue);
	}

	public static void saveProfileIntPrefs(UserInfo userInfo, String key, int value) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			Editor editor = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
			editor.putInt(uidKey, value);
			if(CommonUtil.hasGingerbread()){
				editor.apply();
			}else{
				editor.commit();
			}
		}

	}

	public static int getProfileIntPrefs(UserInfo userInfo, String key, int defValue) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			return sharedPreferences.getInt(uidKey, defValue);
		}
		return defValue;
	}

	public static void saveCommonBooleanPrefs(String key, boolean value) {
		Editor editor = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		if(CommonUtil.hasGingerbread()){
			editor.apply();
		}else{
			editor.commit();
		}
	}

	public static boolean getCommonBooleanPrefs(String key, boolean defaultValue) {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public static boolean getBooleanPrefs(String key, boolean defaultValue) {
		return getCommonBooleanPrefs(key, defaultValue);
	}

	public static void saveBooleanPrefs(String key, boolean value) {
		saveCommonBooleanPrefs(key, value);
	}

	public static void saveProfileBooleanPrefs(UserInfo userInfo, String key, boolean value) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			Editor editor = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
			editor.putBoolean(uidKey, value);
			if(CommonUtil.hasGingerbread()){
				editor.apply();
			}else{
				editor.commit();
			}
		}
	}

	public static boolean getProfileBooleanPrefs(UserInfo userInfo, String key, boolean defValue) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			return sharedPreferences.getBoolean(uidKey, defValue);
		}
		return defValue;
	}

	public static boolean deleteCommonKey(String key) {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		// commit is synchronous and its boolean reports whether the removal was written; removing
		// an absent key is not an error.
		return sharedPreferences.edit().remove(key).commit();
	}

	public static boolean containsCommonKey(String key) {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		// contains lets a caller tell an unset key from one stored with the default value, which
		// the typed getters cannot.
		return sharedPreferences.contains(key);
	}

	public static boolean deleteProfileKey(UserInfo userInfo, String key) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			// Only the current profile's prefixed key is removed; the same key under the other
			// adult/child prefix in the same file stays.
			return sharedPreferences.edit().remove(uidKey).commit();
		}
		return false;
	}

	public static boolean containsProfileKey(UserInfo userInfo, String key) {
		if(userInfo != null){
			String spName = getSpName(userInfo);
			String uidKey = getSpKey(userInfo, key);
			SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
			return sharedPreferences.contains(uidKey);
		}
		// With no user there is no file to look in, so the key counts as absent.
		return false;
	}

}
