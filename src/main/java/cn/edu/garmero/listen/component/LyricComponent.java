/*
 * Declares a ServiceScope component for LyricFragment that depends on AppComponent and installs
 * LyricModule. Its implementation also needs getAppHolder() and getSettings() from that
 * dependency, each returning non-null.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.LyricModule;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;

import dagger.Component;

/**
 * LyricPresenter组件类
 * 用Module : LyricModule !! 注意更新Module !!
 *
 * @see cn.edu.garmero.listen.mvp.presenter3.LyricPresenter
 * @see LyricModule
 * @see cn.edu.garmero.listen.di.fragment.LyricFragmentFactory
 * @see cn.edu.garmero.listen.di.fragment.LyricModelFactory
 * @see cn.edu.garmero.listen.di.fragment.LyricPresenterFactory
 */
@ServiceScope
@Component(
  dependencies = {AppComponent.class},
  modules = {LyricModule.class})
public interface LyricComponent {

  // Sets the fragment's LyricPresenter; repeated calls on one component pass the same presenter.
  void inject(LyricFragment lyricFragment);
}
