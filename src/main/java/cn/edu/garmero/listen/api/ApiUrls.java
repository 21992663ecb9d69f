package cn.edu.garmero.listen.api;

import android.content.Context;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.WordApp;

/**
 * 服务器地址. The base URL is the string resource {@code net_base_url} (the stand-in server in
 * stubs/server on this machine) unless {@link #setBaseUrl} set another one (tests point it at the
 * port their server got). The constants are the older screens' request paths, relative to the base
 * URL; {@link #url} makes a full address of one.
 */
public class ApiUrls {
    /** 绑定手机号: t, mobile, code */
    public static final String BIND_MOBILE = "user/bindMobile";
    /** 发送短信验证码: mobile, product */
    public static final String SEND_VERIFY_CODE = "sms/sendCode";
    /** 会员套餐列表 */
    public static final String PRODUCT_LIST = "pay/products";
    /** 消费记录: t */
    public static final String CONSUME_RECORD_URL = "pay/records";
    /** 主界面信息: t */
    public static final String MAIN_INFO = "main/info";
    /** 文章列表: levelId, forumId, p, pSize */
    public static final String ARTICLES = "articles";
    /** 单词发音（后接 us 或 uk）: word */
    public static final String WORD_AUDIO = "word/audio/";

    /**
     * Volatile so that a base URL set by a test is seen by request threads.
     */
    private static volatile String baseUrl;

    private ApiUrls() {
    }

    /** Sets the base URL (ending in "/"); null goes back to the resource setting. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl(Context context) {
        // The field is read once into a local, so a concurrent setBaseUrl(null) between the check
        // and the return cannot yield null.
        String url = baseUrl;
        return url != null ? url : context.getString(R.string.net_base_url);
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        // The fallback goes through WordApp.getInstance(), so it needs the Application to exist
        // already.
        return url != null ? url : getBaseUrl(WordApp.getInstance());
    }

    /** The full address of a path above (a full address is returned as it is). */
    public static String url(String path) {
        // Full http and https addresses pass through unchanged. Anything else is appended to the
        // base URL, which ends in "/", so paths must not start with "/". For example, "user/info"
        // becomes base + "user/info".
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getBaseUrl() + path;
    }
}
