/*
 * Older static date helpers. Most calls forward to TimeUtils, so the day, minute and second
 * counters stored in the database and the date integers come from one place. Only currentTime and
 * daysFromNow parse or format dates themselves.
 */
package cn.edu.garmero.listen.util;

import cn.edu.garmero.listen.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 旧版日期工具。数据库里的学习时间以本地的天/分钟/秒计数保存，取自 TimeUtils。
 */
public class DateUtil {

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String currentTime() {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 当前日期，yyyyMMdd 形式的整数 */
	public static int getCurrentDate() {
		// Returns the same value as getToday().
		return TimeUtils.getTodayDateInt();
	}

	/** 今天，yyyyMMdd 形式的整数 */
	public static int getToday() {
		return TimeUtils.getTodayDateInt();
	}

	/**
	 * 给定日期（yyyyMMdd）距今天的天数，无法解析时返回0
	 */
	public static int daysFromNow(String date) {
		// Any failure, including a null or badly formatted string, is caught and yields 0. A
		// result of 0 therefore does not show whether the date was valid.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			Date d = format.parse(date);
			return TimeUtils.daysBetween(d.getTime(), System.currentTimeMillis());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 毫秒时间戳格式化为 yyyy-MM-dd */
	public static String formatDate(long time) {
		return TimeUtils.formatDate(time);
	}

	/** 秒数格式化为 mm:ss */
	public static String formatDuration(int seconds) {
		// Negative seconds are clamped to 0, then converted to milliseconds for TimeUtils.
		return TimeUtils.formatDuration(Math.max(seconds, 0) * 1000L);
	}

	/** 本地时间的天数（自1970年起） */
	public static long getDayNumber() {
		return TimeUtils.getLocalDaysSinceEpoch();
	}

	/** 本地时间的分钟数（自1970年起） */
	public static long getMinuteNumber() {
		return TimeUtils.getLocalTimeMinutes();
	}

	/** 本地时间的秒数（自1970年起） */
	public static long getTimeSeconds() {
		return TimeUtils.getLocalTimeSeconds();
	}
}
