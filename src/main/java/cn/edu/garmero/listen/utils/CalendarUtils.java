/*
 * Date arithmetic for the check-in calendar, built on java.util.Calendar. Month numbers are
 * 1-based everywhere except getMonthIndex, which reads Calendar.MONTH (0-based) directly. Month
 * and year indexes count from January of START_YEAR and turn back into titles through
 * getMonthTitle and getYearTitle.
 */
package cn.edu.garmero.listen.utils;

import java.util.Calendar;

/**
 * 打卡日历的日期计算。月份从 1 开始；月索引是从 START_YEAR 年 1 月起数的第几个月（从 0 开始）。
 */
public class CalendarUtils {

    /** 日历的第一年 */
    public static final int START_YEAR = 2018;

    public static int getStartYear() {
        return START_YEAR;
    }

    /** 日历到今年为止（不含返回的这一年） */
    public static int getEndYear() {
        // The current year plus one, used as an exclusive bound.
        return getCurrentYear() + 1;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so adding 1 gives January as 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某年某月的天数；month 为 0 表示上一年 12 月，13 表示下一年 1 月 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the date being set affects the result.
        calendar.clear();
        // Calendar is lenient by default, so month - 1 out of range rolls into the neighbouring
        // year. For example, (2020, 2) sets February 2020 and yields 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 某月 1 日在以周日开头的一周中的位置，0 为周日 */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the result is in 0..6.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int getMonthIndex(Calendar calendar) {
        // Twelve months per year since START_YEAR plus the 0-based month. For example, February
        // 2019 gives 12 + 1 = 13.
        return (calendar.get(Calendar.YEAR) - START_YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    public static int getYesterdayMonthIndex() {
        Calendar calendar = Calendar.getInstance();
        // Stepping back one day crosses month and year boundaries. On the 1st of a month this
        // returns the previous month's index.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getMonthIndex(calendar);
    }

    /** 例如索引 13 为 “2019年2月” */
    public static String getMonthTitle(int monthIndex) {
        // Index 0 gives "2018年1月", and index 23 gives "2019年12月".
        return (START_YEAR + monthIndex / 12) + "年" + (monthIndex % 12 + 1) + "月";
    }

    public static String getYearTitle(int yearIndex) {
        return (START_YEAR + yearIndex) + "年";
    }

    /** 只有今天和昨天可以打卡 */
    public static boolean isPunchableDay(long timeInMillis) {
        // Compares the day value from TimeUtils.toYymmdd with today's and yesterday's; the time of
        // day plays no part.
        long day = TimeUtils.toYymmdd(timeInMillis);
        return day == TimeUtils.getTodayYymmdd() || day == TimeUtils.getYesterdayYymmdd();
    }
}
