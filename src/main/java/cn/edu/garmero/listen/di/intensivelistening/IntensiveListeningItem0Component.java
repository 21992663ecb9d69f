/*
 * Declares a Dagger component scoped by ServiceScope whose bindings come from
 * IntensiveListeningItem0Module and from the AppComponent it depends on.
 */
package cn.edu.garmero.listen.di.intensivelistening;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningItem0Module;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;

import dagger.Component;

@ServiceScope
@Component(
    dependencies = {AppComponent.class},
    modules = {IntensiveListeningItem0Module.class}
)
public interface IntensiveListeningItem0Component {
  // Supplies the fragment's dependencies, including its presenter.
  void inject(IntensiveListeningItem0Fragment fragment);
}
