/*
 * Declares a component interface, scoped by ServiceScope, that builds its objects from
 * ExtensiveListeningModule plus what AppComponent exposes, and fills an
 * ExtensiveListeningFragment's dependencies through its single inject method.
 */
package cn.edu.garmero.listen.component.extensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningModule;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ExtensiveListeningModule.class)
public interface ExtensiveListeningFragmentComponent {

    void inject(ExtensiveListeningFragment fragment);

}
