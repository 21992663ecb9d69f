/*
 * A Dagger component in ActivityScope for IntensiveListStudyActivity; it combines AppComponent's
 * exposed bindings with IntensiveListStudyModule and fills that activity's injected members
 * through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyModule;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = IntensiveListStudyModule.class)
public interface IntensiveListStudyComponent {

    void inject(IntensiveListStudyActivity activity);
}
