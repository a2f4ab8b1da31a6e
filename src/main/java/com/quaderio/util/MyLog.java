/*
 * Logging helpers whose level methods, tagged or untagged, all have empty bodies and so discard
 * the message. Only withTime writes anything: it sends a timestamped line to Android's info log
 * under MY_TAG. getStrTime does the time formatting for it.
 */
package com.quaderio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.util.Log;

public class MyLog {
	public static void recordLog(String conString) {
	}

	private static String extDataFileDir = null;
	
	public static void i(String conString) {
	}

	public static void withTime(String conString) {
		// A null format makes getStrTime use its default MM/dd(HH:mm:ss) pattern, so each line
		// starts with month, day and clock time.
		Log.i(Consts.MY_TAG, getStrTime(System.currentTimeMillis(), null) + " " + conString);
	}

	public static void d(String conString) {
	}

	public static void e(String conString) {
	}

	public static void v(String conString) {
	}

	public static void w(String conString) {
	}


	public static void i(String tag, String conString)  {
	}

	public static void d(String tag, String conString)  {
	}

	public static void e(String tag, String conString)  {
	}

	public static void v(String tag, String conString)  {
	}

	public static void w(String tag, String conString)  {
	}

	/**
	 * 系统时间 ---> String时间，转换方式形如： MM/dd(HH:mm:ss)
	 * 
	 * @param cc_time
	 * @param formatType
	 * @return String
	 */
	public static String getStrTime(long cc_time, String formatType) {
		SimpleDateFormat sdf;
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe; it
		// uses the default locale and time zone, and a malformed pattern throws
		// IllegalArgumentException.
		if (formatType == null)
			sdf = new SimpleDateFormat("MM/dd(HH:mm:ss)");
		else
			sdf = new SimpleDateFormat(formatType);
		return sdf.format(new Date(cc_time));
	}
	
}
