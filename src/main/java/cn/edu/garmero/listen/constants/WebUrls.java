package cn.edu.garmero.listen.constants;

import cn.edu.garmero.listen.api.ApiUrls;

/**
 * 应用内打开的网页地址（服务器上的页面，地址跟随 ApiUrls 的服务器地址）。
 */
public class WebUrls {
    /** 隐私政策 */
    public static final String PRIVACY_URL = ApiUrls.url("web/privacy.html");
    /** 用户协议 */
    public static final String PROTOCOL_URL = ApiUrls.url("web/protocol.html");
}
