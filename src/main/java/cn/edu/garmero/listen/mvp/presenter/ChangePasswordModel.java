/*
 * Sends a password change to the server, passing the stored login id, the old password and the new
 * one through CipherHelper.encrypt first.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;

import io.reactivex.Observable;

import timber.log.Timber;

public class ChangePasswordModel implements BaseModel {

    private AppHolder appHolder;

    public ChangePasswordModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /* api */
    public Observable<String> changePassword(String oldPwd, String newPwd) {
        Timber.e(">>> logonID = " + getLogonId() + "  decrypt = " + CipherHelper.getInstance().encrypt(getLogonId()));


        // The login id is read from preferences on every call, so a change of stored account takes
        // effect without rebuilding the model.
        return appHolder.commonService.changePassword(CipherHelper.getInstance().encrypt(getLogonId()), CipherHelper.getInstance().encrypt(oldPwd), CipherHelper.getInstance().encrypt(newPwd));
    }

    /* data */
    private String getLogonId() {
        return appHolder.appPreference.getLoginId();
    }


}
