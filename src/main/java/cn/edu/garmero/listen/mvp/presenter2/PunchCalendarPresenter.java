/*
 * Runs the punch-in calendar screen: it loads the days already punched, shows them on month and
 * year pagers with their titles and statistics, lets the user punch a day from a calendar cell,
 * and builds an image of the calendar to share. Loading goes one of three ways: logged out shows
 * an empty calendar, offline reads the local repository, and online fetches from the model and
 * then reads the local repository, falling back to local data if that fails. Every successful load
 * replaces punchDays and calls refreshCalendar, which switches to month view, builds new adapters,
 * jumps to the start month and recomputes the statistics. punchDays is the shared state behind the
 * statistics, the share image and the adapters, which receive this presenter as their PlayControl.
 * A punch made through playAt reloads only the dates and statistics, so the pager position stays
 * where it is.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.CalendarShareBean;
import cn.edu.garmero.listen.bean.Punch;
import cn.edu.garmero.listen.callback.ProgressListener;
import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.callback.ShareCallbackAdapter;
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.mvp.presenter.PunchLogPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.PunchCalendarMonthAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.PunchCalendarYearAdapter;
import cn.edu.garmero.listen.mvp.ui.dialog.ShareDialog;
import cn.edu.garmero.listen.mvp.ui.view.calendar.CalendarShareView;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.BitmapUtils;
import cn.edu.garmero.listen.utils.CalendarUtils;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.PunchManager;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.UserAvatarHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.share.ShareImageContent;
import cn.edu.garmero.listen.utils.tuple.Pair;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements PlayControl so the month and year adapters, which are built with this presenter, can
 * call back into it to punch a day or to jump to a month.
 */
public class PunchCalendarPresenter extends BasePresenter<PunchLogPresenter, PunchCalendarActivity> implements PlayControl {
    /**
     * Supplies the login preference, toaster, punch-log repository and file manager used across
     * this presenter.
     */
    private AppHolder appHolder;
    /** 已打卡日期列表 */
    private List<Long> punchDays = new ArrayList<>();

    /**
     * Both adapters are replaced on every refreshCalendar, and goNextMonth and goNextYear read
     * their counts, so those methods must only be called after a load has finished.
     */
    private PunchCalendarMonthAdapter monthAdapter;
    private PunchCalendarYearAdapter yearAdapter;

    /**
     * Changed only by switchToMonthView and switchToYearView, and read by callers through
     * getViewMode.
     */
    private int viewMode = 0; // 0: 月视图, 1: 年视图

    public PunchCalendarPresenter(PunchLogPresenter model, PunchCalendarActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts as soon as the presenter is created, so the calendar is first drawn only
        // after one of the load paths finishes.
        loadPunchRecords();
    }

