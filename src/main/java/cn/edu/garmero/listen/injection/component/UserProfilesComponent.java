/*
 * A Dagger component in ActivityScope for UserProfilesActivity; it combines AppComponent's exposed
 * bindings with UserProfilesModule and fills the activity's injected members through inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.UserProfilesModule;
import cn.edu.garmero.listen.mvp.ui.activity.UserProfilesActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = UserProfilesModule.class)
public interface UserProfilesComponent {

    void inject(UserProfilesActivity activity);
}
