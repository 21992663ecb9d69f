// Stand-in for Umeng share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
