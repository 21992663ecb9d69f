/*
 * A Dagger component in ActivityScope for NickNameActivity; it combines AppComponent's exposed
 * bindings with NickNameModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.NickNameModule;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = NickNameModule.class)
public interface NickNameComponent {

    void inject(NickNameActivity activity);
}
