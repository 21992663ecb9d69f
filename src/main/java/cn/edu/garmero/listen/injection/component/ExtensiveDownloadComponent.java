/*
 * A Dagger component in ActivityScope for ExtensiveDownloadActivity; it combines AppComponent's
 * exposed bindings with ExtensiveDownloadModule and fills the activity's injected members when
 * inject is called.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadModule;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = ExtensiveDownloadModule.class)
public interface ExtensiveDownloadComponent {

    void inject(ExtensiveDownloadActivity activity);
}
