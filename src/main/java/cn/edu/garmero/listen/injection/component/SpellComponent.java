/*
 * A Dagger component in ActivityScope for SpellActivity; it combines AppComponent's exposed
 * bindings with SpellModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.SpellModule;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = SpellModule.class)
public interface SpellComponent {

    void inject(SpellActivity activity);
}
