package com.belvilor.android.framework.utils;

import android.util.Log;

import com.belvilor.android.framework.Config;

public class LogUtil {

	public static void d(String msg) {
		Log.d(Config.LOG_TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(Config.LOG_TAG, String.valueOf(e), e);
	}
}
