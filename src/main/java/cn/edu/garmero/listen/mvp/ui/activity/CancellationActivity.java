/*
 * Shows the account-cancellation screen and passes its one button press to the injected
 * presenter's cancelAccount. initInjector fills presenter, and onLisCreate sets the layout and the
 * toolbar title. The click handler is attached by CancellationActivity_ViewBinding.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.CancellationModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.CancellationActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.CancellationPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 注销账号：说明加一个确认按钮，成功后 CancellationPresenter 退出登录。
 */
public class CancellationActivity extends BaseActivity<CancellationPresenter> {

    @Override
    protected void initInjector(AppComponent appComponent) {
        // Builds the component with this activity inside the module, so the injected objects can
        // be given this screen.
        CancellationActivityComponentImpl.builder().appComponent(appComponent).cancellationModule(new CancellationModule(this)).build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        setToolbarTitle(getString(R.string.account_cancellation_title));
    }

    @OnClick(R.id.cancellation_btn)
    void onCancellationClicked() {
        // Each press goes straight to the presenter; the debounced listener in the binding class
        // ignores further taps until the first has been handled.
        presenter.cancelAccount();
    }
}
