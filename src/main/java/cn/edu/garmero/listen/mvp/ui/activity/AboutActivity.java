/*
 * About screen built on BaseActivity: it sets its layout in onLisCreate, gets its AboutPresenter
 * from a Dagger component in initInjector, and passes the disclaimer tap to the presenter. The
 * version text and the list view are bound by ButterKnife annotations.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.AboutModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.AboutActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.AboutPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 关于我们：版本号、联系方式列表（官网打开网页，其余点击复制），底部免责声明入口。
 */
public class AboutActivity extends BaseActivity<AboutPresenter> {

    @BindView(R.id.about_version_tv)
    public TextView versionTv;
    @BindView(R.id.about_list_view)
    public RecyclerView listView;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        // The base class's setup runs before the layout is set.
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        // AboutModule is given this activity, and inject fills the presenter field that
        // onDisclaimerClicked uses.
        AboutActivityComponentImpl.builder().appComponent(appComponent).aboutModule(new AboutModule(this)).build().inject(this);
    }

    @OnClick(R.id.about_disclaimer_tv)
    public void onDisclaimerClicked() {
        presenter.openDisclaimer();
    }
}
