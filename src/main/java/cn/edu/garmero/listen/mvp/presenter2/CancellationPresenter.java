/*
 * Deletes the signed-in user's account on the server after a network check, then reports the
 * outcome through toasts. The request is tied to the view's lifecycle and wrapped in a progress
 * dialog. On success the app requests audio focus and logs the user out locally. A refusal from
 * the server or a stream error only shows a message.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.mvp.presenter.BlankModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.UserAvatarHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

public class CancellationPresenter extends BasePresenter<BlankModel, CancellationActivity> {

    /**
     * Shared app services (service client, preferences, toaster, app context), set once in the
     * constructor and used by every step of the cancel flow.
     */
    AppHolder appHolder;

    public CancellationPresenter(BlankModel blankModel, CancellationActivity cancellationActivity, AppHolder holder) {
        super(blankModel, cancellationActivity);
        appHolder=holder;
    }

    public void cancelAccount(){
        // The request is built only inside continueNext, so when the network check does not
        // continue, nothing is sent and no toast from this presenter appears.
        NetworkMonitor.getInstance().checkNetworkAndContinue(view, appHolder, new NextListener() {
            @Override
            public void continueNext() {
                // The stored token identifies the account to delete. The view is cast to Activity
                // for the progress dialog, so this presenter expects its view to be an Activity.
                appHolder.commonService.cancelAccount(appHolder.appPreference.getToken()).compose(RxTransformers
                        .<SimpleBean>transformWithView(view))
                        .compose(RxTransformers.<SimpleBean>progressTransformer((Activity) view, "注销中..."))
                        .subscribe(new ErrorToastObserver<SimpleBean>(){
                            @Override
                            public void onNext(SimpleBean simpleBean) {
                                // Only a true success flag triggers logout; otherwise the server's
                                // own message is shown as is.
                                if (simpleBean.success){
                                    appHolder.toaster.show("注销成功");
                                    AudioManager audioManager = (AudioManager) appHolder.appContext
                                            .getSystemService(Context.AUDIO_SERVICE);
                                    // Requests gain-focus on the music stream with a null
                                    // listener, so later focus changes are not reported back here;
                                    // this happens before the local logout.
                                    audioManager.requestAudioFocus(null,
                                            AudioManager.STREAM_MUSIC,
                                            AudioManager.AUDIOFOCUS_GAIN);
                                    UserAvatarHelper.logout(view, appHolder);
                                }else appHolder.toaster.show(simpleBean.message);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // The base observer's error handling runs first, then the
                                // cancellation-failure toast is shown on top of it.
                                super.onError(t);
                                appHolder.toaster.show("注销失败，请稍后重试");
                            }
                        });
            }
        });
    }
}
