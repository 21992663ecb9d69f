/*
 * Runs the splash screen's startup sequence. After an optional theme apply it waits for privacy
 * consent, either stored or given through the activity's dialogs, requests runtime permissions,
 * then loads a splash ad, schedules the reminder and checks VIP status. The ad result picks a
 * custom ad or the default images, and both paths end in scheduleEnterMain, which keeps the splash
 * up for at least two seconds before routing to the guide, login, study preference or main screen.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ad.CustomAd;
import cn.edu.garmero.listen.bean.ad.CustomAdItem;
import cn.edu.garmero.listen.mvp.presenter.PreferenceStateModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.ReminderHelper;
import cn.edu.garmero.listen.utils.ThemeUtils;
import cn.edu.garmero.listen.utils.ad.AdManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class WelcomePresenter extends BasePresenter<PreferenceStateModel, WelcomeActivity> {

    private final int SPLASH_DELAY_MS = 2000;
    private AppHolder appHolder;

    public WelcomePresenter(PreferenceStateModel preferenceStateModel,
            WelcomeActivity welcomeActivity, AppHolder appHolder) {
        super(preferenceStateModel, welcomeActivity);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (appHolder.appPreference.shouldApplyTheme()) {
            ThemeUtils.applyTheme();
        }
        checkPrivacy();
    }

    /**
     * When consent is missing the view shows its privacy dialog; the flow resumes only when the
     * activity calls onPrivacyAgreed and then onPermissionDialogDone.
     */
    private void checkPrivacy() {
        if (appHolder.appPreference.isPrivacyAgreed()) {
            requestPermissions();
        } else {
            view.showPrivacyDialog();
        }
    }

    /**
     * Stores consent first, then runs the App's deferred initialisation, then shows the permission
     * explanation dialog whose completion leads to the permission request.
     */
    public void onPrivacyAgreed() {
        appHolder.appPreference.setPrivacyAgreed(true);
        ((App) appHolder.appContext).initAfterAgreePrivacy();
        view.showPermissionDialog();
    }

    public void onPermissionDialogDone() {
        requestPermissions();
    }

    private void requestPermissions() {
        new RxPermissions(view)
                .request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(new ErrorToastObserver<Boolean>() {
                    // The grant result is ignored: startup continues whether permissions were
                    // granted, denied or the request failed.
                    @Override
                    public void onResult(Boolean aBoolean) {
                        initApp();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        initApp();
                    }
                });
    }

    private void initApp() {
        // The ad load only starts here and completes later, so reminder scheduling and the VIP
        // check do not wait for it.
        initAppConfig();
        setupReminder();
        loadUserData();
    }

    private void setupReminder() {
        ReminderHelper.scheduleReminder(appHolder);
    }

    // Keeps the splash screen visible for at least SPLASH_DELAY_MS since it started
    private void scheduleEnterMain() {
        // Subtracts the time already spent since the activity's startTime: started 1500 ms ago
        // gives a 500 ms wait, started 2500 ms ago gives -500 and the next screen opens at once.
        long delayMs = SPLASH_DELAY_MS - (System.currentTimeMillis() - view.startTime);
        if (delayMs > 0) {
            // The no-argument Handler posts to the calling thread's looper.
            new Handler().postDelayed(this::enterNextScreen, delayMs);
        } else {
            enterNextScreen();
        }
    }

    /**
     * Checks run in order: the guide when the daily prompt flag is unset, then login if study mode
     * is on, then study preference when the stage is unset, otherwise the main screen. Every
     * branch finishes the splash activity.
     */
    private void enterNextScreen() {
        if (model.isDailyPromptShown()) {
            if (model.isStudyModeOn()) {
                AppNavigator.startActivity(view, LoginActivity.class);
                view.finish();
            } else if (model.isStudyStageUnset()) {
                AppNavigator.startActivity(view, ChooseStudyPreferenceActivity.class);
                view.finish();
            } else {
                AppNavigator.startActivityClearTop(view, MainActivity.class);
                view.finish();
                // Set after finish so the slide animation applies to the switch into MainActivity.
                view.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else {
            AppNavigator.startActivity(view, GuideActivity.class);
            view.finish();
        }
    }

    private void loadUserData() {
        // SilentObserver ignores the result; navigation does not wait on this check.
        appHolder.vipChecker
                .checkVipStatus(appHolder)
                .subscribe(new SilentObserver());
    }

    private void initAppConfig() {
        AdManager
                .loadAd(appHolder, 1)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<CustomAd>() {
                    @Override
                    public void onResult(CustomAd customAd) {
                        // Each of these cases falls back to the default splash images: no ad, a
                        // company id of -999, a null or empty list of ad entries, or no item
                        // picked from them.
                        if (customAd == null) {
                            showDefaultSplash();
                            return;
                        }
                        if (customAd.getCompanId() == -999) {
                            showDefaultSplash();
                            return;
                        }
                        if (customAd.getAdMains() == null || customAd.getAdMains().isEmpty()) {
                            showDefaultSplash();
                            return;
                        }
                        CustomAdItem adItem = AdManager.pickAdItem(customAd);
                        if (adItem == null) {
                            showDefaultSplash();
                            return;
                        }
                        // setCustomAd's return value gates the shown-event tracking, so an ad the
                        // view did not display is not counted; a tap opens the skip link when it
                        // is an http link and records a click.
                        if (view.setCustomAd(adItem, v -> {
                            AppNavigator.openUrlIfHttp(view, adItem.getSkipLink());
                            AnalyticsUtils
                                    .trackAdCompanyClick(view, "启动页", HardnessUtils.getHardness(appHolder),
                                            customAd.getCompanId());

                        })) {
                            AnalyticsUtils.trackAdCompanyShown(view, "启动页", customAd.getCompanId());
                        }
                        // Reached only when an ad item was set, so the default images are not
                        // loaded on this path.
                        scheduleEnterMain();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        showDefaultSplash();
                    }
                });
    }

    /**
     * Loads the default images, then takes the same delayed navigation as the ad path.
     */
    private void showDefaultSplash() {
        view.setupImgs();
        scheduleEnterMain();
    }

}
