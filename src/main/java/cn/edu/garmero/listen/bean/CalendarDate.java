package cn.edu.garmero.listen.bean;

import java.util.Calendar;

/**
 * 日历中的一天. month is one-based; week is the day of the week (0 = Sunday).
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;
    public int week;

    /**
     * The month of a month index as {@link cn.edu.garmero.listen.utils.CalendarUtils#getMonthIndex}
     * counts it (0 = January of the start year), on today's day of the month where that month has it.
     */
    public CalendarDate(int monthIndex) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month: 31 March moved to February gives its
        // last day.
        calendar.add(Calendar.MONTH, monthIndex - cn.edu.garmero.listen.utils.CalendarUtils.getMonthIndex(calendar));
        set(calendar);
    }

    /**
     * A month of 0 or 13 (the neighbours of January and December) rolls into the next or previous
     * year.
     */
    public CalendarDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Adding from the 1st lets an out-of-range day roll over: day 0 of March becomes the last
        // of February.
        calendar.add(Calendar.DAY_OF_MONTH, day - 1);
        set(calendar);
    }

    private void set(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK counts Sunday as 1, so Sunday becomes 0.
        week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** 同一个月的另一天 */
    public static CalendarDate modifyDayForObject(CalendarDate date, int day) {
        return new CalendarDate(date.year, date.month, day);
    }
}
