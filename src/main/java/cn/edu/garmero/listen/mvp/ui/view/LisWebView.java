/*
 * WebView that keeps navigation inside itself and reports load progress and page titles to one
 * ValueListener. Every constructor runs initWebView, which enables JavaScript and DOM storage,
 * fits the page to the view width, and installs a client that loads tapped links in place.
 * Progress and title events are dropped until setOnWebLoadListener is called.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.edu.garmero.listen.callback.ValueListener;

/**
 * 应用内网页：页面在本控件内打开（不跳外部浏览器），加载进度（0-100）和网页标题交给 ValueListener。
 */
public class LisWebView extends WebView {

    /**
     * Holds a single listener: setting a new one replaces the old one, and setting null turns
     * reporting off.
     */
    private ValueListener webLoadListener;

    public LisWebView(Context context) {
        super(context);
        initWebView();
    }

    public LisWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public LisWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 链接在本页打开
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the page inside this view instead
                // of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webLoadListener != null) {
                    webLoadListener.onIntValue(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webLoadListener != null) {
                    webLoadListener.onStringValue(title);
                }
            }
        });
    }

    /** 进度：onIntValue(0-100)；标题：onStringValue(title) */
    public void setOnWebLoadListener(ValueListener listener) {
        this.webLoadListener = listener;
    }
}
