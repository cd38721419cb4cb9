package com.belvilor.android.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belvilor.android.framework.Application;

public class NetworkUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：ConnectivityManager.TYPE_MOBILE(0)、TYPE_WIFI(1)，无网络为-1
	 */
	public static int getNetType() {
		NetworkInfo info = getActiveNetwork(Application.getInstance());
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static boolean isWifiAvailable() {
		return getNetType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileAvailable() {
		return getNetType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 用户是否允许使用3G/4G网络（设置中的移动网络开关）
	 */
	public static boolean isAllowedMobileDownLoad() {
		return PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play", false);
	}

	/**
	 * 网络描述：wifi、2g、3g、4g、mobile，无网络为none
	 */
	public static String getNetMode() {
		NetworkInfo info = getActiveNetwork(Application.getInstance());
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "mobile";
		}
	}
}
