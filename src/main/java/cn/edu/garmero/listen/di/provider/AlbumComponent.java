/*
 * Declares a view-scoped component, built on an AppComponent, whose one job is filling in an
 * AlbumProvider's dependencies.
 */
package cn.edu.garmero.listen.di.provider;

import cn.edu.garmero.listen.config.scope.ViewScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.provider.AlbumProvider;

import dagger.Component;

@ViewScope
@Component(dependencies = AppComponent.class)
public interface AlbumComponent {

    void inject(AlbumProvider albumProvider);
}
