/*
 * Declares a ServiceScope component that depends on AppComponent and installs ListenWordModule, so
 * DaggerListenWordComponent's builder refuses to build without both.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.ListenWordModule;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;

import dagger.Component;

/**
 * 听写单词界面ListenWordFragment的组件构造类
 * Module:   ListenWordModule !!注意: 更新Module !!
 *
 * @see ListenWordFragment
 */
@ServiceScope
@Component(
  dependencies = {AppComponent.class},
  modules = {ListenWordModule.class})
public interface ListenWordComponent {

  // Its only entry point: it sets the fragment's presenter and returns nothing.
  void inject(ListenWordFragment listenWordFragment);
}