    /** 加载打卡记录 */
    private void loadPunchRecords() {
        // A logged-out user gets the calendar with an empty punchDays list, which gives zero for
        // both statistics.
        if (!appHolder.appPreference.isLoggedIn()) {
            // 未登录，直接显示日历但没有打卡数据
            refreshCalendar();
            return;
        }

        // With no connection the server fetch is skipped and only the local repository is read.
        if (!NetworkMonitor.getInstance().isConnected(view)) {
            // 离线状态，加载本地数据
            loadLocalPunchRecords();
            return;
        }

        // 在线状态，先拉取服务器数据，然后加载本地
        model.getPunchLogs()
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer((Activity) view, "正在获取打卡记录..."))
                .flatMap(new Function<List<PunchLog>, ObservableSource<List<Long>>>() {
                    // The server log list passed in is not read here; the dates emitted downstream
                    // come from the local repository query, which runs only after the fetch has
                    // succeeded.
                    @Override
                    public ObservableSource<List<Long>> apply(List<PunchLog> punchLogs) throws Exception {
                        // 从本地数据库获取打卡记录
                        return appHolder.punchLogRepository.queryPunchDates();
                    }
                })
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> punchDayTimes) {
                        // Clearing before adding replaces the list instead of appending to it; the
                        // total count is the list size, so it follows the query result exactly.
                        punchDays.clear();
                        punchDays.addAll(punchDayTimes);
                        appHolder.toaster.show("获取打卡记录成功");
                        refreshCalendar();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // After the base observer handles the error, the local data is loaded so
                        // that the calendar still appears when the server request fails.
                        super.onFailure(t);
                        loadLocalPunchRecords();
                    }
                });
    }

    /** 加载本地打卡记录 */
    private void loadLocalPunchRecords() {
        // Same result handling as the online path, but with no success toast.
        appHolder.punchLogRepository.queryPunchDates()
                .compose(RxTransformers.progressTransformer((Activity) view, "正在获取打卡记录..."))
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> punchDayTimes) {
                        punchDays.clear();
                        punchDays.addAll(punchDayTimes);
                        refreshCalendar();
                    }
                });
    }

    /** 刷新日历视图 */
    private void refreshCalendar() {
        // 先切换到月视图
        switchToMonthView();
        // 设置日历
        setupCalendar();
        // 更新统计数据
        updateStatistics();
    }

    /** 切换到月视图 */
    public void switchToMonthView() {
        // Mode 0 shows the month pager, the month header and the weekday row, and hides both year
        // views.
        viewMode = 0;
        view.monthViewPager.setVisibility(View.VISIBLE);
        view.monthIndexLayout.setVisibility(View.VISIBLE);
        view.weekLayout.setVisibility(View.VISIBLE);
        view.yearViewPager.setVisibility(View.GONE);
        view.yearIndexLayout.setVisibility(View.GONE);
    }

    /** 切换到年视图 */
    public void switchToYearView() {
        // Mode 1 is the exact reverse of the month layout.
        viewMode = 1;
        view.monthViewPager.setVisibility(View.GONE);
        view.monthIndexLayout.setVisibility(View.GONE);
        view.weekLayout.setVisibility(View.GONE);
        view.yearViewPager.setVisibility(View.VISIBLE);
        view.yearIndexLayout.setVisibility(View.VISIBLE);
    }

    /** 设置日历适配器 */
    private void setupCalendar() {
        // 确定初始位置
        int initialPosition = getInitialPosition();

        // 设置月视图
        setupMonthPager();
        // 设置年视图
        setupYearPager();
        // 跳转到初始位置
        jumpToPosition(initialPosition);
    }

    /** 获取初始位置 */
    private int getInitialPosition() {
        // 检查Intent是否指定显示昨天所在月
        boolean showYesterdayMonth = view.getIntent().getBooleanExtra("showYesterdayMonth", false);
        // The result is a month index into the month pager; for example, when the intent sets
        // showYesterdayMonth on the first day of a month, the pager opens on the month before.
        return showYesterdayMonth
                ? CalendarUtils.getYesterdayMonthIndex() // 昨天的月索引
                : CalendarUtils.getMonthIndex(Calendar.getInstance()); // 当前月索引
    }

    /** 设置月视图 ViewPager */
    private void setupMonthPager() {
        // The support fragment manager is used because the adapter pages are fragments; a new
        // adapter is built on each refresh so that its pages can see the new punchDays.
        monthAdapter = new PunchCalendarMonthAdapter(view.getSupportFragmentManager(), this);
        view.monthViewPager.setAdapter(monthAdapter);
        // Keeps the month title in step with the page after a swipe or a setCurrentItem call.
        view.monthViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateMonthTitle(position);
            }
        });
    }

    /** 设置年视图 ViewPager */
    private void setupYearPager() {
        // Built in the same way as the month pager, with one page per year index.
        yearAdapter = new PunchCalendarYearAdapter(view.getSupportFragmentManager(), this);
        view.yearViewPager.setAdapter(yearAdapter);
        view.yearViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateYearTitle(position);
            }
        });
    }

    /** 跳转到指定位置 */
    private void jumpToPosition(int position) {
        // setCurrentItem does not call onPageSelected when the page is already current, so the
        // next line sets the title directly.
        view.monthViewPager.setCurrentItem(position);
        updateMonthTitle(position);

        // 年视图跳转到对应年份
        int yearIndex = position / 12;
        // Month indices run twelve to a year, so for example month position 25 maps to year index
        // 2 and the year pager shows the year that holds that month.
        view.yearViewPager.setCurrentItem(yearIndex);
        updateYearTitle(yearIndex);
    }

    /** 更新月份标题 */
    private void updateMonthTitle(int position) {
        // The title text comes from CalendarUtils for this pager index.
        String title = CalendarUtils.getMonthTitle(position);
        view.monthTv.setText(title);
    }

    /** 更新年份标题 */
    private void updateYearTitle(int yearIndex) {
        String title = CalendarUtils.getYearTitle(yearIndex);
        view.yearTv.setText(title);
    }

    /** 更新统计数据 */
    private void updateStatistics() {
        updateContinuousCount();
        updateTotalCount();
    }

    /** 更新连续打卡记录 */
    private void updateContinuousCount() {
        // An empty list gives 0 without calling maxConsecutiveDays.
        int continuousCount = 0;
        if (punchDays != null && punchDays.size() > 0) {
            continuousCount = PunchManager.maxConsecutiveDays(punchDays);
        }

        // 使用SpannableString设置数字为1.5倍大小
        SpannableStringBuilder contentStr = new SpannableStringBuilder();
        contentStr.append("最大连续打卡天数\n");
        // The label stays at normal size and only the number that follows it is enlarged.
        contentStr.append(highlightNumber("" + continuousCount));
        view.continousTv.setText(contentStr);
    }

    /** 更新总打卡记录 */
    private void updateTotalCount() {
        SpannableStringBuilder contentStr = new SpannableStringBuilder();
        contentStr.append("总共打卡天数\n");
        // Each entry in punchDays counts as one punched day.
        contentStr.append(highlightNumber("" + punchDays.size()));
        view.allPunchCountTv.setText(contentStr);
    }

    /** 高亮显示数字 */
    private SpannableString highlightNumber(String number) {
        SpannableString spannableString = new SpannableString(number);
        // The span covers the whole number string, from 0 to its length, and makes it 1.5 times
        // the surrounding text size.
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void setMode(int position) {
    }

    /**
     * punchDayTime is compared with TimeUtils.getTodayYymmdd, so it uses the same day encoding; a
     * logged-out user is sent to login and an offline user only gets a toast, and in both cases
     * nothing is sent.
     */
    @Override
    public void playAt(final long punchDayTime, final ProgressListener listener, int position) {
        if (!appHolder.appPreference.isLoggedIn()) {
            AppNavigator.startActivity(view, LoginActivity.class);
            return;
        }
        if (!NetworkMonitor.getInstance().isConnected(view)) {
            appHolder.toaster.show(view.getString(R.string.net_bad_network));
            return;
        }

        // 调用打卡逻辑
        PunchManager.punchCard(appHolder, punchDayTime)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.progressTransformer((Activity) view, "正在打卡..."))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Punch>() {
                    @Override
                    public void onSuccess(Punch punch) {
                        // A response with isSuccess false is dropped without any further step
                        // here.
                        if (punch.isSuccess()) {
                            // 打卡成功
                            if (listener != null) {
                                // Hands the punched day back to the caller, such as a calendar
                                // cell, so it can update itself.
                                listener.onProgress(punchDayTime);
                            }
                            // The completion screen opens only for a punch on today; a punch on an
                            // earlier day stays on the calendar.
                            if (punchDayTime == TimeUtils.getTodayYymmdd()) {
                                // 今日打卡后跳转到打卡完成页
                                AppNavigator.startActivity(view, PunchCompleteActivity.class);
                            }
                            // 重新加载打卡记录
                            reloadPunchRecords();
                        }
                    }
                });
    }

    /** 重新加载打卡记录 */
    private void reloadPunchRecords() {
        // Reads the local dates again without the progress dialog and refreshes only the
        // statistics, so the pagers and the page the user is on stay as they are.
        appHolder.punchLogRepository.queryPunchDates()
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> punchDayTimes) {
                        // Replaces the list in place; the adapters hold this presenter rather than
                        // a copy of the list.
                        punchDays.clear();
                        punchDays.addAll(punchDayTimes);
                        updateStatistics();
                    }
                });
    }

    /**
     * position is a month index; jumpToPosition also moves the year pager to position / 12, so
     * both views stay in step.
     */
    @Override
    public void seekTo(int position) {
        // 切换到月视图并跳转到指定月份
        switchToMonthView();
        jumpToPosition(position);
    }

    // 前一个月
    public void goPreviousMonth() {
        // Stops at the first page instead of asking the pager for index -1.
        if (view.monthViewPager.getCurrentItem() > 0) {
            view.monthViewPager.setCurrentItem(view.monthViewPager.getCurrentItem() - 1);
        }
    }

    // 后一个月
    public void goNextMonth() {
        // The upper bound comes from monthAdapter, which is null until setupCalendar has run.
        if (view.monthViewPager.getCurrentItem() < monthAdapter.getCount() - 1) {
            view.monthViewPager.setCurrentItem(view.monthViewPager.getCurrentItem() + 1);
        }
    }

    // 前一年
    public void goPreviousYear() {
        // Same lower bound check as goPreviousMonth, applied to the year pager.
        if (view.yearViewPager.getCurrentItem() > 0) {
            view.yearViewPager.setCurrentItem(view.yearViewPager.getCurrentItem() - 1);
        }
    }

    // 后一年
    public void goNextYear() {
        // The upper bound comes from yearAdapter.
        if (view.yearViewPager.getCurrentItem() < yearAdapter.getCount() - 1) {
            view.yearViewPager.setCurrentItem(view.yearViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Returns 0 for the month view and 1 for the year view.
     */
    public int getViewMode() {
        return viewMode;
    }

    /**
     * Builds the share image in steps on an io thread: fill a CalendarShareBean, render a
     * CalendarShareView from it to a bitmap, save and compress the image and a thumbnail, then
     * open the share dialog on the main thread.
     */
    public void shareCalendar() {
        Observable.just(new CalendarShareBean())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxTransformers.progressTransformer((Activity) view, "", true))
                .doOnNext(new Consumer<CalendarShareBean>() {
                    @Override
                    public void accept(CalendarShareBean calendarShareBean) throws Exception {
                        // A logged-out user gets the fixed nickname; StringUtils.substring keeps
                        // at most 20 characters and returns null for a null nickname.
                        String nickname = appHolder.appPreference.isLoggedIn()
                                ? appHolder.appPreference.getNickname()
                                : "青禾用户";
                        calendarShareBean.nickname = StringUtils.substring(nickname, 0, 20);
                    }
                })
                .doOnNext(new Consumer<CalendarShareBean>() {
                    @Override
                    public void accept(CalendarShareBean calendarShareBean) throws Exception {
                        // Uses the same punchDays list as the on-screen statistics, so the image
                        // shows the same figures.
                        calendarShareBean.allPunchCount = punchDays.size();
                        calendarShareBean.continuousPunchCount = PunchManager.maxConsecutiveDays(punchDays);
                    }
                })
                .doOnNext(new Consumer<CalendarShareBean>() {
                    @Override
                    public void accept(CalendarShareBean calendarShareBean) throws Exception {
                        calendarShareBean.avatarBitmap = UserAvatarHelper.loadAvatar(appHolder, view, true);
                    }
                })
                .doOnNext(new Consumer<CalendarShareBean>() {
                    @Override
                    public void accept(CalendarShareBean calendarShareBean) throws Exception {
                        // Captures the calendar layout as it is drawn right now, so the shared
                        // image shows the month or year currently on screen.
                        calendarShareBean.calendarBitmap = BitmapUtils.viewToBitmap(view.shareContentLayout);
                    }
                })
                .map(new Function<CalendarShareBean, CalendarShareView>() {
                    @Override
                    public CalendarShareView apply(CalendarShareBean calendarShareBean) throws Exception {
                        // The share view is built in code from the bean and is never attached to
                        // the screen; layoutViewToBitmap draws it.
                        CalendarShareView shareView = new CalendarShareView(view);
                        shareView.setShareData(calendarShareBean);
                        return shareView;
                    }
                })
                .map(new Function<CalendarShareView, Bitmap>() {
                    @Override
                    public Bitmap apply(CalendarShareView calendarShareView) throws Exception {
                        return BitmapUtils.layoutViewToBitmap(calendarShareView);
                    }
                })
                .map(new Function<Bitmap, Pair<File, File>>() {
                    @Override
                    public Pair<File, File> apply(Bitmap bitmap) throws Exception {
                        // The full image is saved through the file manager and then compressed
                        // with Luban; the compressed file is the one that gets shared.
                        File shareImage = BitmapUtils.saveShareImage(appHolder.fileManager, bitmap);
                        File shareImageCompressed = top.zibin.luban.Luban.with(view)
                                .load(shareImage)
                                .get(shareImage.getAbsolutePath());
                        // The thumbnail is sampled down from the same bitmap and goes through the
                        // same save and compress steps.
                        Bitmap thumbBitmap = BitmapUtils.compressBitmapSampled(bitmap, 0, 4);
                        File thumbImage = BitmapUtils.saveShareThumb(appHolder.fileManager, thumbBitmap);
                        File thumbImageCompressed = top.zibin.luban.Luban.with(view)
                                .load(thumbImage)
                                .get(thumbImage.getAbsolutePath());

                        // Both bitmaps are recycled once their files exist, because only the files
                        // are passed on.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (!thumbBitmap.isRecycled()) {
                            thumbBitmap.recycle();
                        }
                        return new Pair<>(shareImageCompressed, thumbImageCompressed);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<Pair<File, File>>() {
                    @Override
                    public void onSuccess(Pair<File, File> pair) {
                        // The full compressed image becomes the shared picture, and the smaller
                        // file becomes the UMImage thumbnail.
                        ShareImageContent shareImageContent = new ShareImageContent()
                                .setImageFile(pair.first)
                                .setThumb(new UMImage(view, pair.second))
                                .setText("青禾听力");

                        // 显示分享对话框
                        new ShareDialog((Activity) view, shareImageContent, new ShareCallbackAdapter() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                super.onResult(platform);
                                // The chosen platform is reported to analytics once the share
                                // reports a result.
                                AnalyticsUtils.trackCheckInCalendarShare(view, platform);
                            }
                        });
                    }
                });
    }
}
