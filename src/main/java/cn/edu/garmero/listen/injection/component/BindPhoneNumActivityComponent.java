/*
 * Declares the Dagger component for BindPhoneNumActivity, marked with ActivityScope, drawing on
 * BindPhoneNumModule and on bindings exposed by AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.BindPhoneNumModule;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = BindPhoneNumModule.class)
public interface BindPhoneNumActivityComponent {

    // Fills in the given activity's dependencies.
    void inject(BindPhoneNumActivity activity);
}
