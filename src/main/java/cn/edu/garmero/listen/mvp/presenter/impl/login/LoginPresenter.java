/*
 * Signs a user in with email and password. login checks that both fields are filled and that the
 * email is well formed. requestLogin then encrypts both values with CipherHelper, sends them
 * through model.verifyLogin, decrypts the reply and parses it into the loginBean field. On
 * success, saveStudyDataIfNeeded(false) runs the base step and syncs with the token from
 * loginBean, then saves the bean to preferences and calls onLoginSuccess. A hidden dialog reached
 * through onRapidClick offers a student-id login that fills loginBean and joins the same path.
 */
package cn.edu.garmero.listen.mvp.presenter.impl.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.WxLoginPresenter;
import cn.edu.garmero.listen.mvp.player.base.StudyBasePresenter;
import cn.edu.garmero.listen.mvp.ui.dialog.ScreenWidthDialog;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.InputValidator;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class LoginPresenter extends StudyBasePresenter<WxLoginPresenter, LoginFragment> {
    /**
     * Same AppHolder handed to the base class, kept here for the toaster, gson, preferences and
     * commonService.
     */
    private AppHolder appHolder4;
    /**
     * Latest parsed or student-id login result. saveStudyDataIfNeeded reads its token and saves it
     * once the sync succeeds.
     */
    private LoginBean loginBean;
    private ArticleWordSyncer userSyncService;
    /**
     * Number of quick clicks counted by onRapidClick. It resets to 0 when a gap reaches one second
     * or when the dialog opens.
     */
    private int clickCount;
    /**
     * Time in milliseconds of the previous click. It starts at 0, so the very first click always
     * takes the reset branch.
     */
    private long lastClickTime;

    public LoginPresenter(WxLoginPresenter model, LoginFragment view, AppHolder appHolder, ArticleWordSyncer userSyncService){
        super(model, view, appHolder);
        this.appHolder4 = appHolder;
        this.userSyncService = userSyncService;
    }

    public void login(String email, String pwd) {
        // The empty check runs first, so a blank form gets the fill-in-both message rather than
        // the invalid-email one.
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(pwd)) {
            appHolder4.toaster.showToast("请将邮箱和密码填写完整");
        } else if (!InputValidator.isValidEmail(email)) {
            appHolder4.toaster.showToast("请输入正确的电子邮箱");
        } else {
            // The keyboard is hidden only when the input passes both checks.
            view.hideKeyboard();
            requestLogin(email, pwd);
        }
    }

    private void requestLogin(final String email, final String pwd) {
        // Both values are encrypted before sending, and the reply is decrypted with the same
        // helper in onNext.
        String encryEmail = CipherHelper.getInstance().encrypt(email);
        String encryPwd = CipherHelper.getInstance().encrypt(pwd);
        // The progress text, view lifecycle binding and ioMainTransformer are applied in this
        // order, and network errors are shown through the toaster-backed observer.
        model.verifyLogin(encryEmail, encryPwd)
                .compose(RxTransformers.progressTransformer(view.activity, "登录中..."))
                .compose(view.bindToLifecycle())
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<String>(appHolder4.toaster) {
                    @Override
                    public void onNext(String s) {
                        try {
                            // Decrypt and gson parse both sit inside the try. A reply that cannot
                            // be decrypted or parsed, or a null parse result failing at
                            // setLoginId, ends in the generic failure toast.
                            s = CipherHelper.getInstance().decrypt(s);
                            Timber.i("登录,s:" + s);
                            loginBean = appHolder4.gson.fromJson(s, LoginBean.class);
                            // The login id stored is the plain email as typed, not the encrypted
                            // value that was sent.
                            loginBean.setLoginId(email);
                            if (loginBean.isSuccess()) {
                                // false marks an existing account for the base step.
                                saveStudyDataIfNeeded(false);
                            } else {
                                appHolder4.toaster.showToast(view.getString(R.string.net_email_or_pwd_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            appHolder4.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                        }
                    }
                });
    }

    @Override
    protected void saveStudyDataIfNeeded(boolean isNew) {
        super.saveStudyDataIfNeeded(isNew);
        // loginBean is dereferenced at once, so both callers assign it before calling here.
        userSyncService.syncWithToken(loginBean.getT())
                .compose(RxTransformers.progressTransformer(view.activity, "登录中..."))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>(appHolder4.toaster){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (loginBean != null) {
                                loginBean.saveData(appHolder4.appPreference);
                                onLoginSuccess(view.activity);
                            } else {
                                appHolder4.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                            }
                        } else {
                            appHolder4.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Base error handling runs first, then the login failure toast is shown on
                        // top.
                        super.onError(t);
                        appHolder4.toaster.showToast("登录" + view.getString(R.string.net_unsuccess));
                    }
                });
    }

    // Opens the back door dialog once more than ten clicks follow each other within a second.
    public void onRapidClick() {
        // The gap is measured from the previous click, not the first. For example, with clicks 900
        // ms apart, the starting click resets the count to 0 and the eleventh quick click after it
        // brings the count to 11, which opens the dialog.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            clickCount++;
            lastClickTime = System.currentTimeMillis();
        } else {
            clickCount = 0;
            lastClickTime = System.currentTimeMillis();
        }
        if (clickCount > 10) {
            // The count is reset before showing the dialog, so later clicks start a new series.
            clickCount = 0;
            showBackDoorDialog();
        }
    }

    private void showBackDoorDialog() {
        View dialogView = LayoutInflater.from(view.activity).inflate(R.layout.dialog_login_back_door, null);
        EditText studentIdEdit = dialogView.findViewById(R.id.login_back_door_student_id);
        EditText pwdEdit = dialogView.findViewById(R.id.login_back_door_pwd);
        LisTV loginBtn = dialogView.findViewById(R.id.login_back_door_btn);
        ScreenWidthDialog dialog = new ScreenWidthDialog(view.activity, dialogView);
        // Outside taps do not close the dialog; it closes only through the button handler below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Inside onClick the parameter named view is the clicked button, while backDoorLogin still
        // uses the presenter's view field.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDoorLogin(studentIdEdit.getText().toString(), pwdEdit.getText().toString());
                // The dialog is dismissed as soon as the request starts, whatever its result.
                dialog.dismiss();
            }
        });
    }

    private void backDoorLogin(String email, String pwd) {
        // The values go to commonService as typed, without CipherHelper. The reply arrives already
        // as a LoginBean, so there is no decrypt or parse step.
        appHolder4.commonService.loginByStudentId(email, pwd)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<LoginBean>(){
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // A null or unsuccessful bean gets the wrong-credentials toast.
                        if (loginBean != null && loginBean.isSuccess()) {
                            // The parameter shadows the field, so the outer instance is named to
                            // store the bean for saveStudyDataIfNeeded.
                            LoginPresenter.this.loginBean = loginBean;
                            saveStudyDataIfNeeded(false);
                        } else {
                            appHolder4.toaster.showToast(view.getString(R.string.net_email_or_pwd_error));
                        }
                    }
                });
    }

}
