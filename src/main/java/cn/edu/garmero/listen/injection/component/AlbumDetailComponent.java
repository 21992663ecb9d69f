/*
 * A Dagger component in ActivityScope for AlbumDetailActivity; it draws shared bindings from
 * AppComponent, adds those of AlbumDetailModule and fills the activity's members in inject.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AlbumDetailModule;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumDetailActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = AlbumDetailModule.class)
public interface AlbumDetailComponent {

    void inject(AlbumDetailActivity activity);
}
