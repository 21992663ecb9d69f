/*
 * Drives the home screen activity. On creation it places the title bar below the status bar,
 * reuses or builds the two tab fragments, selects the first tab and acts on the launch intent. On
 * each start it refreshes the drawer's user info and avatar, the feedback unread badge, the
 * reminder and a throttled background sync. Side-menu actions go through AppNavigator and are
 * logged with AnalyticsUtils. The fragments array is shared state: handleIntent and
 * onActivityResult cast index 1 and 0 to the tab types, so onCreate fills the array before either
 * can run.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.widget.FrameLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.UmengPushBean;
import cn.edu.garmero.listen.config.glide.GlideRequest;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.HomeTabPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.player.base.MediaControllerPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.LoginUtils;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.ReminderHelper;
import cn.edu.garmero.listen.utils.ThemeUtils;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.json.JSONObject;

import timber.log.Timber;

public class MainPresenter extends BasePresenter<HomeTabPresenter, MainActivity> {

    /**
     * The two tab fragments in tab order, extensive first; onCreate sets this before anything
     * reads it.
     */
    private Fragment[] fragments;
    /**
     * Time in millis of the last back press that showed the exit prompt; 0 means none yet, so the
     * first press always prompts.
     */
    private long lastBackPressTime = 0;
    private AppHolder appHolder;
    /**
     * Request code that onRequestPermissionsResult compares against before opening feedback.
     */
    private final int permissionRequestCode = 20;
    /**
     * Used only by syncStudyData.
     */
    private ArticleWordSyncer dataService;

    public MainPresenter(HomeTabPresenter model, MainActivity view, AppHolder appHolder, ArticleWordSyncer dataService) {
        super(model, view);
        this.appHolder = appHolder;
        this.dataService = dataService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTitlePadding();
        // After a restore the fragment manager already holds the fragments, and reusing them
        // avoids adding duplicates; if either is missing, getRestoredFragments relaunches and
        // returns null, which falls into the fresh-create branch.
        if (savedInstanceState != null) fragments = getRestoredFragments();
        if (fragments == null) {
            fragments = new Fragment[] {new ExtensiveListeningFragment(), new IntensiveListeningFragment()};
            view.setupFragments(fragments);
        }
        // Always starts on the first tab; handleIntent may then switch to tab 1.
        switchTab(0);
        view.initSwitchCompat(ThemeUtils.isNightMode());
        // Must run after fragments is set, because a study alarm intent casts fragments[1].
        handleIntent(view.getIntent());
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Runs on every start, so name, id and avatar changes made in the profile or login screens
        // show up when the user returns.
        refreshUserInfo();
        refreshFeedbackUnread();
        ReminderHelper.scheduleReminder(appHolder);
        syncStudyData();
    }

    private void adjustTitlePadding() {
        // The title layout gets a top margin equal to the status bar height, e.g. a 72 px status
        // bar gives a 72 px margin, so the title sits below it.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);//注意此处宽度设置的是-1，不为-2
        layoutParams.setMargins(0, statusBarHeight, 0, 0); // 设置状态栏高度的top值
        view.titleLayout.setLayoutParams(layoutParams);
    }

    private void refreshUserInfo() {
        view.userNameView.setText(model.getUserName());
        view.studyIDView.setText(model.getStudyId());
        loadAvatar();
    }

    /**
     * Updates the bottom bar, shows the fragment at position and logs a page event for tab 0 or 1;
     * any other position changes the UI but logs nothing.
     */
    public void switchTab(int position) {
        view.setupBottomBar(position);
        view.showFragment(position, fragments);
        if (position == 0) AnalyticsUtils.trackHomePage(view, "泛听tab");
        else if (position == 1) AnalyticsUtils.trackHomePage(view, "精听tab");
    }

    private void refreshFeedbackUnread() {
        // Wraps the callback-based unread-count query in an Observable so the count arrives on the
        // main thread and is dropped once the activity's lifecycle ends. On error only a log line
        // is written and nothing is emitted, so the badge keeps its previous state.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
                FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
                    @Override
                    public void onSuccess(int unreadCount) {
                        emitter.onNext(unreadCount);
                    }

                    @Override
                    public void onError(int code, String errorInfo) {
                        Timber.e(errorInfo);
                    }
                });
            }
        }).compose(RxTransformers.ioMainTransformer())
                .compose(RxTransformers.bindLifecycle(view))
                .subscribe(new ErrorToastObserver<Integer>() {
                    @Override
                    public void onNext(Integer unReadCount) {
                        // Any positive count shows the badge; 0 hides it.
                        view.showFeedbackUnReadState(unReadCount > 0);
                    }
                });
    }

    public void openStudyPreference() {
        Bundle bundle = new Bundle();
        // clearTask is passed as false. Request code 10 is matched in onActivityResult, which
        // reloads the extensive tab when the result code is also 10.
        bundle.putBoolean("clearTask", false);
        AppNavigator.startActivityForResult(view, ChooseStudyPreferenceActivity.class, 10, bundle);
        AnalyticsUtils.trackLeftSideMenu(view, "修改学习偏好");
    }


    /**
     * 进入意见反馈需要先申请权限，所以需要判断是否存在WRITE_EXTERNAL_STORAGE和CAMERA权限.
     */
    public void onFeedbackClick() {
        // Without a connection the permission prompt is skipped and a bad-network toast is shown
        // instead.
        if (NetworkMonitor.getInstance().isConnected(view)) {
            new com.tbruyelle.rxpermissions2.RxPermissions(view)
                    .request(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new ErrorToastObserver<Boolean>() {
                        @Override
                        public void onResult(Boolean granted) {
                            // RxPermissions.request emits one boolean that is true only when all
                            // three permissions are granted.
                            if (granted) openFeedback();
                            else appHolder.toaster.show(view.getString(R.string.request_permissions));
                        }
                    });
        } else {
            appHolder.toaster.show(view.getString(R.string.net_bad_network));
        }
    }

    private void openFeedback() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The account is tagged WX when getWechatId returns non-null, otherwise ZM; with no
            // account, only studentId is sent.
            String wx = appHolder.appPreference.getAccount();
            if (wx != null) {
                if (appHolder.appPreference.getWechatId() != null) {
                    jsonObject.put("WX", wx);
                } else {
                    jsonObject.put("ZM", wx);
                }
            }
            jsonObject.put("studentId", "" + appHolder.appPreference.getStudentId());

            //阿里云和我们自己的数据关联起来
            FeedbackAPI.setAppExtInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building the extra info threw, since the catch only prints the stack trace.
        FeedbackAPI.openFeedbackActivity();
    }


    public void toggleNightMode() {
        ThemeUtils.toggleNightMode(view, appHolder.appPreference);
        AnalyticsUtils.trackLeftSideMenu(view, "夜间模式");
    }

    public void openSettings() {
        AppNavigator.startActivity(view, SettingActivity.class);
        AnalyticsUtils.trackLeftSideMenu(view, "设置");
    }

    public void logout() {
        AppNavigator.rateApp(appHolder);
    }

    public void openWordsNet() {
        AppNavigator.launchAppOrMarket(appHolder.appContext, "cn.edu.garmero.wordsnet_d");
        AnalyticsUtils.trackLeftSideMenu(view, "知米背单词");
    }

    public void openUserProfile() {
        if (appHolder.appPreference.isLogin()) {
            AppNavigator.startActivity(view, UserProfilesActivity.class);
        } else {
            AppNavigator.startActivityForResult(view, LoginActivity.class, 10);
        }
    }

    /**
     * A press more than 3000 ms after the last prompt shows the prompt again and restarts the
     * window; a press within 3000 ms finishes the activity. Example: presses at t=10000 and
     * t=12000 exit, but presses at t=10000 and t=14000 only prompt twice.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            appHolder.toaster.show("再按一下退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            view.finish();
        }
    }

    private void loadAvatar() {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // Takes the height from the theme's actionBarSize and falls back to 48 dp when the
        // attribute is missing or resolves to 0 or less. Example: a height of 168 px gives an icon
        // of 168*7/12 = 98 px.
        if (view.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, view.getResources().getDisplayMetrics());
        if (actionBarHeight <= 0) actionBarHeight = DisplayUtils.dp2px(view, 48f);
        // 工具栏头像图标取ActionBar高度的7/12
        final int iconSize = (int) (actionBarHeight * 7f / 12);

        // Builds one Glide request on an io thread and loads it into the drawer avatar on the main
        // thread. It then clones the request on io with an extra square crop for the toolbar icon
        // and loads that on the main thread. The bindLifecycle step stops the chain when the
        // activity's lifecycle ends.
        io.reactivex.Observable.just(actionBarHeight)
                .compose(RxTransformers.bindLifecycle(view))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Integer, GlideRequest<Drawable>>() {
                    @Override
                    public GlideRequest<Drawable> apply(Integer actionBarHeight) throws Exception {
                        // Logged-in users get their remote avatar, keyed by the stored avatar
                        // version; others get the bundled default. Both are circle-cropped and
                        // fully disk-cached.
                        if (appHolder.appPreference.isLogin()) {
                            return ImageLoader.loadUrl(view, model.getAvatarUrl(), appHolder.appPreference.getAvatarVersion())
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation());
                        } else {
                            return ImageLoader.loadResource(view, R.mipmap.default_avatar)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation());
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<GlideRequest<Drawable>>() {
                    @Override
                    public void accept(GlideRequest<Drawable> request) throws Exception {
                        request.error(R.mipmap.default_avatar).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                view.avatarView.setImageDrawable(resource);
                            }

                            // 加载失败时改用默认头像
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Skips the fallback when the activity is finishing or destroyed,
                                // because Glide refuses to start a load for a destroyed activity.
                                // isDestroyed exists only from API 17, hence the version check.
                                if (view == null || view.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.isDestroyed()))
                                    return;
                                ImageLoader.loadResource(view, R.mipmap.default_avatar)
                                        .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation())
                                        .into(view.avatarView);
                            }
                        });
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<GlideRequest<Drawable>, GlideRequest<Drawable>>() {
                    @Override
                    public GlideRequest<Drawable> apply(GlideRequest<Drawable> request) throws Exception {
                        // clone() leaves the drawer request's transformation unchanged; the copy
                        // applies the circle crop and then a crop to iconSize by iconSize.
                        return request.clone()
                                .transform(new com.bumptech.glide.load.MultiTransformation<>(
                                        new jp.wasabeef.glide.transformations.CropCircleTransformation(),
                                        new CropTransformation(iconSize, iconSize)));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<GlideRequest<Drawable>>() {
                    @Override
                    public void onNext(GlideRequest<Drawable> request) {
                        request.into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                view.toolbar.setNavigationIcon(resource);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Falls back to the bundled default avatar with the same circle
                                // and square crop.
                                loadToolbarIcon(iconSize);
                            }

                            // A cleared load also falls back to the default icon so the toolbar is
                            // never left without an avatar, unless the activity is already gone.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                super.onLoadCleared(placeholder);
                                if (view == null || view.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.isDestroyed()))
                                    return;
                                loadToolbarIcon(iconSize);
                            }
                        });
                    }
                });
    }

    /**
     * Loads the bundled default avatar with the toolbar's circle and square crop and sets it as
     * the navigation icon; a failure here has no further fallback.
     */
    private void loadToolbarIcon(int iconSize) {
        ImageLoader.loadResource(view, R.mipmap.default_avatar)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new com.bumptech.glide.load.MultiTransformation<>(
                        new jp.wasabeef.glide.transformations.CropCircleTransformation(),
                        new CropTransformation(iconSize, iconSize)))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        view.toolbar.setNavigationIcon(resource);
                    }
                });
    }

    public void handleIntent(Intent intent) {
        // A study-alarm intent opens the first page of the intensive tab. A push intent has its
        // JSON extra parsed with Gson into a push bean and handed to AppNavigator. In both cases,
        // and otherwise too, the media_playing flag is then checked.
        if (intent.getBooleanExtra("studyAlarm", false)) {
            switchTab(1);
            ((IntensiveListeningFragment) fragments[1]).setCurrentPage(0);
        } else if (intent.getBooleanExtra("openUmengPush", false)) {
            UmengPushBean umengPushBean = appHolder.gson.fromJson(intent.getStringExtra("umengPushBean"), UmengPushBean.class);
            AppNavigator.handlePushMessage(view, umengPushBean, appHolder);
        }
        openPlayingIfNeeded(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 for request code 10 reloads the extensive tab. The login screen
        // opened from openUserProfile uses the same request code, so it also reloads the tab if it
        // returns 10.
        if (requestCode == 10 && resultCode == 10) ((ExtensiveListeningFragment) fragments[0]).loadData();
    }

    private void syncStudyData() {
        long lastTime = appHolder.appPreference.getLastSyncTime();
        long now = System.currentTimeMillis();
        // Syncs only when logged in and more than six hours have passed since the stored time;
        // Math.abs also triggers a sync when the stored time lies in the future. A stored time of
        // 0 always syncs. Results and errors are handed to SilentObserver.
        if (appHolder.appPreference.isLogin() && Math.abs(now - lastTime) > TimeUtils.getSixHoursInMillis()) {
            dataService.syncAll()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new SilentObserver());
        }
    }

    private Fragment[] getRestoredFragments() {
        Fragment[] fragments = new Fragment[2];
        FragmentManager fragmentManager = view.getSupportFragmentManager();
        // Looks fragments up by class-name tags, which assumes they were added under those tags.
        fragments[0] = fragmentManager.findFragmentByTag(ExtensiveListeningFragment.class.getName());
        fragments[1] = fragmentManager.findFragmentByTag(IntensiveListeningFragment.class.getName());
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                // If either fragment is missing, the app is relaunched and null is returned, so
                // onCreate builds new fragments.
                LoginUtils.relaunch(view);
                return null;
            }
        }
        return fragments;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            int readStoragePermission = grantResults[0];
            openFeedback();
        }
    }

    public void openPlayingArticle() {
        // currentMediaClass is the static activity class to open for the current media; null means
        // nothing is playing and only a toast is shown.
        if (MediaControllerPresenter.currentMediaClass == null) appHolder.toaster.show("没有正在播放的文章");
        else AppNavigator.startActivity(view, MediaControllerPresenter.currentMediaClass);
    }

    public void openPlayingIfNeeded(Intent intent) {
        // Accepts a null intent; handleIntent needs a non-null one because it reads extras first.
        if (intent == null) return;
        if (intent.getBooleanExtra("media_playing", false)) openPlayingArticle();
    }
}
