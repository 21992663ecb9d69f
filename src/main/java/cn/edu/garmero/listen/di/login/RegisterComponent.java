/*
 * Declares a Dagger component in ServiceScope that depends on AppComponent and uses
 * RegisterFragmentModule, with one inject method that supplies a RegisterFragment's dependencies.
 */
package cn.edu.garmero.listen.di.login;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.login.RegisterFragmentModule;
import cn.edu.garmero.listen.mvp.ui.fragment.login.RegisterFragment;

import dagger.Component;

/**
 * 功能：注册component
 */
@ServiceScope
@Component(dependencies = AppComponent.class,
           modules = RegisterFragmentModule.class)
public interface RegisterComponent {

    void inject(RegisterFragment fragment);

}
