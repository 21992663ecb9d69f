/*
 * Declares the Dagger component for AlbumSearchActivity, marked with ActivityScope, built from
 * AlbumSearchModule and depending on AppComponent for shared bindings.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.AlbumSearchModule;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = AlbumSearchModule.class)
public interface AlbumSearchActivityComponent {

    // Supplies the given activity's dependencies.
    void inject(AlbumSearchActivity activity);
}
