/*
 * A Dagger component in ActivityScope for ListenWordSettingActivity; it combines AppComponent's
 * exposed bindings with ListenWordSettingModule and fills that activity's injected members through
 * inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ListenWordSettingModule;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = ListenWordSettingModule.class)
public interface ListenWordSettingComponent {

    void inject(ListenWordSettingActivity activity);
}
