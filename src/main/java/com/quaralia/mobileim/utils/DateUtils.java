/*
 * Parses and formats chat timestamps in the yyyy-MM-dd HH:mm:ss pattern, building a new
 * SimpleDateFormat on each call; parse also accepts slashes as date separators and returns null
 * for null or unreadable text.
 */
package com.quaralia.mobileim.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间("yyyy-MM-dd HH:mm:ss")的比较与显示
 */
public class DateUtils {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static String now() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * time1比time2晚多少秒；取不到或格式不对的时间按最早的时间算
	 */
	public static long timeLag(String time1, String time2) {
		// Seconds of difference, negative when time1 is earlier: 10:00:30 against 10:00:00 gives
		// 30, and an unreadable time1 counts as epoch zero.
		return (toMillis(time1) - toMillis(time2)) / 1000;
	}

	/**
	 * 会话列表的时间：当天显示"HH:mm"，昨天显示"昨天"，其余显示"MM-dd"(不是今年的显示"yyyy-MM-dd")
	 */
	public static String getDateDay(String time) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar today = Calendar.getInstance();
		if (c.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			return format(date, "yyyy-MM-dd");
		}
		// Reached only within the current year; a later date in the year gives a negative count
		// and falls through to MM-dd.
		int days = today.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天";
		}
		return format(date, "MM-dd");
	}

	/**
	 * 聊天界面的时间：当天显示"HH:mm"，其余显示"MM-dd HH:mm"(不是今年的显示"yyyy-MM-dd HH:mm")
	 */
	public static String getChatTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		String day = getDateDay(time);
		// Only the today form contains a colon; yesterday becomes "昨天 14:05" and older dates
		// become e.g. "03-02 14:05".
		if (day.contains(":")) {
			return day;
		}
		return day + " " + format(date, "HH:mm");
	}

	private static long toMillis(String time) {
		Date date = parse(time);
		return date == null ? 0 : date.getTime();
	}

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.replace("/", "-"));
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}
}
