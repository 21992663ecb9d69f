/*
 * Declares a ServiceScope component for WordDetailFragment that depends on AppComponent and
 * installs WordDetailModule; its builder fails unless both are set.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.WordDetailModule;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;

import dagger.Component;

/**
 * 单词详情解析界面的组件类
 * Module   ！！注意更新！！  :   WordDetailModule
 *
 * @see WordDetailModule
 * @see cn.edu.garmero.listen.mvp.presenter3.WordDetailPresenter
 * @see WordDetailFragment
 */
@ServiceScope
@Component(
  dependencies = {AppComponent.class},
  modules = {WordDetailModule.class})
public interface WordDetailComponent {

  // Only entry point; it sets the memoized WordDetailPresenter on the given fragment.
  void inject(WordDetailFragment wordDetailFragment);
}
