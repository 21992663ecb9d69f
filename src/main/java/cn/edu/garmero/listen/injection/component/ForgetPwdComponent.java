/*
 * A Dagger component in ActivityScope for ForgetPwdActivity; it combines AppComponent's exposed
 * bindings with ForgetPwdModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ForgetPwdModule;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = ForgetPwdModule.class)
public interface ForgetPwdComponent {

    void inject(ForgetPwdActivity activity);
}
