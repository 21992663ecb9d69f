/*
 * A Dagger component in ActivityScope whose inject target is ExtensiveWordListFragment, not an
 * activity; it draws on AppComponent plus ExtensiveWordListModule to fill the fragment's members.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListModule;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = AppComponent.class,
        modules = ExtensiveWordListModule.class)
public interface ExtensiveWordListComponent {

    void inject(ExtensiveWordListFragment fragment);
}
