/*
 * Forwards the reset-password requests to commonService: sending a reset code for a phone,
 * checking an email and code pair, and submitting the new password. Each returns the service's
 * observable unchanged.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ForgetPwdBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

public class ForgetPwdModel implements BaseModel {

    private AppHolder appHolder;

    public ForgetPwdModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /* networks */
    public Observable<ForgetPwdBean> fetchForgetPwdInfo(String phone) {
        return appHolder.commonService.sendResetCode(phone);
    }

    /**
     * Sends the email, the verify code and the new password (all encrypted) to the server.
     */
    public Observable<String> submitNewPassword(String email, String code, String password) {
        return appHolder.commonService.resetPassword(email, code, password);
    }

    /**
     * Returns the server's ForgetPwdBean for the email and code pair; nothing is stored here.
     */
    public Observable<ForgetPwdBean> submitVerifyInfo(String email, String code) {
        return appHolder.commonService.verifyResetCode(email, code);
    }

}
