package com.belvilor.android.framework.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public class StringUtil {

	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * 值为空时返回默认值
	 */
	public static String getValueOrDefault(String value, String defaultValue) {
		return isNull(value) ? defaultValue : value;
	}

	public static String join(Object[] array, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; array != null && i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	/**
	 * 毫秒转为 mm:ss 或 HH:mm:ss
	 */
	public static String generateTime(long millis) {
		long totalSeconds = millis / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	public static String getFromBase64(String str) {
		if (isNull(str)) {
			return null;
		}
		return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
	}

	/**
	 * json对象转为Map，数字为Double
	 */
	public static HashMap<String, Object> parseJSONToHash(String json) {
		return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
	}
}
