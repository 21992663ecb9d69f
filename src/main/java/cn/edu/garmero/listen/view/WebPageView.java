/*
 * Wraps a WebView that fills a FrameLayout, which callers add through getLayout. initWebView
 * should run before loadUrl so that pages get JavaScript, DOM storage and in-view navigation.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 网页内容区域：一个铺满的WebView，页面内的链接仍在本页打开
 */
public class WebPageView {
	private final FrameLayout layout;
	private final WebView webView;

	public WebPageView(Context context) {
		layout = new FrameLayout(context);
		webView = new WebView(context);
		layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public FrameLayout getLayout() {
		return layout;
	}

	public void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// With a WebViewClient set, links followed inside a page load in this WebView rather than
		// in an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	public void loadUrl(String url) {
		// A null url is ignored, and the current page stays.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
