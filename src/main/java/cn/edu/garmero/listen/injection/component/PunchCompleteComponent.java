/*
 * A Dagger component in ActivityScope for PunchCompleteActivity; it combines AppComponent's
 * exposed bindings with PunchCompleteModule and fills that activity's injected members through
 * inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchCompleteModule;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = PunchCompleteModule.class)
public interface PunchCompleteComponent {

    void inject(PunchCompleteActivity activity);
}
