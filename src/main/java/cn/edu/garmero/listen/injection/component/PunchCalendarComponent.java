/*
 * A Dagger component in ActivityScope for PunchCalendarActivity; it combines AppComponent's
 * exposed bindings with PunchCalendarModule and fills that activity's injected members through
 * inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.PunchCalendarModule;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = PunchCalendarModule.class)
public interface PunchCalendarComponent {

    void inject(PunchCalendarActivity activity);
}
