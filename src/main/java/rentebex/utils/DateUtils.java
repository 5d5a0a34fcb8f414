/*
 * All formatting and parsing use the default time zone, so one instant can give a different date
 * string on a device set to another zone.
 */
package rentebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as yyyy-MM-dd strings. The current time is read through System.currentTimeMillis().
 */
public class DateUtils {

	/**
	 * 当前时间是否在 h1:m1（含）到 h2:m2（不含）之间
	 */
	public static Boolean isCurrentInTimeScope(int h1, int m1, int h2, int m2) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Minutes since midnight: 21:59 gives 1319, which is still inside a window ending at 22:00
		// (1320); at 22:00 it is outside.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// Start and end are compared without wrap-around, so a window crossing midnight has start
		// above end and never matches; it needs two calls.
		return now >= h1 * 60 + m1 && now < h2 * 60 + m2;
	}

	public static String getDate() {
		return getDate(System.currentTimeMillis());
	}

	public static String getDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/**
	 * 两个日期相差的天数（end - start）
	 */
	public static long dateDiff(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Dividing by a day in milliseconds and rounding keeps a 23- or 25-hour
			// daylight-saving day counting as one; the 1st to the 16th of a month gives 15.
			return Math.round((format.parse(end).getTime() - format.parse(start).getTime()) / 86400000.0);
		} catch (ParseException e) {
			// A malformed date surfaces as an unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 两个日期是否在同一年的同一个月
	 */
	public static Boolean cheakMonthSame(String date1, String date2) {
		// Compares only the yyyy-MM prefix, so a string shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		return date1.substring(0, 7).equals(date2.substring(0, 7));
	}
}
