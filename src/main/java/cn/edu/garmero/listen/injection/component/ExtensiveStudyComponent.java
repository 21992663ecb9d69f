/*
 * A Dagger component in ActivityScope for ExtensiveStudyActivity; it combines AppComponent's
 * exposed bindings with ExtensiveStudyModule and fills that activity's injected members through
 * inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyModule;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = ExtensiveStudyModule.class)
public interface ExtensiveStudyComponent {

    void inject(ExtensiveStudyActivity activity);
}
