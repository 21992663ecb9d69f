/*
 * Declares a ServiceScope component for WordBookFragment that depends on AppComponent and installs
 * WordBookModule. The builder requires both, and AppComponent must return a non-null AppHolder.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.WordBookModule;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;

import dagger.Component;

/**
 * 单词本界面的组件构造类
 * Module!!!注意更新!!!   :   WordBookModule
 *
 * @see WordBookModule
 * @see cn.edu.garmero.listen.mvp.presenter3.WordBookPresenter
 * @see WordBookFragment
 */
@ServiceScope
@Component(
  dependencies = AppComponent.class,
  modules = {WordBookModule.class})
public interface WordBookComponent {

  // Gives the fragment the component's single WordBookPresenter; nothing is returned.
  void inject(WordBookFragment wordBookFragment);
}
