/*
 * Produces the ExtensiveStudyPresenter by feeding a WordListTabModel, the ExtensiveStudyActivity
 * and the AppHolder into ExtensiveStudyModule.provideExtensiveStudyPresenter. The model provider
 * matches ExtensiveStudyPresenterFactory's output type, and the activity provider matches
 * ExtensiveStudyActivityFactory's. Those factories can therefore back the providers this one is
 * created with.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.WordListTabModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtensiveStudyPresenterWrapperFactory implements Factory<ExtensiveStudyPresenter> {
  private final ExtensiveStudyModule module;
  private final Provider<WordListTabModel> modelProvider;
  private final Provider<ExtensiveStudyActivity> activityProvider;
  private final Provider<AppHolder> holderProvider;

  public ExtensiveStudyPresenterWrapperFactory(ExtensiveStudyModule module, Provider<WordListTabModel> modelProvider, Provider<ExtensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.activityProvider = activityProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public ExtensiveStudyPresenter get() {
    return provideInstance(module, modelProvider, activityProvider, holderProvider);
  }

  public static ExtensiveStudyPresenter provideInstance(ExtensiveStudyModule module, Provider<WordListTabModel> modelProvider, Provider<ExtensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
    // Arguments resolve left to right: model first, then activity, then holder. An exception from
    // any provider propagates out before the module is called.
    return proxyProvideExtensiveStudyPresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
  }

  public static ExtensiveStudyPresenterWrapperFactory create(ExtensiveStudyModule module, Provider<WordListTabModel> modelProvider, Provider<ExtensiveStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
    return new ExtensiveStudyPresenterWrapperFactory(module, modelProvider, activityProvider, holderProvider);
  }

  /**
   * The module builds the presenter with new, so with the module as shown this null check never
   * fails. The three inputs pass through without their own checks.
   */
  public static ExtensiveStudyPresenter proxyProvideExtensiveStudyPresenter(ExtensiveStudyModule module, WordListTabModel model, ExtensiveStudyActivity activity, AppHolder holder) {
    return Preconditions.checkNotNull(
        module.provideExtensiveStudyPresenter(model, activity, holder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
