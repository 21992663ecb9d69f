/*
 * Declares a ServiceScope component for PunchCalendarFragment that depends on AppComponent and
 * installs PunchCalendarModule; both must be supplied before building.
 */
package cn.edu.garmero.listen.component;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.fragment.PunchCalendarModule;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;

import dagger.Component;

/**
 * PunchCalendarFragment界面的组件类
 * 对应的Module  ！！注意更新  ：PunchCalendarModule
 *
 * @see PunchCalendarFragment
 * @see Component
 */
@ServiceScope
@Component(
  dependencies = {AppComponent.class},
  modules = {PunchCalendarModule.class})
public interface PunchCalendarComponent {

  // The single injection method; the fragment receives the component's memoized
  // PunchCalendarPresenter.
  void inject(PunchCalendarFragment punchCalendarFragment);
}
