/*
 * Declares the injector for the subscription item 1 fragment, an ActivityScope component that
 * depends on AppComponent and uses IntensiveSubscribeItem1Module to fill the fragment through
 * inject.
 */
package cn.edu.garmero.listen.di.intensive_subscribe;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem1Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe.IntensiveSubscribeItem1Fragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = IntensiveSubscribeItem1Module.class)
public interface IntensiveSubscribeItem1Component {
    void inject(IntensiveSubscribeItem1Fragment fragment);
}
