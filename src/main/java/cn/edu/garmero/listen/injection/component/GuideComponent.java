/*
 * A Dagger component in ActivityScope for GuideActivity; it combines AppComponent's exposed
 * bindings with GuideModule and fills the activity's members when inject runs.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.GuideModule;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = GuideModule.class)
public interface GuideComponent {

    void inject(GuideActivity activity);
}
