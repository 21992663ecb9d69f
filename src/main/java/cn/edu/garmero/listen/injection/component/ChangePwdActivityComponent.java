/*
 * Declares the Dagger component for ChangePwdActivity, marked with ActivityScope, combining
 * ChangePwdModule with bindings exported by AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ChangePwdModule;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = ChangePwdModule.class)
public interface ChangePwdActivityComponent {

    // Fills in the given activity's dependencies.
    void inject(ChangePwdActivity activity);
}
