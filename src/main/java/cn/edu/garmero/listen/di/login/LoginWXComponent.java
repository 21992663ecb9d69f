/*
 * Declares a Dagger component in ServiceScope that depends on AppComponent and installs
 * LoginWXFragmentModule, with a single inject method that fills in a LoginWXFragment.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.LoginWXFragmentModule;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginWXFragment;

import dagger.Component;

/**
 * 功能：WX登陆component
 */

@ServiceScope
@Component(dependencies = AppComponent.class,
           modules = LoginWXFragmentModule.class)
public interface LoginWXComponent {

    void inject(LoginWXFragment wxFragment);

}
