/*
 * Holds a WeChat login reply and copies it into AppPreferences through saveData. saveData stores
 * unionId as the login id, so setUnionId must run first unless the parsed reply already carried
 * it.
 */
package cn.edu.garmero.listen.bean;

import com.google.gson.annotations.SerializedName;

import cn.edu.garmero.listen.app.AppPreferences;

/**
 * 微信登录返回. {@code isNew} tells a first sign-in, after which the app uploads the WeChat avatar.
 */
public class LoginWXBean extends BaseBean {
    private String t;
    private int userId;
    private String nickName;
    /**
     * Gson reads the JSON key isNew into newUser, which isNew() returns.
     */
    @SerializedName("isNew")
    private boolean newUser;
    private String openId;
    private String unionId;

    public String getT() {
        return t;
    }

    public boolean isNew() {
        return newUser;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Stores t as the token; openId is kept on the object but not saved.
     */
    public void saveData(AppPreferences preferences) {
        preferences.setToken(t);
        preferences.setUserId(userId);
        preferences.setLoginId(unionId);
        preferences.setNickName(nickName);
        preferences.setLoggedIn(true);
    }
}
