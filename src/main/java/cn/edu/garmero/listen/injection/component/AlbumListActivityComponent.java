/*
 * Declares the Dagger component for AlbumListActivity, marked with ActivityScope, using
 * AlbumListModule and bindings from AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AlbumListModule;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumListActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = AlbumListModule.class)
public interface AlbumListActivityComponent {

    /**
     * Fills in the dependencies of the given activity.
     */
    void inject(AlbumListActivity activity);
}
