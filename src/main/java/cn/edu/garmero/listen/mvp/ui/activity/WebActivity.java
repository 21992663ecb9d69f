package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.WebModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.WebComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.WebPagePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisWebView;

/**
 * 应用内网页：地址和标题在 extra "web_bean"（WebBean 的 JSON）里，由 WebPagePresenter 读取并加载。
 * 菜单：复制网址、刷新、分享、在浏览器打开。
 */
public class WebActivity extends BaseActivity<WebPagePresenter> {

    @BindView(R.id.web_progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.web_view)
    public LisWebView webView;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        WebComponentImpl.builder().setComponent(appComponent).setModule(new WebModule(this)).build().inject(this);
    }

    public void setLisTitle(String title) {
        setToolbarTitle(title == null ? "" : title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        initMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_web_copy:
                presenter.copyUrl();
                return true;
            case R.id.menu_web_reload:
                presenter.reloadPage();
                return true;
            case R.id.menu_web_share:
                presenter.shareUrl();
                return true;
            case R.id.menu_web_browser:
                presenter.openInBrowser();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** 网页能后退时先后退 */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.setOnWebLoadListener(null);
            webView.stopLoading();
        }
        super.onDestroy();
    }
}
