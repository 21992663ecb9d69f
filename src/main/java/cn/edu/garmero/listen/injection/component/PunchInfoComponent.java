/*
 * A Dagger component in ActivityScope for PunchInfoActivity; it combines AppComponent's exposed
 * bindings with PunchInfoModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchInfoModule;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = PunchInfoModule.class)
public interface PunchInfoComponent {

    void inject(PunchInfoActivity activity);
}
