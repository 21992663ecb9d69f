/*
 * Declares a Dagger component scoped by ServiceScope that takes AppComponent as a dependency and
 * IntensiveListeningModule as its module.
 */
package cn.edu.garmero.listen.di.intensivelistening;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningModule;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;

import dagger.Component;

@ServiceScope
@Component(
    dependencies = {AppComponent.class},
    modules = {IntensiveListeningModule.class}
)
public interface IntensiveListeningComponent {
  // Supplies the fragment's dependencies, including its presenter.
  void inject(IntensiveListeningFragment fragment);
}
