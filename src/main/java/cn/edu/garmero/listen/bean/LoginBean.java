package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.app.AppPreferences;

/**
 * 登录返回. {@code t} is the access token the server hands out; loginId is the email the user typed
 * (set by the presenter, not sent by the server).
 */
public class LoginBean extends BaseBean {
    private String t;
    private int userId;
    private String nickName;
    private int studentId;
    private String loginId;

    public String getT() {
        return t;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    /** 保存登录信息 */
    public void saveData(AppPreferences preferences) {
        preferences.setToken(t);
        preferences.setUserId(userId);
        // loginId is null unless setLoginId ran before this call.
        preferences.setLoginId(loginId);
        preferences.setNickName(nickName);
        preferences.setStudentId(studentId);
        // Set last, so the flag turns true only after every field above is stored.
        preferences.setLoggedIn(true);
    }
}
