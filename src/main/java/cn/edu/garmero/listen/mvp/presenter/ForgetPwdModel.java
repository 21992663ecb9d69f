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
        return appHolder.commonService.a(phone);
    }

    /**
     * Sends the phone with the id and validate values to the server.
     */
    public Observable<String> submitVerifyInfo(String phone, String id, String validate) {
        return appHolder.commonService.b(phone, id, validate);
    }

    public Observable<ForgetPwdBean> resetPassword(String phone, String password) {
        return appHolder.commonService.c(phone, password);
    }

}
