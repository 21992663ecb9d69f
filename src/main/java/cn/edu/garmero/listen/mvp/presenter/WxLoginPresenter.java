/*
 * Thin model over ApiService: each method returns the service's Observable for one request and
 * adds no logic. Email registration also sends android.os.Build.SERIAL as a device identifier. The
 * WeChat methods follow the sign-in steps: trade an authorization code for an access token, fetch
 * the user profile with that token and the open id, then log in to this app's server with the
 * unionid, avatar and nickname.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.LoginWXBean;
import cn.edu.garmero.listen.bean.WXAccessTokenBean;
import cn.edu.garmero.listen.bean.WXUserInfoBean;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

/**
 * 登录、注册和微信登录共用的 Model（LoginPresenter、RegisterPresenter、LoginWXPresenter），只转发网络请求。
 * 邮箱和密码由调用方加密后传入，返回的字符串也由调用方解密。
 */
public class WxLoginPresenter implements BaseModel {

    private ApiService apiService;

    public WxLoginPresenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /** 邮箱登录 */
    public Observable<String> verifyLogin(String encryptedEmail, String encryptedPwd) {
        return apiService.login(encryptedEmail, encryptedPwd);
    }

    /** 邮箱注册 */
    public Observable<String> verifyLoginWithDeviceId(String encryptedEmail, String encryptedPwd) {
        return apiService.register(encryptedEmail, encryptedPwd, android.os.Build.SERIAL);
    }

    /** 用微信授权码换 access token */
    public Observable<WXAccessTokenBean> getWxAccessToken(String code) {
        return apiService.getWxAccessToken(code);
    }

    public Observable<WXUserInfoBean> getWxUserInfo(String accessToken, String openId) {
        return apiService.getWxUserInfo(accessToken, openId);
    }

    /** 用微信 unionid 登录本应用的服务器 */
    public Observable<LoginWXBean> loginWithWx(String unionId, String avatarUrl, String nickName) {
        return apiService.loginWithWx(unionId, avatarUrl, nickName);
    }
}
