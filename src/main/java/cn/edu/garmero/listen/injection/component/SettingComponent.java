/*
 * A Dagger component in ActivityScope for SettingActivity; it combines AppComponent's exposed
 * bindings with SettingModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.SettingModule;
import cn.edu.garmero.listen.mvp.ui.activity.SettingActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = SettingModule.class)
public interface SettingComponent {

    void inject(SettingActivity activity);
}
