/*
 * Date and time helpers built on commons-lang DateFormatUtils, java.util.Calendar and Android
 * DateUtils. Most methods format a millisecond timestamp in the device time zone, either as text
 * or as a compact integer in yyyyMMdd or yyMMdd form. A second group shifts epoch time by the
 * zone's raw offset to count local seconds, minutes or days, and the matching ToDateString methods
 * undo that shift before formatting. fetchNetworkTime reads the Date header of an HTTP response
 * off the main thread.
 */
package cn.edu.garmero.listen.utils;

import android.text.format.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TimeUtils {
    /**
     * Divisor for the day counts in getLocalDaysSinceEpoch and daysBetween.
     */
    public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    public static final int MINUTES_PER_DAY = 24 * 60;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    private static String DATE_FORMAT_COMPACT = "yyyyMMdd";
    private static String DATE_FORMAT_ISO = "yyyy-MM-dd";
    private static String TIME_FORMAT_MS = "mm:ss";
    private static String DATE_TIME_FORMAT_COMPACT = "yyyyMMdd HH:mm:ss";
    private static String DATE_TIME_FORMAT_CN = "yyyy年MM月dd日 HH:mm";
    private static String SHORT_DATE_FORMAT = "yyMMdd";

    /**
     * 返回今日的整数值日期
     * @return
     */
    public static int getTodayDateInt() {
        // The yyyyMMdd digits are parsed as an int, so day D of month M in year Y becomes Y*10000
        // + M*100 + D, and a later day compares greater.
        return Integer.parseInt(DateFormatUtils.format(System.currentTimeMillis(), DATE_FORMAT_COMPACT));
    }

    /**
     * 将指定时间戳转换成整数值日期
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static int toDateInt(long timestamp) {
        return Integer.parseInt(DateFormatUtils.format(timestamp, DATE_FORMAT_COMPACT));
    }

    /**
     * 以 'yyyy-MM-dd' 格式返回今天的日期
     * @return
     */
    public static String getTodayString() {
        return TimeUtils.formatDate(System.currentTimeMillis());
    }


    /**
     * 以 'yyyy-MM-dd' 格式返回指定毫秒时间戳对应日期
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static String formatDate(long timestamp) {
        return DateFormatUtils.format(timestamp, DATE_FORMAT_ISO);
    }

    /**
     * 返回指定毫秒时间戳对应的分:秒数, 格式为 'mm:ss'
     * @param timestamp 指定时间戳
     * @return
     */
    public static String formatMinuteSecond(long timestamp) {
        return DateFormatUtils.format(timestamp, TIME_FORMAT_MS);
    }

    /**
     * 以 'yyyyMMdd HH:mm:ss'的格式返回现在的时间
     * @return
     */
    public static String getNowDateTimeString() {
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * 以 'yyyyMMdd HH:mm:ss'的格式返回指定毫秒时间戳对应时间
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static String formatDateTime(long timestamp) {
        return DateFormatUtils.format(timestamp, DATE_TIME_FORMAT_COMPACT);
    }

    /**
     * 返回指定毫秒时间戳对应的中文时间、日期格式
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static String formatDateTimeCn(long timestamp) {
        return DateFormatUtils.format(timestamp, DATE_TIME_FORMAT_CN);
    }

    /**
     * 以 'yyMMdd'格式返回今天的日期的整数值
     * @return
     */
    public static long getTodayYymmdd() {
        return toYymmdd(System.currentTimeMillis());
    }

    /**
     * 以 'yyMMdd' 格式返回指定毫秒时间戳对应日期的整数值
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static long toYymmdd(long timestamp) {
        // NumberUtils.toLong returns 0 if the formatted text is not a number; a two-digit year
        // starting with 0 loses that leading zero in the long.
        return NumberUtils.toLong(DateFormatUtils.format(timestamp, SHORT_DATE_FORMAT));
    }

    /**
     * 返回昨日日期的整数值, 格式为'yyMMdd'
     * @return
     */
    public static long getYesterdayYymmdd() {
        Calendar cal= Calendar.getInstance();
        // Calendar.add rolls month and year over, so the first day of a month yields the last day
        // of the month before.
        cal.add(Calendar.DATE, -1);
        return toYymmdd(cal.getTimeInMillis());
    }

    /**
     * 返回指定毫秒时间戳对应日期对应的上一天的日期的整数值, 格式为 'yyMMdd'
     * @param timestamp 指定时间戳, 单位为毫秒
     * @return
     */
    public static long getPreviousDayYymmdd(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.DATE, -1);
        return toYymmdd(calendar.getTimeInMillis());
    }

    /**
     * 以'yyMMdd'格式返回北京时间， GMT+8
     * @return
     */
    public static String getBeijingYymmdd() {
        // Uses a fixed GMT+8 zone whatever the device zone is, and returns text rather than a
        // number.
        return DateFormatUtils.format(System.currentTimeMillis(),
                SHORT_DATE_FORMAT,
                TimeZone.getTimeZone("GMT+8"));
    }


    /**
     * 返回当前时区时间戳，以秒为单位
     * @return
     */
    public static long getLocalTimeSeconds() {
        // Adds only the raw offset, so daylight saving time is not included; the result is local
        // wall-clock time counted as if it were UTC.
        return (new Date().getTime() + TimeZone.getDefault().getRawOffset()) / 1000;
    }

    /**
     * 返回当前时区时间戳，以分钟为单位
     * @return
     */
    public static long getLocalTimeMinutes() {
        return (new Date().getTime() + TimeZone.getDefault().getRawOffset()) / 1000 / 60;
    }


    /**
     * 将以秒为单位的时间点转换成字符串表示的日期, 不随系统时区改变
     * @param seconds 以秒为单位的时间点
     * @return
     */
    public static String secondsToDateString(long seconds) {
        // Reverses the shift of getLocalTimeSeconds: multiplies back to millis and subtracts the
        // raw offset before formatting in the local zone, so a value from getLocalTimeSeconds maps
        // back to today's local date.
        return formatDate(seconds * 1000 - TimeZone.getDefault().getRawOffset());
    }

    /**
     * 将以分钟为单位的时间点转换成字符串表示的日期, 不随系统时区改变
     * @param minutes 以分钟为单位的时间点
     * @return
     */
    public static String minutesToDateString(long minutes) {
        return formatDate(minutes * 60 * 1000 - TimeZone.getDefault().getRawOffset());
    }

    /**
     * 返回自 Epoch 时间到现在的天数, 随系统时区变化
     * @return
     */
    public static long getLocalDaysSinceEpoch() {
        // The day number changes at local midnight in standard time rather than at UTC midnight.
        return (new Date().getTime() + TimeZone.getDefault().getRawOffset())
                / MILLIS_PER_DAY;
    }


    /**
     * 将毫秒时间戳转换为分钟、秒显示格式
     * "01:30" 表示1分钟30秒
     * "1:01:30" 表示一小时1分钟30秒
     * @param millis 毫秒时间戳
     * @return
     */
    public static String formatDuration(long millis) {
        // Drops the sub-second millis; formatElapsedTime gives MM:SS under an hour and H:MM:SS
        // from an hour up, so 90500 ms gives "01:30".
        return DateUtils.formatElapsedTime(millis / 1000);
    }


    /**
     * 返回当前时间的24小时制表示, 如果当前时间为凌晨两点, 则返回2
     * @return 0-23 之间的整数
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 判断是否为闰年
     * @param year 4位整数表示的年份
     * @return
     */
    public static boolean isLeapYear(int year) {
        return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
    }

    /**
     * 求两个时间点的相隔的天数, 以毫秒值传入
     * @param timestamp1 时间点1
     * @param timestamp2 时间点2
     * @return
     */
    public static int daysBetween(long timestamp1, long timestamp2) {
        // The order of the arguments does not matter, and partial days are cut off, so two points
        // 36 hours apart give 1.
        long millisDiff = Math.abs(timestamp2 - timestamp1);
        return (int) (millisDiff / MILLIS_PER_DAY);
    }

    /**
     * 求两个yymmdd格式的日期相隔的天数
     * @param day1 日期1
     * @param day2 日期2
     * @return
     */
    public static int daysBetweenYymmdd(long day1, long day2) {
        try {
            Date date1 = org.apache.commons.lang3.time.DateUtils.parseDate("" + day1, TimeUtils.SHORT_DATE_FORMAT);
            Date date2 = org.apache.commons.lang3.time.DateUtils.parseDate("" + day2, TimeUtils.SHORT_DATE_FORMAT);
            return TimeUtils.daysBetween(date1.getTime(), date2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure is printed and returns 0, the same value two equal dates give.
        return 0;
    }

    /**
     * 返回当天凌晨3点对应的Calendar对象
     * @return
     */
    public static Calendar getThreeAmCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    /**
     * 从网络响应头中读取时间, 失败时返回 -1
     * @return
     */
    public static Observable<Long> fetchNetworkTime() {
        // The request runs on the io scheduler and the result is delivered on the Android main
        // thread.
        return Observable.just("http://www.baidu.com")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String url) {
                        long timestamp;
                        try {
                            URL uri = new URL(url);
                            URLConnection conn = uri.openConnection();
                            conn.connect();
                            // getDate returns the response's Date header in epoch millis, or 0
                            // when the header is absent; any exception gives -1 instead.
                            timestamp = conn.getDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                            timestamp = -1;
                        }
                        return timestamp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isToday(long timestamp) {
        return DateUtils.isToday(timestamp);
    }

    public static long getSixHoursInMillis() {
        // Six hours is 21,600,000 ms.
        return DateUtils.HOUR_IN_MILLIS * 6;
    }
}
