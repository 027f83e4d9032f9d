package com.quaralia.frame.core.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与转换
 */
public class DateUtil {

	public static String convertDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public static Date convertString2Date(String dateStr, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(dateStr);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 月、日补足两位，如 5 → "05"
	 */
	public static String switchDay(int day) {
		return day < 10 ? "0" + day : String.valueOf(day);
	}

	/**
	 * 星期几的中文数字，如"一"、"日"
	 */
	public static String getWeekNameByDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 中的日期部分
	 */
	public static String getDateStr(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		int i = dateTime.indexOf(' ');
		return i < 0 ? dateTime : dateTime.substring(0, i);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 中的时间部分
	 */
	public static String getTimeByDateTimeStr(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		int i = dateTime.indexOf(' ');
		return i < 0 ? "" : dateTime.substring(i + 1);
	}
}
