/*
 * Shows a web page passed in through intent extras: it parses a WebBean, sets the title, loads the
 * URL, then listens to the web view for load progress and page titles. Progress values drive the
 * progress bar, and a page title replaces the header only when no title came with the extras. The
 * public actions copy, reload, share or open externally the same stored URL.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.WebBean;
import cn.edu.garmero.listen.callback.ValueListener;
import cn.edu.garmero.listen.mvp.presenter.WebBeanModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.StringHelper;

public class WebPagePresenter extends BasePresenter<WebBeanModel, WebActivity> implements
        ValueListener {

    /**
     * Set in onCreate and read by every action, so those actions assume onCreate has run.
     */
    private WebBean webBean;

    public WebPagePresenter(WebBeanModel webBeanModel,
            WebActivity webActivity) {
        super(webBeanModel, webActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webBean is parsed here before this presenter becomes the load listener, so title
        // callbacks find it set.
        loadWebUrl();
        bindWebListener();
    }

    private void loadWebUrl() {
        webBean = model.parseWebBean(view.getIntent().getExtras());
        view.setLisTitle(webBean.getTitle());
        view.webView.loadUrl(webBean.getUrl());
    }

    private void bindWebListener() {
        view.webView.setOnWebLoadListener(this);
    }

    @Override
    public void onIntValue(int value) {
        // Both listener methods return early when view is null.
        if (view == null) {
            return;
        }
        // Values below 100 show the bar at that progress, so 45 shows it 45% full; 100 or more
        // hides it with INVISIBLE, which keeps its layout space.
        if (value < 100) {
            view.progressBar.setVisibility(View.VISIBLE);
            view.progressBar.setProgress(value);
        } else {
            view.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStringValue(String value) {
        if (view == null) {
            return;
        }
        if (webBean != null) {
            // Fall back to the page's own title when none was passed in
            if (StringHelper.isEmpty(webBean.getTitle())) {
                view.setLisTitle(value);
            }
        }
    }

    public void copyUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) view
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager
                .setPrimaryClip(ClipData.newPlainText(webBean.getTitle(), webBean.getUrl()));
        model.getHolder().toaster.show("网址已复制");
    }

    public void reloadPage() {
        view.webView.reload();
    }

    public void shareUrl() {
        AppNavigator.shareText(this.view, webBean.getUrl());
    }

    public void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webBean.getUrl()));
        view.startActivity(intent);
    }

}
