/*
 * Declares a component, scoped with ActivityScope and depending on AppComponent, that uses
 * AboutModule and whose single method injects an AboutActivity.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AboutModule;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;

import dagger.Component;

@ActivityScope
@Component(modules = AboutModule.class, dependencies = AppComponent.class)
public interface AboutActivityComponent {
    void inject(AboutActivity aboutActivity);
}
