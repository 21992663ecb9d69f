/*
 * Read-only holder of the WeChat profile reply; as in the token reply, field names match the JSON
 * keys, so they keep that lower-case spelling.
 */
package cn.edu.garmero.listen.bean;

/**
 * 微信用户信息接口的返回.
 */
public class WXUserInfoBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
