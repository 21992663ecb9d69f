/*
 * A Dagger component in ActivityScope for WordBookActivity; it combines AppComponent's exposed
 * bindings with WordBookModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WordBookModule;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = WordBookModule.class)
public interface WordBookComponent {

    void inject(WordBookActivity activity);
}
