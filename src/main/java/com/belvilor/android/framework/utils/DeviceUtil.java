/*
 * Derives and caches device identifiers for the app. getMacAddress builds a lasting id by trying,
 * in turn, its prefs cache, an "sid" file beside internal storage, the telephony device id, the
 * Wi-Fi MAC and finally a random "wq" value, then writes the result back to both prefs and that
 * file. Each candidate id goes through isValid, which rejects values found in the black list pref
 * and anything not purely alphanumeric. Other static helpers report phone capability and
 * navigation-bar layout.
 */
package com.belvilor.android.framework.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belvilor.android.framework.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class DeviceUtil {

	public static String FLAG_BLACK_LIST = "flag_black_list";

	final static boolean hasNavBar;
	static {
		HashSet<String> devicesWithoutNavBar = new HashSet<String>();
		devicesWithoutNavBar.add("HTC One V");
		devicesWithoutNavBar.add("HTC One S");
		devicesWithoutNavBar.add("HTC One X");
		devicesWithoutNavBar.add("HTC One XL");
		// Computed once at class load: needs ICS or later and a model outside the four listed
		// names.
		hasNavBar = CommonUtil.hasICS() && !devicesWithoutNavBar.contains(Build.MODEL);
	}

	public static boolean hasNavBar() {
		return hasNavBar;
	}

	/**
	 * 是否电话
	 */
	public static boolean isPhone(){
		boolean isPhone = false;

		try {
			TelephonyManager tm = (TelephonyManager) Application.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE);
			// Any phone type other than NONE counts; an exception leaves the result false.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				isPhone = true;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return isPhone;
	}
	
	/**
	 * 是否有综合按键
	 */
	public static boolean hasCombBar(){
		boolean hasCombBar = false;
		
		// True only for non-phones on API 11 through 16 inclusive, e.g. a device with no phone
		// radio on API 13.
		if(!isPhone() && Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 16){
			hasCombBar = true;
		}
		return hasCombBar;
	}
	
	public static String getDeviceId() {
		String sid = PrefsUtil.getCommonStringPrefs("deviceId", "");
		// The cached id is checked again, so a value blacklisted later forces a fresh lookup.
		if (isValid(sid)) {
			return sid;
		}
		try {
			TelephonyManager tm = (TelephonyManager) Application.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (isValid(deviceId)) {
				// Only a valid id is cached; otherwise "" is returned and the next call queries
				// again.
				PrefsUtil.saveCommonStringPrefs("deviceId", deviceId);
				return deviceId;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return "";
	}

	public static String getImsi() {
		String imsi = PrefsUtil.getCommonStringPrefs("imsi", "");
		// IMSI skips isValid: any non-empty cached or returned value is kept.
		if (StringUtil.isNull(imsi)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) Application.getInstance().getSystemService(
						Context.TELEPHONY_SERVICE);

				imsi = telephonyManager.getSubscriberId();
				if(!StringUtil.isNull(imsi)) {
					PrefsUtil.saveCommonStringPrefs("imsi", imsi);
				}
			} catch (Exception e) {
				LogUtil.e(e);
				imsi = "";
			}
		}
		return imsi;
	}

	public static String getMacAddress() {
		String id = PrefsUtil.getCommonStringPrefs("mac", "");
		if (isValid(id)){
			return id;
		}
		//如果无法获取使用sid
		id = loadSid();
		if (StringUtil.isNull(id)) {
			id = getDeviceId();
			LogUtil.d("-----> device id : " + id);
			if (StringUtil.isNull(id)) {
				id = getWifiMac();
				LogUtil.d("-----> mac id : " + id);
				if (StringUtil.isNull(id)) {
					id = "wq"+Math.abs(new Random().nextInt());
				}
			}
		}
		// Both stores are rewritten even when the id came from the file, keeping them in step.
		PrefsUtil.saveCommonStringPrefs("mac", id);
		saveNewSid(id);
		return id;
	}

	private static boolean isValid(String sid) {
		if(!StringUtil.isNull(sid)){
			sid = sid.trim();
			String blacks = PrefsUtil.getCommonStringPrefs(FLAG_BLACK_LIST, "");
			// The black list test is a substring check against the whole stored string.
			if(StringUtil.isNotNull(blacks) && blacks.contains(sid)){
				return false;
			}
			// E.g. "a1b2" passes, while "a1:b2" or "a1 b2" fails.
			return sid.matches("[a-zA-Z0-9]+");
		}
		return false;
	}

	private static String getWifiMac() {
		try {
			WifiManager wifiMan = (WifiManager) Application.getInstance().getSystemService(
					Context.WIFI_SERVICE);
			String mac = wifiMan.getConnectionInfo().getMacAddress();
			if(!StringUtil.isNull(mac)){
				// Colons and hyphens are removed so a colon-separated MAC becomes plain hex that
				// can pass isValid.
				mac = mac.replaceAll("[\\:-]", "");
				if(isValid(mac)){
					return mac.toLowerCase();
				}
				return "";
			}
			// A null or empty MAC is returned as is; callers test it with isNull.
			return mac;
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return "";
	}


	public static String loadSid() {
		FileReader fr = null;
		BufferedReader br = null;
		File sidPathDir = getSidDir();
		if(sidPathDir == null){
			return "";
		}
		File sidPath = new File(sidPathDir, "sid");
		try{
			String sid = "";
			if (sidPath.exists()){
				fr = new FileReader(sidPath);
				br = new BufferedReader(fr);
				// Only the first line is read; invalid content yields "".
				String line = br.readLine();
				if(isValid(line)){
					sid = line;
				}
			}
			return sid;
		}catch (Exception e) {
			LogUtil.e(e);
		}finally {
			try {
				if (fr != null) {
					fr.close();
				}
				if(br != null){
					br.close();
				}
			}catch (Exception e){
				LogUtil.e(e);
			}
		}
		return "";
	}


	public static void saveNewSid(String sid) {
		FileWriter fw = null;
		File sidPathDir = getSidDir();
		if(sidPathDir == null){
			return;
		}
		File sidPath = new File(sidPathDir, "sid");
		try {
			if (!sidPath.exists()) {
				sidPath.createNewFile();
			}
			// FileWriter truncates the file, so it holds only the latest sid.
			fw = new FileWriter(sidPath);
			fw.write(sid);
			fw.flush();
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	private static File getSidDir() {
		try {
			String path = "";
			List<SDCardManager.SDCardInfo> sdcards = SDCardManager.getExternalStorageDirectory();
			// A single storage entry is used even if external; otherwise the first non-external
			// entry wins, and with none the path stays empty and null is returned.
			if(sdcards.size() == 1){
				path = sdcards.get(0).path;
			}
			//优先放内置存储
			for(SDCardManager.SDCardInfo sdcard: sdcards){
				if(!sdcard.isExternal){
					path = sdcard.path;
					break;
				}
			}
			if(StringUtil.isNotNull(path)){
				// The sid directory is the parent of the storage path, not the storage root.
				File sidPathDir = new File(path).getParentFile();
				if(sidPathDir != null && !sidPathDir.exists()){
					sidPathDir.mkdirs();
				}
				return sidPathDir;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return null;
	}
}
