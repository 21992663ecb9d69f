/*
 * Static holder with a private constructor; its inject passes straight to
 * BaseActivityInjector.inject, which assigns the given presenter to the activity.
 */
package cn.edu.garmero.listen.mvp.ui.activity.base;

import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

/**
 * 启动页（WelcomeActivity）的 presenter 注入，同 BaseActivityInjector.inject。
 */
public final class BaseWelcomeInjector {
  private BaseWelcomeInjector() {
  }

  public static <P extends BasePresenter> void inject(BasePresenterActivity<P> instance,
      P presenter) {
    BaseActivityInjector.inject(instance, presenter);
  }
}
