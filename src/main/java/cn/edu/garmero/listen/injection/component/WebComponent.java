package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.WebModule;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;

import dagger.Component;

/**
 * Implemented by WebComponentImpl. Its builder rejects a missing module or component.
 */
@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = WebModule.class)
public interface WebComponent {

    void inject(WebActivity activity);
}
