/*
 * Formats the current device time as a full timestamp, a date only, or a day of month. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads, and Locale.US keeps
 * the digits ASCII.
 */
package com.taldatec.reader.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {

	/**
	 * 日期和时间，如 2014-03-08 21:05:09；按文本排序即按时间排序
	 */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * 日期，如 2014-03-08
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * 当月的第几天
	 */
	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
