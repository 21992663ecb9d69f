/*
 * Builds the settings list and handles its items: syncing study data, toggling reminders and push,
 * clearing caches, checking for a newer version, and opening the about, agreement, privacy and
 * account cancellation screens. The list is built in onCreate from the model's item factories and
 * rebuilt after a successful sync, so the login-dependent entry reflects current state. Longer
 * work runs through Rx chains bound to the activity lifecycle, moving to an io thread and back to
 * the main thread for toasts.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListItem;
import cn.edu.garmero.listen.bean.NewVersion;
import cn.edu.garmero.listen.bean.WebBean;
import cn.edu.garmero.listen.constants.WebUrls;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.SettingsPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.CacheUtils;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.ItemListUtils;
import cn.edu.garmero.listen.utils.UmengOnlineConfigHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter<SettingsPresenter, SettingActivity> {

    private AppHolder appHolder;
    /**
     * Performs the full sync in syncNow and emits whether it succeeded.
     */
    private ArticleWordSyncer serviceComponent;

    public SettingPresenter(SettingsPresenter model, SettingActivity view, AppHolder appHolder, ArticleWordSyncer serviceComponent) {
        super(model, view);
        this.appHolder = appHolder;
        this.serviceComponent = serviceComponent;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ItemListUtils.setupItems(view, view.listView, buildItems());
    }

    private void syncWithPrompt() {
        // Syncing requires a login; without one the login screen opens and nothing syncs.
        if (!appHolder.appPreference.isLoggedIn()) {
            AppNavigator.startActivity(view, LoginActivity.class);
            return;
        }
        if (appHolder.appPreference.isSyncHintDisabled()) syncNow();
        else showSyncDialog();
    }

    private void showSyncDialog() {
        new ConfirmDialog()
                .setMessage(view.getString(R.string.sync_hint))
                .setCheckBoxText("不再提示")
                .setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        appHolder.appPreference.setSyncHintDisabled(isChecked);
                    }
                })
                .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        syncNow();
                    }
                })
                .showDialog(view);
    }

    private void syncNow() {
        // Shows a progress dialog during the sync, runs it on io and delivers the result on main;
        // errors go to ErrorToastObserver instead of onNext.
        serviceComponent.syncAll()
                .compose(RxTransformers.<Boolean>bindLifecycle(view))
                .compose(RxTransformers.<Boolean>progressTransformer(view, "同步中...", false))
                .compose(RxTransformers.<Boolean>ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean ok) {
                        if (ok) {
                            appHolder.toaster.show("同步成功");
                            // Rebuilding the list after success refreshes items whose state may
                            // change with the sync.
                            ItemListUtils.setupItems(view, view.listView, buildItems());
                        } else {
                            appHolder.toaster.show("同步失败");
                        }
                    }
                });
    }

    private void toggleOption() {
        // Flips the stored reminder preference; the list is not rebuilt here.
        appHolder.appPreference.setRemindEnabled(!appHolder.appPreference.isRemindEnabled());
    }

    private void togglePush() {
        PushAgent pushAgent = PushAgent.getInstance(view);
        // The preference changes only in the success callback, so a failed enable or disable
        // leaves the stored state as it was.
        if (appHolder.appPreference.isPushEnabled()) {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    appHolder.appPreference.setPushEnabled(false);
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } else {
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    appHolder.appPreference.setPushEnabled(true);
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }

    }

    public void clearCache() {
        // The start toast shows when the chain is subscribed. Cache eviction and file clearing run
        // on an io thread, and the completion toast shows back on the main thread with the same
        // string passed through map.
        Observable.just("缓存已清理完毕")
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxTransformers.<String>bindLifecycle(view))
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        appHolder.toaster.show("开始清除缓存");
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Eviction is started without waiting for its result, so the completion
                        // toast can appear before eviction ends.
                        view.rxCache.evictAll().subscribe();
                        CacheUtils.clearCache(view, appHolder.fileManager);
                        return s;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<String>() {
                    @Override
                    public void onNext(String hint) {
                        appHolder.toaster.show(hint);
                    }
                });
    }

    public void openGuide() {
        Bundle args = new Bundle();
        args.putBoolean("JUST_DISPLAY", true);
        AppNavigator.startActivity(view, GuideActivity.class, args);
    }

    public void checkUpdate() {

        // Any exception while reading or parsing the config ends in the catch and shows the
        // failure toast, including a null parse result that fails at getVersion.
        try {
            String value = UmengOnlineConfigHelper.getNewVersion(view);
            NewVersion newVersion = appHolder.gson.fromJson(value, NewVersion.class);

            // 71 is the version code of this build
            if (71 < newVersion.getVersion()) {
                new ConfirmDialog()
                        .setMessage(newVersion.getDescription())
                        .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void onLisClickListener() {
                                // Confirming the update dialog, which shows the description from
                                // the config, calls rateApp.
                                AppNavigator.rateApp(appHolder);
                            }
                        }, true)
                        .show(view);
            } else {
                appHolder.toaster.show("当前版本为最新版");
            }
        } catch (Exception ex) {
            appHolder.toaster.show("检查失败，请稍后再试");
        }

    }

    public void openAbout() {
        AppNavigator.startActivity(view, AboutActivity.class);
    }

    private List<ListItem> buildItems() {
        // Each item takes items.size() as its index before it is added, so the indexes run 0 to 7,
        // with 8 for the logout entry when logged in.
        List<ListItem> items = new ArrayList<>();
        items.add(model.syncItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        syncWithPrompt();
                    }
                }));
        items.add(model.remindItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        toggleOption();
                    }
                }));
        items.add(model.pushItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        togglePush();
                    }
                }));
        items.add(model.clearCacheItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The list item asks for confirmation first; the public clearCache method
                        // itself does not.
                        new ConfirmDialog()
                                .setTitle("清除缓存")
                                .setMessage(model.getClearCacheHint())
                                .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                                    @Override
                                    public void onLisClickListener() {
                                        clearCache();
                                    }
                                }, true)
                                .show(view);
                    }
                }));
        items.add(model.checkUpdateItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        checkUpdate();
                    }
                }));
        items.add(model.aboutUsItem(items.size())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        openAbout();
                    }
                }));
        items.add(model.userAgreementItem(items.size())
                .listener(clicked -> openUserAgreement(clicked)));
        items.add(model.privacyItem(items.size())
                .listener(clicked -> openPrivacyPolicy(clicked)));
        // The logout entry appears only while logged in and opens CancellationActivity; a list
        // rebuilt after sync decides this again.
        if (appHolder.appPreference.isLoggedIn()) {
            items.add(model.logoutItem(items.size())
                    .listener(clicked -> openCancellation(clicked)));
        }
        return items;
    }

    private void openUserAgreement(View clicked) {
        AppNavigator.openWebPage(view, new WebBean(WebUrls.PROTOCOL_URL, "用户协议", false));
    }

    private void openPrivacyPolicy(View clicked) {
        AppNavigator.openWebPage(view, new WebBean(WebUrls.PRIVACY_URL, "隐私政策", false));
    }

    private void openCancellation(View clicked) {
        AppNavigator.startActivity(view, CancellationActivity.class);
    }
}
