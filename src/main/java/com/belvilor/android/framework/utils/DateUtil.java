package com.belvilor.android.framework.utils;

import java.util.Calendar;

public class DateUtil {

	/**
	 * 当天标识：年份拼接当年第几天，如 2015123
	 */
	public static String getYearConcatDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.DAY_OF_YEAR);
	}
}
