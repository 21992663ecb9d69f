/*
 * Assembles a MainPresenter from four dependencies, a HomeTabPresenter, the MainActivity, an
 * AppHolder and an ArticleWordSyncer, each drawn from its own provider and passed to
 * MainModule.providePresenter. The instance methods forward to the static createPresenter, which
 * resolves all four providers and delegates to createPresenterFromInstances, where the null check
 * lives. Nothing is cached, so each get() yields whatever the module returns for a fresh set of
 * provider results.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.mvp.presenter.HomeTabPresenter;
import cn.edu.garmero.listen.mvp.presenter2.MainPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainPresenter> {
    private final MainModule module;

    private final Provider<HomeTabPresenter> modelProvider;

    private final Provider<MainActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    /**
     * Provides the ArticleWordSyncer; the field name differs from the type, but its value is the
     * fourth argument to the module method.
     */
    private final Provider<ArticleWordSyncer> settingsProvider;

    public MainPresenterFactory(MainModule module, Provider<HomeTabPresenter> modelProvider, Provider<MainActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> settingsProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public MainPresenter get() {
        return createPresenter();
    }

    public MainPresenter createPresenter() {
        return createPresenter(module, modelProvider, activityProvider, holderProvider, settingsProvider);
    }

    public static MainPresenter createPresenter(MainModule module, Provider<HomeTabPresenter> modelProvider, Provider<MainActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> settingsProvider) {
        // Arguments are evaluated left to right, so providers are queried model, activity, holder,
        // then settings; a provider that throws stops the later ones from being asked.
        return createPresenterFromInstances(module, modelProvider.get(), activityProvider.get(), holderProvider.get(), settingsProvider.get());
    }

    public static MainPresenterFactory create(MainModule module, Provider<HomeTabPresenter> modelProvider, Provider<MainActivity> activityProvider, Provider<AppHolder> holderProvider, Provider<ArticleWordSyncer> settingsProvider) {
        return new MainPresenterFactory(module, modelProvider, activityProvider, holderProvider, settingsProvider);
    }

    public static MainPresenter createPresenterFromInstances(MainModule module, HomeTabPresenter model, MainActivity activity, AppHolder holder, ArticleWordSyncer settings) {
        return Preconditions.checkNotNull(
                module.providePresenter(model, activity, holder, settings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
