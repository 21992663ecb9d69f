/*
 * Declares a component interface, scoped by ServiceScope, that draws on
 * ExtensiveListeningItem1Module and the objects AppComponent exposes to supply the dependencies of
 * an ExtensiveListeningItem1Fragment through inject.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem1Module;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ExtensiveListeningItem1Module.class)
public interface ExtensiveListeningItem1Component {

    void inject(ExtensiveListeningItem1Fragment fragment);

}
