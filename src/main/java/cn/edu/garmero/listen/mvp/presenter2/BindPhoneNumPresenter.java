/*
 * Runs phone binding in two steps. sendCode checks the number and asks the model for an SMS code,
 * and a successful send records the number in verifiedPhone and starts the input's countdown.
 * bindPhone is accepted only if a code was sent to that exact number and the code has 4
 * characters; it then updates the user info, saves the number to preferences and finishes the
 * screen.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.mvp.presenter.AccountModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

public class BindPhoneNumPresenter extends BasePresenter<AccountModel, BindPhoneNumActivity> {


    /**
     * Null until a code is sent successfully; it is the number that bindPhone requires and later
     * saves to preferences.
     */
    private String verifiedPhone;
    private AppHolder appHolder;

    public BindPhoneNumPresenter(AccountModel model, BindPhoneNumActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void sendCode(String phoneNum) {
        if (!isValidPhone(phoneNum)) {
            appHolder.toaster.show("输入正确的手机号");
            return;
        }
        requestVerifyCode(phoneNum);
    }

    public void bindPhone(String num, String code) {
        if (!checkBindInput(num, code)) return;
        // On success the saved value is verifiedPhone, which checkBindInput has already required
        // to equal num.
        model.updateUserInfo(num, code)
                .compose(RxTransformers.transformWithView(view))
                .subscribe(new ErrorToastObserver<SimpleBean>(appHolder.toaster) {
                    @Override
                    public void onResult(SimpleBean baseResponse) {
                        appHolder.appPreference.savePhoneNum(verifiedPhone);
                        appHolder.toaster.show("绑定手机成功");
                        view.toFinish(true);
                    }
                });
    }

    /**
     * Checks run in order, so the first failing rule decides which toast is shown. A number that
     * differs from the one the code went to is rejected, so a new code must be sent.
     */
    private boolean checkBindInput(String num, String code) {
        if (num == null || num.length() <= 0) {
            appHolder.toaster.show("请输入手机号");
            return false;
        } else if (verifiedPhone == null || verifiedPhone.length() <= 0) {
            appHolder.toaster.show("请先发送验证码");
            return false;
        } else if (!num.equals(verifiedPhone)) {
            appHolder.toaster.show("手机号不正确,请重新发送验证码");
            return false;
        } else if (code == null || code.length() != 4){
            appHolder.toaster.show("输入正确的验证码");
            return false;
        } else {
            return true;
        }
    }

    private void requestVerifyCode(String phone) {
        model.requestSmsCode(phone)
                .compose(RxTransformers.transformWithView(view))
                .subscribe(new ErrorToastObserver<SimpleBean>(appHolder.toaster) {
                    @Override
                    public void onResult(SimpleBean baseResponse) {
                        view.phoneNumEditText.startCountDown();
                        verifiedPhone = phone;
                        appHolder.toaster.show("验证码发送成功");
                    }
                });

    }

    /**
     * Only null and length are checked: any 11-character string passes, digits or not.
     */
    private boolean isValidPhone(String phoneString) {
        if (phoneString == null) return false;
        return phoneString.length() == 11;
    }
}
