/*
 * Declares the injector for the subscription item 0 fragment, an ActivityScope component that
 * depends on AppComponent and uses IntensiveSubscribeItem0Module to fill the fragment through
 * inject.
 */
package cn.edu.garmero.listen.di.intensive_subscribe;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem0Fragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = IntensiveSubscribeItem0Module.class)
public interface IntensiveSubscribeItem0Component {
    void inject(IntensiveSubscribeItem0Fragment fragment);
}
