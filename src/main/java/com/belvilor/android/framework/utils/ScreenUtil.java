package com.belvilor.android.framework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/** 竖屏时的屏幕宽度，setDisplay后有效 */
	public static int WIDTH;

	public static void setDisplay(Context context) {
		WIDTH = getScreenWidth(context);
	}

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 竖屏宽度（宽高中较小者） */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/** 竖屏高度（宽高中较大者） */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = getMetrics(context);
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** 当前方向的屏幕宽度 */
	public static int getRtScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/** 当前方向的屏幕高度 */
	public static int getRtScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static float getDensity(Context context) {
		return getMetrics(context).density;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * getDensity(context) + 0.5f);
	}
}
