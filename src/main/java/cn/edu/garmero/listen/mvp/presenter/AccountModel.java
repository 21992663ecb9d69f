/*
 * Wraps two account calls on commonService, one requesting an SMS code for a phone and one
 * updating a single user-info key and value; each returns the service's observable unchanged.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

public class AccountModel implements BaseModel {

    private AppHolder appHolder;

    public AccountModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * The stored token is what updateUserInfo sends in the account position.
     */
    private String getUserAccount() {
        return appHolder.appPreference.getToken();
    }

    public Observable<SimpleBean> requestSmsCode(String phone) {
        return appHolder.commonService.sendSms(phone, "2");
    }

    public Observable<SimpleBean> updateUserInfo(String key, String value) {
        String account = getUserAccount();
        return appHolder.commonService.updateUserInfo(account, key, value);
    }
}
