/*
 * Declares the application-scoped component that injects an AlarmReceiver, using an AppComponent
 * for shared objects and PresenterModule for the receiver's model.
 */
package cn.edu.garmero.listen.di.receiver;

import cn.edu.garmero.listen.config.scope.ApplicationScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.presenter.PresenterModule;
import cn.edu.garmero.listen.receiver.AlarmReceiver;

import dagger.Component;

@ApplicationScope
@Component(dependencies = AppComponent.class,
        modules = PresenterModule.class
)
public interface AlarmComponent {
    void inject(AlarmReceiver alarmReceiver);
}
