/*
 * Declares a component interface, scoped by ServiceScope, that draws on
 * ExtensiveListeningItem2Module and the objects AppComponent exposes to supply the dependencies of
 * an ExtensiveListeningItem2Fragment through inject.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem2Module;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem2Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ExtensiveListeningItem2Module.class)
public interface ExtensiveListeningItem2Component {

    void inject(ExtensiveListeningItem2Fragment fragment);

}
