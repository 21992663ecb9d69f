/*
 * Shared post-login and study-plan logic for study presenters. It reads whether to return to the
 * main screen when the view is created. On login success it starts background refreshes, then
 * routes the user according to plan state and intent flags.
 */
package cn.edu.garmero.listen.mvp.player.base;

import android.app.Activity;
import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.AppInfoUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.PunchManager;
import cn.edu.garmero.listen.utils.ReminderHelper;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

public abstract class StudyBasePresenter<M extends BaseModel, V extends LyricViewMarker> extends BasePresenter<M, V> {

    private AppHolder appHolder;
    /**
     * Read in onViewCreated, so onLoginSuccess relies on that having run first.
     */
    private boolean returnToMain;

    public StudyBasePresenter(M model, V view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle extras) {
        super.onViewCreated(extras);
        returnToMain = appHolder.appPreference.shouldReturnToMain();
    }

    protected void onLoginSuccess(Activity activity) {
        // VIP status and punch logs refresh in the background through SilentObserver while
        // navigation continues at once, without waiting for them.
        appHolder.vipChecker
                .checkVipStatus(appHolder)
                .subscribe(new SilentObserver());
        PunchManager.fetchPunchLogs(appHolder).subscribe(new SilentObserver());
        clearUserCache();
        activity.setResult(10);
        // The three navigation branches clear the back stack and store the current version code;
        // the final finish branch stores nothing. The order matters: a missing plan wins over the
        // clearTask extra, which wins over returnToMain.
        if (appHolder.appPreference.getUserPlanIndex() == -1) {
            // 用户没设置个人学习计划 前往新手引导页
            Bundle extras = new Bundle();
            extras.putBoolean("clearTask", true);
            AppNavigator.startActivityClearTop(activity, ChooseStudyPreferenceActivity.class, extras);
            appHolder.appPreference.setLastVersionCode(AppInfoUtils.getVersionCode());
        } else if (activity.getIntent().getBooleanExtra("clearTask", false)) {
            AppNavigator.startActivityClearTop(activity, MainActivity.class);
            appHolder.appPreference.setLastVersionCode(AppInfoUtils.getVersionCode());
        } else  if (returnToMain) {
            AppNavigator.startActivityClearTop(activity, MainActivity.class);
            appHolder.appPreference.setLastVersionCode(AppInfoUtils.getVersionCode());
        } else {
            activity.finish();
        }
    }

    protected void clearUserCache() {
        ReminderHelper.scheduleReminder(appHolder);
    }

    protected void saveStudyDataIfNeeded(boolean studying) {
        // Local data is cleaned only when the user is not studying; passing true leaves it
        // untouched.
        if (!studying) appHolder.dataCleaner.cleanLocalData(appHolder);
    }

    protected void uploadStudyLog() {
        int userPlanIndex = appHolder.appPreference.getUserPlanIndex();
        // Uploads the plan only when one is set (-1 means none), on an io thread with no result
        // handling.
        if (userPlanIndex != -1) {
            appHolder.commonService.uploadUserPlan(appHolder.appPreference.getUserId(), userPlanIndex)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new SilentObserver());
        }
    }
}
