/*
 * Produces an IntensiveListPresenter by drawing an ArticleListPresenter, an
 * IntensiveListStudyActivity and an AppHolder from three providers and passing them to the
 * module's providePresenter, which constructs the presenter from them. get forwards to the static
 * provideInstance, which resolves the providers and then calls proxyProvidePresenter, the one
 * place the null check is made.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntensiveListStudyPresenterFactory implements Factory<IntensiveListPresenter> {
    private final IntensiveListStudyModule module;

    private final Provider<ArticleListPresenter> modelProvider;

    private final Provider<IntensiveListStudyActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    public IntensiveListStudyPresenterFactory(IntensiveListStudyModule module, Provider<ArticleListPresenter> modelProvider, Provider<IntensiveListStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    /**
     * No instance is kept here, so each call resolves all three providers and builds a fresh
     * presenter through the module.
     */
    @Override
    public IntensiveListPresenter get() {
        return provideInstance(this.module, this.modelProvider, this.activityProvider, this.holderProvider);
    }

    public static IntensiveListPresenter provideInstance(IntensiveListStudyModule module, Provider<ArticleListPresenter> modelProvider, Provider<IntensiveListStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        // Providers are resolved left to right: model, then activity, then holder. If one of them
        // throws, the later ones are never asked.
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }

    public static IntensiveListStudyPresenterFactory create(IntensiveListStudyModule module, Provider<ArticleListPresenter> modelProvider, Provider<IntensiveListStudyActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return new IntensiveListStudyPresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    public static IntensiveListPresenter proxyProvidePresenter(IntensiveListStudyModule module, ArticleListPresenter model, IntensiveListStudyActivity activity, AppHolder holder) {
        // A null from providePresenter turns into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePresenter(model, activity, holder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
