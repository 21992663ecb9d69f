/*
 * Registers a new email account in two steps. submitRegister checks the email and password format,
 * hides the keyboard and asks the view for a confirm dialog. doRegister encrypts both values,
 * sends them through model.verifyLoginWithDeviceId, decrypts the reply and parses it into
 * registerBean. On success, saveStudyDataIfNeeded(true) runs the base step and syncs with the
 * token, then saves the bean, calls onLoginSuccess and uploads the study log.
 */
package cn.edu.garmero.listen.mvp.presenter.impl.login;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.RegisterBean;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.player.base.StudyBasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;
import cn.edu.garmero.listen.utils.InputValidator;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import timber.log.Timber;

public class RegisterPresenter extends StudyBasePresenter<WxLoginPresenter, RegisterFragment> {
    private AppHolder appHolder6;
    private ArticleWordSyncer userSyncService;
    /**
     * Parsed reply from the latest doRegister. saveStudyDataIfNeeded reads its token, so it must
     * be set before that call.
     */
    private RegisterBean registerBean;

    public RegisterPresenter(WxLoginPresenter model, RegisterFragment view, AppHolder appHolder, ArticleWordSyncer userSyncService){
        super(model, view, appHolder);
        this.appHolder6 = appHolder;
        this.userSyncService = userSyncService;
    }

    public void submitRegister(String email, String pwd) {
        // The email is checked before the password, so when both are wrong only the email toast
        // shows.
        if (!InputValidator.isValidEmail(email)) {
            appHolder6.toaster.showToast("请填入正确的电子邮箱");
        } else if (!InputValidator.isValidPassword(pwd)) {
            appHolder6.toaster.showToast(view.getString(R.string.pwd_format_error));
        } else {
            view.hideKeyboard();
            // No request is sent here; registration starts only when doRegister is called.
            view.showConfirmDialog();
        }
    }

    public void doRegister(final String email, String pwd) {
        String encryEmail = CipherHelper.getInstance().encrypt(email);
        String encryPwd = CipherHelper.getInstance().encrypt(pwd);
        model.verifyLoginWithDeviceId(encryEmail, encryPwd)
                .compose(RxTransformers.progressTransformer(view.activity, "注册中..."))
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<String>(appHolder6.toaster) {
                    @Override
                    public void onNext(String s) {
                        try {
                            // Decrypt and parse share the try. An unreadable reply, or a null
                            // parse result failing at setLoginId, ends in the registration failure
                            // toast.
                            s = CipherHelper.getInstance().decrypt(s);
                            Timber.i("注册,s:" + s);
                            registerBean = appHolder6.gson.fromJson(s, RegisterBean.class);
                            registerBean.setLoginId(email);
                            // An unsuccessful reply is reported as the email already being
                            // registered.
                            if (registerBean.isSuccess()) {
                                // true marks a new account for the base step.
                                saveStudyDataIfNeeded(true);
                            } else {
                                appHolder6.toaster.showToast("已被注册，请登录或换邮箱注册");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            appHolder6.toaster.showToast("注册" + view.getString(R.string.net_unsuccess));
                        }
                    }
                });
    }

    @Override
    protected void saveStudyDataIfNeeded(boolean isNew) {
        super.saveStudyDataIfNeeded(isNew);
        // registerBean is dereferenced at once, which holds because doRegister assigns it before
        // calling here.
        userSyncService.syncWithToken(registerBean.getT())
                .compose(RxTransformers.progressTransformer(view.activity, "注册中..."))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>(appHolder6.toaster){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (registerBean != null) {
                                registerBean.saveData(appHolder6.appPreference);
                                onLoginSuccess(view.activity);
                                // The study log is uploaded after onLoginSuccess and only when the
                                // sync emits true. This differs from the WeChat path, which
                                // uploads it before saving.
                                uploadStudyLog();
                            } else {
                                appHolder6.toaster.showToast("注册" + view.getString(R.string.net_unsuccess));
                            }
                        } else {
                            appHolder6.toaster.showToast("注册" + view.getString(R.string.net_unsuccess));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Base error handling runs first, then the registration failure toast is
                        // shown.
                        appHolder6.toaster.showToast("注册" + view.getString(R.string.net_unsuccess));
                    }
                });
    }
}
