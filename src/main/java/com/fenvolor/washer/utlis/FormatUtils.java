/*
 * Converts date strings to epoch milliseconds and finds the first and last millisecond of a day,
 * all in the default time zone.
 */
package com.fenvolor.washer.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormatUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转成毫秒，格式不对时返回0
	 */
	public static long formatToLong(String date) {
		try {
			// A new formatter is made on each call, so no formatter instance is shared between
			// threads.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 所在那天0点的毫秒
	 */
	public static long getDayStartTimeMillis(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// For example, any time during a day maps to 00:00:00.000 local time on that same day.
		return c.getTimeInMillis();
	}

	/**
	 * 所在那天最后一毫秒
	 */
	public static long getDayEndTimeMillis(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTimeInMillis();
	}
}
