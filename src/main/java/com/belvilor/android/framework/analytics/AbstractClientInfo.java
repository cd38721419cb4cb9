/*
 * Builds one comma-separated "key:value" string that describes the device, app, user and network.
 * Analytics sends this string with each batch of events. Subclasses supply the MAC address, app
 * name and app version through the three abstract hooks. The remaining values come from Build,
 * TelephonyManager, screen metrics, preferences, Session and Config. Subclasses can add to the
 * builder from getClientInfoBuilder before it is turned into a string.
 */
package com.belvilor.android.framework.analytics;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;

public abstract class AbstractClientInfo {
	/**
	 * Preference key for a stored local DNS address; it is always appended as "ldns", with an
	 * empty value when the preference is unset.
	 */
	public static final String LOCAL_DNS_IP = "local_dns_ip";

	protected abstract String getMacAddress();

	protected abstract String getAppVersion();

	protected abstract String getAppName();

	protected Context context;

	public AbstractClientInfo(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Keys appear in a fixed order, and a missing optional value leaves out its whole segment:
	 * "dm" when the screen lookup throws, "profile" when empty, "uid" when there is no user info.
	 */
	protected StringBuilder getClientInfoBuilder() {
		StringBuilder sb = new StringBuilder();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		sb.append("ts:").append(System.currentTimeMillis());
		sb.append(",mac:").append(getMacAddress());
		sb.append(",sid:").append(DeviceUtil.getMacAddress());
		//添加mac地址的唯一标识
		sb.append(",pt:").append(Build.MODEL.replaceAll("[\\|,:]", ""));
		sb.append(",ps:").append(Build.VERSION.SDK_INT);
		sb.append(",op:").append(tm.getNetworkOperator().replaceAll("[\\|,:]", ""));
		try {
			// Any exception from the screen size lookup is swallowed, so the rest of the info
			// string is still built.
			sb.append(",dm:").append(ScreenUtil.getScreenWidth(context)).append("x").append(ScreenUtil.getScreenHeight(context));
		} catch (Exception e) {
		}
		// A null device id gives an empty "did" value rather than the text "null" or a failure in
		// replaceAll.
		sb.append(",did:").append(StringUtil.isNull(tm.getDeviceId()) ? "" : tm.getDeviceId().replaceAll("[\\|,:]", ""));
		sb.append(",app:").append(getAppName());
		sb.append(",appv:").append(getAppVersion());
		sb.append(",pid:").append(Config.PARTNER_ID);
		sb.append(",pkg:").append(Config.PACKAGE_ID);
		if (!TextUtils.isEmpty(PrefsUtil.getProfile())) {
			sb.append(",profile:").append(PrefsUtil.getProfile());
		}
		sb.append(",density:").append(ScreenUtil.getDensity(context));
		try {
			// Exceptions from Session are ignored, so the string is still returned without "uid".
			if (Session.getInstance().getUserInfo() != null) {
				sb.append(",uid:").append(Session.getInstance().getUserInfo().uid);
			}
		} catch (Exception e) {
		}
		String ldns = PrefsUtil.getCommonStringPrefs(LOCAL_DNS_IP, "");
		sb.append(",ldns:").append(ldns);
		return sb;
	}

	public String getClientInfo() {
		return getClientInfoBuilder().toString();
	}
}
