/*
 * Declares the Dagger component for CancellationActivity, marked with ActivityScope, built from
 * CancellationModule and depending on AppComponent for shared bindings.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.CancellationModule;
import cn.edu.garmero.listen.mvp.ui.activity.CancellationActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = CancellationModule.class)
public interface CancellationActivityComponent {

    /**
     * Fills in the given activity's dependencies.
     */
    void inject(CancellationActivity activity);
}
