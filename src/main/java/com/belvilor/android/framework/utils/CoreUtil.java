package com.belvilor.android.framework.utils;

public class CoreUtil {

	/**
	 * 播放地址请求签名：时间戳、平台、版本、应用名、视频id拼接后取MD5
	 */
	public static String ps(long ts, String platform, String version, String appName, String wid) {
		return CommonUtil.getMd5String(ts + platform + version + appName + wid);
	}
}
