/*
 * Creates a ChooseStudyPreferencePresenter on each get. It reads a StudyPreferenceModel, the
 * ChooseStudyPreferenceActivity and the AppHolder from its providers, passes them to
 * ChooseStudyPreferenceModule.provideChooseStudyPreferencePresenter, and fails with
 * NullPointerException if that returns null. Because the module method calls new, two get calls on
 * one factory give two presenters unless the providers or their caller add caching.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.StudyPreferenceModel;
import cn.edu.garmero.listen.mvp.presenter2.ChooseStudyPreferencePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChooseStudyPreferencePresenterFactory implements Factory<ChooseStudyPreferencePresenter> {
    private final ChooseStudyPreferenceModule module;

    /**
     * May be a ChooseStudyPreferenceModelFactory, which yields a new model on each read, or any
     * other Provider of the same type.
     */
    private final Provider<StudyPreferenceModel> modelProvider;

    private final Provider<ChooseStudyPreferenceActivity> activityProvider;

    private final Provider<AppHolder> holderProvider;

    /**
     * Stores the four references without null checks; a null provider fails only when get runs.
     */
    public ChooseStudyPreferencePresenterFactory(
            ChooseStudyPreferenceModule module,
            Provider<StudyPreferenceModel> modelProvider,
            Provider<ChooseStudyPreferenceActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.activityProvider = activityProvider;
        this.holderProvider = holderProvider;
    }

    @Override
    public ChooseStudyPreferencePresenter get() {
        return providePresenter(module, modelProvider, activityProvider, holderProvider);
    }

    public static ChooseStudyPreferencePresenterFactory create(
            ChooseStudyPreferenceModule module,
            Provider<StudyPreferenceModel> modelProvider,
            Provider<ChooseStudyPreferenceActivity> activityProvider,
            Provider<AppHolder> holderProvider) {
        return new ChooseStudyPreferencePresenterFactory(module, modelProvider, activityProvider, holderProvider);
    }

    /**
     * Works on resolved values, so it can be used without providers; only the result is checked
     * for null.
     */
    public static ChooseStudyPreferencePresenter proxyProvidePresenter(ChooseStudyPreferenceModule instance, StudyPreferenceModel model, ChooseStudyPreferenceActivity activity, AppHolder appHolder) {
        return Preconditions.checkNotNull(
                instance.provideChooseStudyPreferencePresenter(model, activity, appHolder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each provider is read exactly once, in the order model, activity, holder.
     */
    public static ChooseStudyPreferencePresenter providePresenter(ChooseStudyPreferenceModule module, Provider<StudyPreferenceModel> modelProvider, Provider<ChooseStudyPreferenceActivity> activityProvider, Provider<AppHolder> holderProvider) {
        return proxyProvidePresenter(module, modelProvider.get(), activityProvider.get(), holderProvider.get());
    }
}
