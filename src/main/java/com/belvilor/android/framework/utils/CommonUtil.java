package com.belvilor.android.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public class CommonUtil {

	/** 语音识别的requestCode，结果在onActivityResult中处理 */
	public static final int REQUEST_VOICE_RECOGNITION = 1;

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	/**
	 * 数量显示：过万显示为x.x万，过亿显示为x.x亿
	 */
	public static String getFilterCount(long count) {
		if (count >= 100000000) {
			return String.format(Locale.US, "%.1f亿", count / 100000000f);
		}
		return count >= 10000 ? String.format(Locale.US, "%.1f万", count / 10000f) : String.valueOf(count);
	}

	public static String getMd5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(Charset.forName("UTF-8")));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getUrlHost(String url) {
		String host = StringUtil.isNull(url) ? null : Uri.parse(url).getHost();
		return host == null ? "" : host;
	}

	/**
	 * 下载事件中视频的属性：位置#可离线#可收藏#自动离线
	 */
	public static String generalVideoAttr(int position, int offlineable, int keepable, int autoOffline) {
		return position + "#" + offlineable + "#" + keepable + "#" + autoOffline;
	}

	public static boolean isMobilePhone(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isTel(String str) {
		return str != null && str.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
	}

	public static boolean isQQ(String str) {
		return str != null && str.matches("^[1-9]\\d{4,10}$");
	}

	public static void startVoiceRecognition(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		activity.startActivityForResult(intent, REQUEST_VOICE_RECOGNITION);
	}
}
