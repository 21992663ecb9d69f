/*
 * Model for the nickname page: it reads the stored nickname and sends a new one to the server
 * along with the user's token.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

/**
 * 修改昵称页（NickNamePresenter）的 Model。
 */
public class CommonPresenter implements BaseModel {

    private AppHolder appHolder;

    public CommonPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 没有昵称时返回空串，调用方直接 equals */
    public String getNickName() {
        String nickName = appHolder.appPreference.getNickname();
        return nickName == null ? "" : nickName;
    }

    public Observable<SimpleBean> submitNickName(String nickName) {
        // The field name "nickName" selects which profile field updateUserInfo changes; the token
        // is read from preferences at call time.
        return appHolder.commonService.updateUserInfo(appHolder.appPreference.getToken(), "nickName", nickName);
    }
}
