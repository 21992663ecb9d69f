/*
 * Declares the Dagger component for WordDetailActivity, marked with ActivityScope, built from
 * WordDetailModule and depending on AppComponent for shared bindings.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WordDetailModule;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = WordDetailModule.class)
public interface WordDetailActivityComponent {

    /**
     * Fills in the given activity's dependencies.
     */
    void inject(WordDetailActivity activity);
}
