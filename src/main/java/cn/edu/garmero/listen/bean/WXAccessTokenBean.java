/*
 * Read-only holder; the field names match the reply's JSON keys, so renaming one leaves it unset
 * after parsing.
 */
package cn.edu.garmero.listen.bean;

/**
 * 微信 access_token 接口的返回 (errcode 0 when it worked).
 */
public class WXAccessTokenBean {
    private String access_token;
    private String openid;
    private int errcode;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }
}
