/*
 * Declares a component interface, scoped by ServiceScope, that draws on
 * ExtensiveListeningItem0Module and the objects AppComponent exposes to supply the dependencies of
 * an ExtensiveListeningItem0Fragment through inject.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem0Module;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ExtensiveListeningItem0Module.class)
public interface ExtensiveListeningItem0Component {

    void inject(ExtensiveListeningItem0Fragment fragment);

}
