package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WelcomeModule;
import cn.edu.garmero.listen.mvp.ui.activity.WelcomeActivity;

import dagger.Component;

/**
 * Implemented by WelcomeComponentImpl, which injects through BaseWelcomeInjector.
 */
@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = WelcomeModule.class)
public interface WelcomeComponent {

    void inject(WelcomeActivity activity);
}
