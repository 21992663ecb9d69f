/*
 * Manages daily check-ins (punches). It pulls the server's punch record into the local PunchLog
 * repository, submits a punch for a given date, records a missed-punch date in preferences, and
 * answers whether today or yesterday still needs a punch. Dates travel as yyyymmdd longs such as
 * 20190225; the server form appends T0000, which parsePunchLogs strips again on the way back. A
 * cutoff time from TimeUtils decides whether the current punch day is today or yesterday. The
 * AppHolder passed in supplies the remote service, repositories, preferences and toaster.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.GetPunch;
import cn.edu.garmero.listen.bean.Punch;
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.net.ConnectException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import timber.log.Timber;

public class PunchManager {

    /**
     * 从服务器获取打卡记录, 转换成 PunchLog 后存入本地数据库
     */
    public static Observable<List<PunchLog>> fetchPunchLogs(final AppHolder holder) {
        return holder.commonService.getPunchRecords(holder.appPreference.getUserId())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The Function is raw, so the result of getPunchRecords arrives as Object
                        // and is cast to GetPunch here.
                        return toPunchLogs((GetPunch) o);
                    }

                    public ObservableSource<List<PunchLog>> toPunchLogs(GetPunch getPunch) throws Exception {
                        // With no punches, the empty string splits into no tokens, giving an empty
                        // list that the next step does not save.
                        if (getPunch.getSignCount() > 0) {
                            return parsePunchLogs(getPunch.getSignData());
                        } else {
                            return parsePunchLogs("");
                        }
                    }
                }).doOnNext(new Consumer<List<PunchLog>>() {
                    @Override
                    public void accept(List<PunchLog> punchLogs) throws Exception {
                        // An empty list skips the repository write but still flows downstream to
                        // the subscriber.
                        if (!punchLogs.isEmpty()) {
                            holder.punchLogRepository.savePunchLogs(punchLogs);
                        }
                    }
                }).compose(RxTransformers.ioMainTransformer());
    }

    /**
     * 将逗号分隔的打卡时间戳转成 Long, 再得到 PunchLog
     * @param signData 字符串
     */
    private static Observable<List<PunchLog>> parsePunchLogs(String signData) {
        // Each comma-separated entry becomes one PunchLog, collected into a single list. For
        // example, 20190225T0000,20190226T0000 gives logs for 20190225 and 20190226.
        return Observable.fromArray(StringUtils.split(signData, ","))
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) throws Exception {
                        // Keeps the part before T and parses it. NumberUtils.toLong returns 0 for
                        // text it cannot parse instead of throwing.
                        return NumberUtils.toLong(StringUtils.split(s, "T")[0]);
                    }
                })
                .map(new Function<Long, PunchLog>() {
                    @Override
                    public PunchLog apply(Long date) throws Exception {
                        return new PunchLog(date);
                    }
                })
                .toList()
                .toObservable();
    }

    /**
     * 输入用户打卡日期 集合, 返回最大的连续天数
     *
     * @param punchDates 打卡日期集合 List<Long> eg.20190201
     */
    public static int maxConsecutiveDays(List<Long> punchDates) {
        // Expects dates in ascending yyyymmdd order; flag counts the current run and result holds
        // the best run so far. Trace for 20181231, 20190101, 20190102, 20190105: the year step
        // extends the run to 2, the day step to 3, the gap resets it to 1 with result 3, and the
        // final comparison gives 3. A repeated date breaks the run.
        int[] leap = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int length = punchDates.size();
        int sumFlag = 0;
        int result;

        // Empty or single-date lists return their size, 0 or 1.
        if (length <= 1) {
            return length;
        } else if (length == 0) {
            return 0;
        } else {
            // yyyymmdd is split by division, e.g. 20190217 gives year 2019, month 2, day 17.
            int year = (int) (punchDates.get(0) / 10000);
            int month = (int) ((punchDates.get(0) % 10000) / 100);
            int day = (int) (punchDates.get(0) % 100);

            int flag = 1;
            result = flag;
            for (int i = 1; i < length; i++) {
                int nowYear = (int) (punchDates.get(i) / 10000);
                int nowMonth = (int) ((punchDates.get(i) % 10000) / 100);
                int nowDay = (int) (punchDates.get(i) % 100);

                // Across a year boundary, only Dec 31 followed by Jan 1 continues the run.
                if (year + 1 == nowYear) {
                    if (month == 12 && day == 31 && nowMonth == 1 && nowDay == 1) {
                        flag++;
                    } else {
                        result = larger(result, flag);
                        flag = 1;    //清零计数器
                    }
                } else if (year == nowYear) {
                    // February's length is set for this year so the month-end check below is right
                    // in leap years. The array is local, so the change never leaks across calls.
                    if (TimeUtils.isLeapYear(nowYear)) {
                        leap[1] = 29;
                    } else {
                        leap[1] = 28;
                    }

                    if (month == nowMonth) {
                        // Pre-increments day and compares, so only the next calendar day continues
                        // the run; day is overwritten at the end of the loop anyway.
                        if (++day == nowDay) {
                            flag++;
                        } else {
                            result = larger(result, flag);
                            flag = 1;    //清零计数器
                        }
                    } else {
                        if (month + 1 == nowMonth) {
                            // 上个月的天数在数组中的下标为 month - 1
                            month--;
                            // month was decremented just above, so leap[month] is the length of
                            // the earlier month. For example, 20190228 then 20190301 checks
                            // leap[1] = 28 against day 28 and nowDay 1.
                            if (leap[month] == day && nowDay == 1) {
                                flag++;
                            } else {
                                result = larger(result, flag);
                                flag = 1;    //清零计数器
                            }
                        } else {
                            result = larger(result, flag);
                            flag = 1;    //清零计数器
                        }
                    }
                } else {
                    result = larger(result, flag);
                    flag = 1;    //清零计数器
                }
                year = nowYear;
                month = nowMonth;
                day = nowDay;
            }
            // The last run is never closed inside the loop, so it is compared once more here.
            sumFlag = larger(result, flag);
        }
        return sumFlag;
    }

    private static int larger(int a, int b) {
        return a > b ? a : b;
    }

    /**
     * 返回当前打卡界面显示的打卡日期 (未过分界时间则取昨日)
     *
     * @return long 20190217
     */
    public static long getCurrentPunchTime() {
        // At or after the cutoff, the punch day is today; before it, the punch day is yesterday.
        if (isPastCutoff()) {
            return TimeUtils.getTodayYymmdd();
        }
        return TimeUtils.getYesterdayYymmdd();
    }

    /**
     * 判断当前时间是否已经过了打卡分界时间
     */
    private static boolean isPastCutoff() {
        Calendar cutoffCal = TimeUtils.getThreeAmCalendar();
        Calendar nowCal = Calendar.getInstance();
        // !before makes the exact cutoff instant count as past.
        return !nowCal.before(cutoffCal);
    }

    /**
     * 记录补打卡
     */
    public static void recordMissedPunch(final AppHolder holder) {
        TimeUtils.fetchNetworkTime()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        // A value of -1 falls back to the device clock, which is cross-checked
                        // before it is used.
                        if (time == -1L) {
                            //网络请求时间失败,使用默认系统时间
                            long today = TimeUtils.getTodayYymmdd();
                            long cutoffDate = getCurrentPunchTime();
                            long dbLatestPunchdate = holder.punchLogRepository.latestPunchDate();
                            long freeMembershipFirstUseDate = TimeUtils.toYymmdd(holder.appPreference.getFirstUseTime());

                            // && binds tighter than ||, so either test alone suppresses the
                            // record: the device date is earlier than the latest stored punch, or
                            // earlier than the first-use date when one is set. For example, a
                            // stored punch on 20190220 with a device date of 20190218 records
                            // nothing.
                            if (dbLatestPunchdate != 0 && today < dbLatestPunchdate
                                || holder.appPreference.getFirstUseTime() != 0 && today < freeMembershipFirstUseDate){
                                Timber.i("调过时间，不记录补打卡");
                            } else {
                                // The cutoff-based punch day is saved as a string.
                                holder.appPreference.setMissedPunchDate(cutoffDate + "");
                            }
                        } else {
                            //网络获取时间成功,正常处理
                            long recorddate;
                            // The date comes from network time, but the cutoff test still reads
                            // the device clock.
                            if (isPastCutoff()) {
                                recorddate = TimeUtils.toYymmdd(time);
                            } else {
                                recorddate = TimeUtils.getPreviousDayYymmdd(time);
                            }
                            // Only a date with no local punch becomes the missed-punch date.
                            if (!holder.punchLogRepository.hasPunchOn(recorddate)) {
                                holder.appPreference.setMissedPunchDate(recorddate + "");
                            }
                        }
                    }
                });
    }

    /**
     * 给出日期 进行打卡
     * @param punchDate 打卡日期 :eg 20190225
     */
    public static Observable<Punch> punchCard(final AppHolder holder, final long punchDate) {

        // Builds the server form that parsePunchLogs reads back, e.g. 20190225 becomes
        // 20190225T0000.
        final String punchTime = punchDate + "T0000";

        String nowTime = TimeUtils.getBeijingYymmdd();

        return holder.commonService.submitPunch(holder.appPreference.getUserId(), punchTime, nowTime)
                .compose(RxTransformers.ioMainTransformer())
                .doOnNext(new Consumer<Punch>() {
                    @Override
                    public void accept(Punch punch) throws Exception {
                        // The punch is stored locally and the last punch date updated only on
                        // success, keeping local data in step with the server.
                        if (punch.isSuccess()) {
                            PunchLog punchLog = new PunchLog(punchDate);
                            holder.punchLogRepository.savePunchLog(punchLog);
                            holder.appPreference.setLastPunchDate(punchDate);
                        } else {
                            // The server message decides the toast: a time_adjusted marker means
                            // the device clock is off, and anything else is treated as a repeat
                            // punch for the day.
                            if (StringUtils.contains(punch.getMessage(), "time_adjusted")) {
                                holder.toaster.showShortToast("打卡失败，请将手机时间调为正确时间");
                            } else {
                                holder.toaster.showShortToast("打卡失败，一天只打一次卡");
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A ConnectException gets the bad-network text and any other error gets
                        // the generic failure text. doOnError only shows the toast, so the error
                        // still reaches the subscriber.
                        if (throwable instanceof ConnectException) {
                            holder.toaster.showShortToast("打卡失败," + holder.appContext.getString(R.string.net_bad_network));
                        } else {
                            holder.toaster.showShortToast("打卡" + holder.appContext.getString(R.string.net_unsuccess));
                        }
                    }
                });
    }

    /**
     * 判断打卡等待情况
     * @return 存在没打卡的日期 true; 今天和昨天都打过卡或不需要打卡 false
     */
    public static boolean hasPendingPunch(final AppHolder holder){
        // True when either today or yesterday needs a punch and has none stored.
        long todayDate = TimeUtils.getTodayYymmdd();
        long yesterdayDate = TimeUtils.getYesterdayYymmdd();
        boolean isTodayWaitingToPunch = isUnpunched(holder, todayDate);
        boolean isYesterdayWaitingToPunch = isUnpunched(holder, yesterdayDate);
        return isTodayWaitingToPunch || isYesterdayWaitingToPunch;
    }

    /**
     * 判断某一日期是否已经打卡
     * @return 没打卡true; 已经打卡或不需要打卡 false
     */
    private static boolean isUnpunched(AppHolder holder, long nowdate){
        // Both conditions must hold, so a date the preferences say needs no punch is never
        // pending.
        return holder.appPreference.needPunch(nowdate)
                && !holder.punchLogRepository.hasPunchOn(nowdate);
    }

    /**
     * 判断今天不需要打卡，昨天没打卡的情况
     * @return 只存在昨天没打卡的情况 true; 今天没打卡，昨天没打卡，今天昨天都打过卡或不需要打卡 false
     */
    public static boolean isOnlyYesterdayPending(final AppHolder holder) {
        long todayDate = TimeUtils.getTodayYymmdd();
        long yesterdayDate = TimeUtils.getYesterdayYymmdd();
        boolean isTodayWaitingToPunch = isUnpunched(holder, todayDate);
        boolean isYesterdayWaitingToPunch = isUnpunched(holder, yesterdayDate);
        // True only when yesterday is pending and today is not, e.g. today is punched and
        // yesterday was missed.
        return !isTodayWaitingToPunch && isYesterdayWaitingToPunch;
    }
}
