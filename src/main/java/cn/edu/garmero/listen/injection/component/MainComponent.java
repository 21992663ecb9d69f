/*
 * A Dagger component in ActivityScope for MainActivity; it combines AppComponent's exposed
 * bindings with MainModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.MainModule;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = MainModule.class)
public interface MainComponent {

    void inject(MainActivity activity);
}
