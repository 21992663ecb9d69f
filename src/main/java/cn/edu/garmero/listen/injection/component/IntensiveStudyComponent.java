/*
 * A Dagger component in ActivityScope for IntensiveStudyActivity; it combines AppComponent's
 * exposed bindings with IntensiveStudyModule and fills that activity's injected members through
 * inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveStudyModule;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = IntensiveStudyModule.class)
public interface IntensiveStudyComponent {

    void inject(IntensiveStudyActivity activity);
}
