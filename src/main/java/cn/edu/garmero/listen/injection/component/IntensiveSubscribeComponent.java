/*
 * A Dagger component in ActivityScope for IntensiveSubscribeActivity; it combines AppComponent's
 * exposed bindings with IntensiveSubscribeModule and fills that activity's injected members
 * through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribeModule;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = IntensiveSubscribeModule.class)
public interface IntensiveSubscribeComponent {

    void inject(IntensiveSubscribeActivity activity);
}
