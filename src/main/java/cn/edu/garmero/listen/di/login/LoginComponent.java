/*
 * Declares a Dagger component in ServiceScope that takes AppComponent as a dependency and
 * LoginFragmentModule as its module, with one inject method for LoginFragment.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.LoginFragmentModule;
import cn.edu.garmero.listen.mvp.ui.fragment.login.LoginFragment;

import dagger.Component;

/**
 * 功能：登陆模块component
 */
@ServiceScope
@Component(dependencies = AppComponent.class,
           modules = LoginFragmentModule.class)
public interface LoginComponent {

    void inject(LoginFragment fragment);

}
