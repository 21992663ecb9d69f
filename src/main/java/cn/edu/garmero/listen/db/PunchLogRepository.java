/*
 * Reads and writes daily punch records keyed by a date number in yyMMdd form, using the session
 * from DaoSessionHolder. The Observable queries and clearPunchLogs run on the RxJava io scheduler;
 * the other methods run on the caller's thread and block there until the session is ready.
 */
package cn.edu.garmero.listen.db;

import android.database.Cursor;

import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.config.dao.PunchLogDao;
import cn.edu.garmero.listen.utils.db.DatabaseUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class PunchLogRepository extends DaoSessionHolder {
    public PunchLogRepository(Observable<DaoSession> daoSession) {
        super(daoSession);
    }

    public void clearPunchLogs() {
        // Returns at once while the deletion runs later on an io thread, so a count taken right
        // after may still see the old rows.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getPunchLogDao().deleteAll();
            }
        });
    }

    public long countPunchLogs() {
        return getDaoSession().getPunchLogDao().count();
    }


    public Observable<List<Long>> queryPunchDates() {
        String sqlSelectRecords = "select date from user_punch_log";

        return Observable.just(sqlSelectRecords)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<String, List<Long>>() {
                    @Override
                    public List<Long> apply(String s) throws Exception {
                        // getDaoSession is called inside map, so the wait for the session happens
                        // on the io thread, not on the subscriber's.
                        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), s);
                    }
                });
    }

    public Observable<List<Integer>> queryPunchDaysInMonth(final int year, final int month) {
        // Dividing a yyMMdd number by 100 leaves yyMM, and year % 100 * 100 + month builds the
        // same yyMM from the arguments, so only rows of that month match.
        String sqlSelectRecords = "select date from user_punch_log where date/100=" +
                (year % 100 * 100 + month);

        return Observable.just(sqlSelectRecords).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<String, List<Integer>>() {
            @Override
            public List<Integer> apply(String sql) throws Exception {
                List<Integer> days = new ArrayList<>();
                Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // The remainder by 100 keeps the last two digits, the day of the month.
                    days.add(cursor.getInt(0) % 100);
                }
                cursor.close();
                return days;
            }
        });
    }

    /**
     * 存入打卡记录
     */
    public void savePunchLogs(List<PunchLog> punchLogs) {
        // Rows whose date key already exists are replaced; savePunchLog below uses a plain insert,
        // which does not replace.
        getDaoSession().getPunchLogDao().insertOrReplaceInTx(punchLogs);
    }

    public void savePunchLog(PunchLog punchLog) {
        getDaoSession().getPunchLogDao().insert(punchLog);
    }

    /**
     * 今天是否打卡
     */
    public boolean hasPunchToday() {
        // Formats the current time in the device's default time zone as yyMMdd and parses it to
        // the number used as the key.
        long todayDate = Long.valueOf(DateFormatUtils.format(System.currentTimeMillis(), "yyMMdd"));
        return hasPunchOn(todayDate);
    }

    /**
     * @param todayDate 日历日期，格式为yyMMdd
     */
    public boolean hasPunchOn(long todayDate) {
        // load looks the row up by primary key, so the argument must be the stored date number.
        return getDaoSession().getPunchLogDao().load(todayDate) != null;
    }

    /**
     * 获取最后一次打卡的时间
     *
     * 这个东西表现为数据库里面的上限值
     */
    public long latestPunchDate() {
        // Sorts by date descending and takes one row; returns 0 when the table is empty.
        List<PunchLog> list = getDaoSession().getPunchLogDao().queryBuilder()
                .orderDesc(PunchLogDao.Properties.Date)
                .limit(1)
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0).getDate();
        }
        return 0;
    }

}
