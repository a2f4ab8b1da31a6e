/*
 * Formats times and converts wall-clock targets a fixed interval ahead into
 * SystemClock.uptimeMillis values. That is the time base Handler.postAtTime expects.
 */
package com.quaderio.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilTime {

	public UtilTime() {
	}

	/**
	 * 系统时间 ---> String时间，转换方式形如： HH:mm:ss
	 * 
	 * @param cc_time
	 * @param formatType
	 * @return String
	 */
	public static String getStrTime(long cc_time, String formatType) {
		SimpleDateFormat sdf;
		if (formatType == null)
			sdf = new SimpleDateFormat("HH:mm:ss");
		else
			sdf = new SimpleDateFormat(formatType);
		return sdf.format(new Date(cc_time));
	}

	public static long getNextMin() {
		long curTime=System.currentTimeMillis();
		long uptime=SystemClock.uptimeMillis();
		// Adds the interval, then drops the millisecond part. For example, now 1,234,567 gives
		// 1,294,567, which becomes 1,294,000.
		long nextMinTime = (System.currentTimeMillis()+60*1000)/(1000)*(1000);
		// Shifting by the current uptime keeps the gap equal: target minus now plus uptime.
		long nextMinUptime = nextMinTime-curTime+uptime;
		return nextMinUptime;
	}
	
	public static long getNext2Min() {
		long curTime=System.currentTimeMillis();
		long uptime=SystemClock.uptimeMillis();
		long nextMinTime = (System.currentTimeMillis()+2*60*1000)/(1000)*(1000);
		long nextMinUptime = nextMinTime-curTime+uptime;
		return nextMinUptime;
	}

	public static long getNext2Sec() {
		long curTime=System.currentTimeMillis();
		long uptime=SystemClock.uptimeMillis();
		// For example, now 5,700 becomes 7,700 and then 7,000, which is 1,300 ms ahead.
		long nextSecTime = (System.currentTimeMillis()+2*1000)/(1000)*(1000);
		long nextSecUptime = nextSecTime-curTime+uptime;
		return nextSecUptime;
	}
}
